/*
 * Feeds incoming video frames through a bounded queue to a worker thread that decodes them onto a
 * SurfaceHolder. updateImageVideo is the producer and startRun creates a fresh queue and worker.
 * stopRun only clears the running flag, so the worker exits and releases its own codec.
 * DongConfiguration.mVideoWareDecode selects the decoder: when true, the worker creates a
 * VideoCodec that reports RGB frames back through onRGBColors for getPicture; when false, the
 * MediaCodecUtil made in surfaceCreated decodes and supplies the frame size.
 */
package com.melsatra.viewsdk;

import android.graphics.Bitmap;
import android.util.Log;
import android.view.SurfaceHolder;

import com.code.ffmpeglib.VideoCodec;
import com.melsatra.configuration.DongConfiguration;
import com.melsatra.jnisdk.InfoMediaData;

import java.nio.ByteBuffer;
import java.util.LinkedList;

public class PlayVideo implements VideoCodec.Callback
{
    
    /**
     * Each startRun installs a new list here. A worker keeps running only while this field still
     * points at its own list, which retires older workers.
     */
    private volatile LinkedList<byte[]> mVideoBuffer;  //视频帧队列
    
    private SurfaceHolder mHolder; 
    
    private volatile boolean isRunning;  //线程运行标志
    
    /**
     * Once cleared, frames are dropped until one with nSubSeq 0 arrives.
     */
    private boolean mIsAdd = true;
    
    private surfaceListener mSurfaceListener;
    
    VideoCodec mVideoCodec;
    
    /**
     * Set by onRGBColors in VideoCodec mode, or read from MediaCodecUtil after each decode
     * otherwise.
     */
    private int mBMWidth, mBMHeight;
    private byte [] mRGBColors;
    
    MediaCodecUtil mVideoUtil;

    
    public PlayVideo(SurfaceHolder holder, boolean wareDecode)
    {
    	
    	mHolder = holder;
        mSurfaceListener = new surfaceListener();
    	mHolder.addCallback(mSurfaceListener);   //增加Holder监听处理
    }
    
    
    /**
    * 
    * @Description: callback监听
     */
    private class surfaceListener implements SurfaceHolder.Callback 
    {
    	
    	@Override
    	public void surfaceChanged(SurfaceHolder holder, int format, int width,int height) {}
    	
        @Override
        public void surfaceCreated(SurfaceHolder holder)
        {
        	// MediaCodecUtil is created only when VideoCodec is not in use, and it is bound to the
        	// surface that now exists.
        	if(!DongConfiguration.mVideoWareDecode)
        	{
            	mVideoUtil = new MediaCodecUtil();
                mVideoUtil.setSurfaceView(mHolder);
        	}
         }

        
        @Override
        public void surfaceDestroyed(SurfaceHolder holder)
        {
        	if(mVideoUtil != null)
        	{
        		mVideoUtil.stopCodec();
        		mVideoUtil = null;
        	}
        	mHolder.removeCallback(mSurfaceListener);
        	mHolder = null;
        	mSurfaceListener = null;
        }
    } 
    
    
    /*-------------------------------------------------------------------
    * The function of determine if the buffer needs to insert new data
     *------------------------------------------------------------------*/
    public void updateImageVideo(InfoMediaData mediaInfo, String strChannelID, int mediaType, int nVideoHeight)
    {
        try
        {
        	// A frame with nSubSeq 0 re-enables adding, so after an overflow the queue resumes
        	// only at such a frame.
        	if(mediaInfo.nSubSeq == 0)
        	{
        		mIsAdd = true;
        	}
        	
        	synchronized (this)
        	{
        		// Up to 25 frames can be queued, because a size of 24 still accepts one more. With
        		// 25 queued, the next frame fails this test and mIsAdd goes false. Later frames
        		// with nonzero nSubSeq are then dropped even after the queue drains.
        		if(mVideoBuffer != null && mVideoBuffer.size() <= 24 && mIsAdd && isRunning)
        		{	
        			mVideoBuffer.add(mediaInfo.pRawData);
        		}
        		else
        		{
        			mIsAdd = false;
        		}
        	}
        }
        catch (Exception e)
        {
            e.printStackTrace();
        } 
    }
    
    
    public int getAVIWidth()
    {
    	return mBMWidth;
    }
    
