/*
 * Exposes two native-backed video decoding paths. The no-argument constructor initialises a
 * decoder that decodeNal and uninit use. The Surface constructor instead creates a per-instance
 * handle: decodeStream passes that handle and the surface with each buffer, and release frees it.
 * Every call goes to this class's native methods when the Codec library loaded, or to CodecLib
 * otherwise. The notify methods only forward frames to a Callback when one is set.
 */
package com.code.ffmpeglib;

import android.view.Surface;

public class VideoCodec {

    /** Without libCodec the calls here go to CodecLib. */
    private static boolean sLoaded;

    static {
        try { System.loadLibrary("Codec"); sLoaded = true; } catch (UnsatisfiedLinkError e) { sLoaded = false; }
    }

    public VideoCodec() {
        if (sLoaded) initDecoder(); else CodecLib.initDecoder();
    }

    /**
     * The surface is stored before initHandle so that decodeStream can pass it with the new
     * handle; this constructor does not call initDecoder.
     */
    public VideoCodec(Surface surface) {
        this.surface = surface;
        initHandle();
    }

    private Surface surface;

    private Callback callback = null;

    public void setCallback(Callback callback){
        this.callback = callback;
    }

    public void notifyRGBColors(byte[] frameData, int outWidth, int outHeight ){
        // With no callback set, the frame is dropped silently.
        if(callback != null){
            callback.onRGBColors(frameData, outWidth, outHeight);
        }
    }

    public void notifyRGBColorsH264(int[] frameData, int outWidth, int outHeight ){
        if(callback != null){
            callback.onRGBColorsH264(frameData, outWidth, outHeight);
        }
    }

    public int uninit(){
        return sLoaded ? uninitDecoder() : CodecLib.uninitDecoder();
    }

    /**
     * 解码一个NAL单元，第三个参数未使用
     */
    public int decodeNal(byte[] in, int inLen, byte[] out){
        // The out array is not passed on; the int the native decoder returns is handed back
        // unchanged.
        return sLoaded ? decoderNal(in, inLen) : CodecLib.decoderNal(in, inLen);
    }

    private long handle;

    /**
     * 为当前对象创建实例收发句柄
     */
    public void initHandle(){
        handle = sLoaded ? nativeInitVideoCodec() : CodecLib.nativeInitVideoCodec();
    }

    /**
     * 解码视频数据
     * @param bufferData 数据
     * @param length 数据长度
     */
    public void decodeStream(byte[] bufferData, int length){
        if (sLoaded) nativeDecodeStream(bufferData, length, handle, surface); else CodecLib.nativeDecodeStream(bufferData, length, handle, surface);
    }

    /**
     * 释放
     */
    public void release(){
        if (surface != null){
            // After release the field is null, so a later decodeStream passes a null surface.
            surface = null;
        }
        if (sLoaded) nativeReleaseVideoCodec(handle); else CodecLib.nativeReleaseVideoCodec(handle);
        // Zeroing the handle after the native release means a later decodeStream passes 0 rather
        // than the freed handle.
        handle = 0;
    }

    /**
     * 初始化
     */
    public native int initDecoder();
    public native int uninitDecoder();

    public native int decoderNal(byte[] in, int inLen);

    /**
     * 初始化接收对象
     * */
    public native long nativeInitVideoCodec();

    /**
     * 解码视频流
     * @param bufferData     数据
     * @param length        长度
     * @param handle        句柄
     * @param surface      显示的控件
     */
    public native void nativeDecodeStream(byte[] bufferData, int length, long handle, Surface surface);

    /**
     * 释放
     * @param handle 句柄
     */
    public native void nativeReleaseVideoCodec(long handle);

    /**
     * onRGBColors receives a byte frame and onRGBColorsH264 an int frame, each with its width and
     * height. Both run on whichever thread calls the matching notify method.
     */
    public interface Callback{
        void onRGBColors(byte[] frameData, int outWidth, int outHeight);
        void onRGBColorsH264(int[] frameData, int outWidth, int outHeight);
    }
}
