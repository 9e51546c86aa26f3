package com.alvotec.g711;

/**
 * G711 u/a法则解码和编码
 */
public class CodecG711 {
    static{
        // Every method in this class depends on this library being loaded when the class
        // initializes.
        System.loadLibrary("g711");
    }

    private native void nativeG711DecodeU(byte[] indata,int len,byte[] outdata);
    /**
     * Neither len nor the size of outdata is checked here; the native side receives them as given.
     */
    public void decodeULaw(byte[] indata, int len, byte[] outdata){
           nativeG711DecodeU(indata,len,outdata);
    };

    private native void nativeG711DecodeA(byte[] indata,int len,byte[] outdata);
    public void decodeALaw(byte[] indata, int len, byte[] outdata){
              nativeG711DecodeA(indata,len,outdata);
     }

    private native void nativeG711EncodeU(byte[] indata,int len,byte[] outdata);
    public void encodeULaw(byte[] indata, int len, byte[] outdata){
              nativeG711EncodeU(indata,len,outdata);
    }

    private native void nativeG711EncodeA(byte[] indata,int len,byte[] outdata);
    public void encodeALaw(byte[] indata, int len, byte[] outdata){
              nativeG711EncodeA(indata,len,outdata);
    }
}