    public int getAVIHeight()
    {
    	return mBMHeight;
    }
    
    
    public Bitmap getPicture()
    {
    	Bitmap mMBitmap = null;
    	if (DongConfiguration.mVideoWareDecode)
    	{
    		// Copied to a local because onRGBColors can replace the field from the codec callback
    		// while this runs.
    		byte[] rgbColors = mRGBColors;
        	if(mVideoCodec != null && rgbColors != null)
        	{
        		ByteBuffer buffer = ByteBuffer.wrap(rgbColors);
            	// RGB_565 uses 2 bytes per pixel, so the array must hold at least width*height*2
            	// bytes or copyPixelsFromBuffer throws to the caller.
            	mMBitmap = Bitmap.createBitmap(mBMWidth, mBMHeight, Bitmap.Config.RGB_565);
            	mMBitmap.copyPixelsFromBuffer(buffer);
        	}
        	// Clearing after use means each decoded frame yields one bitmap, and further calls
        	// return null until the next onRGBColors. In MediaCodecUtil mode this method always
        	// returns null.
        	mRGBColors = null;
    	}
    	return mMBitmap;
    }
    
    
	/*-------------------------------------------------------------------
	 * 启动线程，播放视频
     *  
     *------------------------------------------------------------------*/
	public void startRun()
	{
		isRunning = true;
		LinkedList<byte[]> buffer = new LinkedList<byte[]>();
		mVideoBuffer = buffer;
		new Thread(new PlayVideoRun(buffer)).start(); 
	}
	
	/*-------------------------------------------------------------------
	 * 停止线程
     *  
     *------------------------------------------------------------------*/
	public void stopRun()
	{
		isRunning = false;
		// The worker keeps its own codec reference and releases it after its loop ends. Detaching
		// the callback stops further RGB updates right away.
		if (DongConfiguration.mVideoWareDecode && mVideoCodec != null)
		{
	    	mVideoCodec.setCallback(null);
	    	mVideoCodec = null;
		}
	}
	
	
	private class PlayVideoRun implements Runnable
	{
		private final LinkedList<byte[]> mBuffer;
		
		PlayVideoRun(LinkedList<byte[]> buffer)
		{
			mBuffer = buffer;
		}
		
		@Override
		public void run()
		{   
			Log.i("PlayVideo", "is open wareDecode:"+DongConfiguration.mVideoWareDecode);
			VideoCodec codec = null;
			if (DongConfiguration.mVideoWareDecode)
            {	
        	    codec = new VideoCodec(mHolder.getSurface());
        	    codec.setCallback(PlayVideo.this);
        	    mVideoCodec = codec;
            }
			
			Log.i("PlayVideo", "isRunning:"+isRunning);
			// Exits when stopRun clears isRunning or a later startRun replaces the queue.
			while(isRunning && mVideoBuffer == mBuffer)
			{ 
				byte[] frameData = null;
				// Same lock as updateImageVideo, so adding and removing frames never overlap.
				synchronized (PlayVideo.this)
				{
					if(!mBuffer.isEmpty())
					{
						try
						{	
							
							Log.i("PlayVideo", "mVideoBuffer:"+mBuffer.size());
							frameData = mBuffer.removeFirst();
						}
						catch (Exception e)
						{
							frameData = null;
							e.printStackTrace();
						}
						
					}
				}
				// An empty queue loops straight back to the exit checks without waiting.
				if(frameData == null)
				{
					continue;
				}
				
				if(frameData != null)
				{
					if(DongConfiguration.mVideoWareDecode)
					{
						if(codec != null)
						{
							codec.decodeStream(frameData, frameData.length);
						}
					}
					else
					{
						if(mVideoUtil != null)
						{
							mVideoUtil.decodeStream(frameData, frameData.length);
					        // Size is read after each decode so getAVIWidth and getAVIHeight
					        // follow the stream.
					        mBMWidth = mVideoUtil.getVideoWidth();
					        mBMHeight = mVideoUtil.getVideoHeight();
						}
					}
				}
			}
			
			// Only this thread releases the codec it created, even if stopRun already nulled the
			// field.
			if(DongConfiguration.mVideoWareDecode)
			{
				if(codec != null)
				{
					codec.release();
					// A newer worker may already have stored its own codec in the field, so the
					// field is cleared only if it still holds this one.
					if(mVideoCodec == codec)
					{
						mVideoCodec = null;
					}
				}
	        	mRGBColors = null;
			}
			
            synchronized (PlayVideo.this)
            {
            	mBuffer.clear();
            	// Only nulls the shared field if no newer startRun has replaced it; otherwise the
            	// new worker would lose its queue.
            	if(mVideoBuffer == mBuffer)
            	{
                	mVideoBuffer = null;
            	}
            }
		}
	}
	
	@Override
	public void onRGBColors(byte[] rgbColors, int width, int height)
	{
		mRGBColors = rgbColors;
		mBMWidth = width;
		mBMHeight = height;
	}
	
	@Override
	public void onRGBColorsH264(int[] rgbColors, int width, int height)
	{
		
	}
}
