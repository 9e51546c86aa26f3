/*
 * Wraps one GSM codec instance held as a native handle: createGsm obtains it, encode and decode
 * use it, and destroyGsm frees it. Each call goes to the class's own native methods when the Codec
 * library loaded, or to CodecLib otherwise. A handle of 0 means no instance.
 */
package com.code.ffmpeglib;

public class AudioCodec {

    /** Without libCodec the calls here go to CodecLib. */
    private static boolean sLoaded;

    static {
        try { System.loadLibrary("Codec"); sLoaded = true; } catch (UnsatisfiedLinkError e) { sLoaded = false; }
    }

    private long gsmHandle = 0;

    public void createGsm(){
        gsmHandle = sLoaded ? nativeCreateGsm() : CodecLib.nativeCreateGsm();
    }

    public void destroyGsm(){
        if (gsmHandle != 0){
            if (sLoaded) nativeDestroyGsm(gsmHandle); else CodecLib.nativeDestroyGsm(gsmHandle);
            // Resetting to 0 makes a second destroyGsm do nothing and stops encode and decode from
            // using the freed handle.
            gsmHandle = 0;
        }
    }

    public void encode(byte[] input, byte[] output, int len){
        // With no handle the call returns at once and leaves output untouched, without reporting
        // an error.
        if (gsmHandle != 0){
            if (sLoaded) nativeGsmEncode(gsmHandle, input, output, len); else CodecLib.nativeGsmEncode(gsmHandle, input, output, len);
        }
    }

    public void decode(byte[] input, byte[] output, int len){
        if (gsmHandle != 0){
            if (sLoaded) nativeGsmDecode(gsmHandle, input, output, len); else CodecLib.nativeGsmDecode(gsmHandle, input, output, len);
        }
    }

    private native long nativeCreateGsm();

    private native void nativeDestroyGsm(long handle);

    private native void nativeGsmEncode(long handle, byte[] input, byte[] output, int len);

    private native void nativeGsmDecode(long handle, byte[] input, byte[] output, int len);
}
