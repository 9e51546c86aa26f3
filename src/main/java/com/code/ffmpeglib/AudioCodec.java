package com.code.ffmpeglib;

public class AudioCodec {

    static {
        System.loadLibrary("Codec");
    }

    /**
     * Zero means no native GSM instance exists, and while it is zero, encode and decode silently
     * do nothing.
     */
    private long gsmHandle = 0;

    public void createGsm(){
        gsmHandle = nativeCreateGsm();
    }

    public void destroyGsm(){
        if (gsmHandle != 0){
            nativeDestroyGsm(gsmHandle);
            // Zeroing the handle after freeing makes a second destroyGsm call a no-op.
            gsmHandle = 0;
        }
    }

    public void encode(byte[] input, byte[] output, int len){
        if (gsmHandle != 0){
            nativeGsmEncode(gsmHandle, input, output, len);
        }
    }

    public void decode(byte[] input, byte[] output, int len){
        if (gsmHandle != 0){
            nativeGsmDecode(gsmHandle, input, output, len);
        }
    }

    private native long nativeCreateGsm();

    private native void nativeDestroyGsm(long handle);

    private native void nativeGsmEncode(long handle, byte[] input, byte[] output, int len);

    private native void nativeGsmDecode(long handle, byte[] input, byte[] output, int len);
}
