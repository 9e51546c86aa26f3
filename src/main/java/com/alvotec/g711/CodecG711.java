/*
 * Converts audio between G.711 u-law or A-law and the other sample format through four public
 * methods. Each calls its own native method when the g711 library loaded, and otherwise passes the
 * same arguments to the same-named static method on G711Lib. The choice is made once, when the
 * class loads, so every instance shares it.
 */
package com.alvotec.g711;

/**
 * G711 u/a法则解码和编码
 */
public class CodecG711 {
    /** Without libg711 the methods here run G711Lib. */
    private static boolean sLoaded;

    static{
        // Catching UnsatisfiedLinkError keeps class loading from failing when the library is
        // missing. sLoaded then stays false, and every call below goes to G711Lib.
        try { System.loadLibrary("g711"); sLoaded = true; } catch (UnsatisfiedLinkError e) { sLoaded = false; }
    }

    private native void nativeG711DecodeU(byte[] indata,int len,byte[] outdata);
    public void decodeULaw(byte[] indata, int len, byte[] outdata){
           if (sLoaded) nativeG711DecodeU(indata,len,outdata); else G711Lib.nativeG711DecodeU(indata,len,outdata);
    };

    private native void nativeG711DecodeA(byte[] indata,int len,byte[] outdata);
    public void decodeALaw(byte[] indata, int len, byte[] outdata){
              if (sLoaded) nativeG711DecodeA(indata,len,outdata); else G711Lib.nativeG711DecodeA(indata,len,outdata);
     }

    private native void nativeG711EncodeU(byte[] indata,int len,byte[] outdata);
    public void encodeULaw(byte[] indata, int len, byte[] outdata){
              if (sLoaded) nativeG711EncodeU(indata,len,outdata); else G711Lib.nativeG711EncodeU(indata,len,outdata);
    }

    private native void nativeG711EncodeA(byte[] indata,int len,byte[] outdata);
    public void encodeALaw(byte[] indata, int len, byte[] outdata){
              if (sLoaded) nativeG711EncodeA(indata,len,outdata); else G711Lib.nativeG711EncodeA(indata,len,outdata);
    }
}
