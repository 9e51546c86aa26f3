/*
 * Decodes an H.264 (video/avc) stream with MediaCodec and renders frames straight to a Surface.
 * setSurfaceView must run first to configure and start the codec. decodeStream then feeds one
 * buffer per call, drains at most one output buffer and picks up the real frame size when the
 * output format changes. stopCodec stops and releases the codec.
 */
package com.melsatra.viewsdk;

import android.media.MediaCodec;
import android.media.MediaFormat;
import android.util.Log;
import android.view.SurfaceHolder;

import com.melsatra.util.LogUtils;

import java.io.IOException;
import java.nio.Buffer;
import java.nio.ByteBuffer;

public class MediaCodecUtil {
    private String TAG = "MediaCodecUtil";
    private MediaCodec mCodec;
    private MediaFormat mMediaFormat;
    private int mVideoWidth;
    private int mVideoHeight;

    private MediaCodec.BufferInfo mBufferInfo;
    public MediaCodecUtil() {
        try {
            // If creation fails, mCodec stays null and the codec methods return without doing
            // anything.
            mCodec = MediaCodec.createDecoderByType("video/avc");
        } catch (IOException e) {
            e.printStackTrace();
        }
        // 640x480 is only the configure-time size; getVideoWidth and getVideoHeight report 0 until
        // the decoder's output format arrives.
        mMediaFormat = MediaFormat.createVideoFormat("video/avc",
                640, 480);

        mBufferInfo = new MediaCodec.BufferInfo();
    }

    public void setSurfaceView(SurfaceHolder holder){
        if (mCodec!= null){
            mCodec.configure(mMediaFormat,
                    holder.getSurface(), null, 0);
            mCodec.start();
        }
    }

    public int getVideoWidth() {
        return mVideoWidth;
    }
    public int getVideoHeight() {
        return mVideoHeight;
    }

    public void decodeStream(byte[] buffer , int len){
        try{
            if (mCodec == null){
                return;
            }
            // A zero timeout never blocks: if no input buffer is free, the frame is dropped.
            int inputBufIndex = mCodec.dequeueInputBuffer(0);
            if (inputBufIndex >= 0) {
                ByteBuffer inputBuf = mCodec.getInputBuffer(inputBufIndex);
                if (inputBuf != null) {
                    ((Buffer) inputBuf).clear();
                    // Only the first len bytes are copied in, and len sets the queued size.
                    inputBuf.put(buffer, 0, len);
                }
                mCodec.queueInputBuffer(inputBufIndex, 0, len,
                        System.nanoTime(), 0);
            }
        } catch (IllegalStateException e){
            e.printStackTrace();
            return;
        }

        try {
            // -2 is MediaCodec.INFO_OUTPUT_FORMAT_CHANGED; other negative results, such as no
            // output ready yet, are ignored until the next call.
            int outputBufferIndex = mCodec.dequeueOutputBuffer(mBufferInfo, 0);

            if (outputBufferIndex >= 0) {
                // Passing true renders the buffer to the configured Surface as it is released.
                mCodec.releaseOutputBuffer(outputBufferIndex, true);

            } else if (outputBufferIndex == -2) {
                MediaFormat newFormat = mCodec.getOutputFormat();
                mVideoWidth = newFormat.getInteger(MediaFormat.KEY_WIDTH);
                mVideoHeight  = newFormat.getInteger(MediaFormat.KEY_HEIGHT);
                LogUtils.e(TAG, "videoWidth:"+mVideoWidth+",videoHeight:"+mVideoHeight);

            }

        }catch (Exception e){
            e.printStackTrace();
        }

    }
    public void stopCodec(){
        try {
            if (mCodec != null){
                mCodec.stop();
                Log.i(TAG, "stop codec");
                mCodec.release();
                Log.i(TAG, "release codec");
                mCodec = null;
            }
        }catch (Exception e){
            e.printStackTrace();
            // mCodec is cleared even when stop or release throws, so later calls become no-ops.
            mCodec = null;
        }
    }
}
