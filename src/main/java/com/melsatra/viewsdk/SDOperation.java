/*
 * Builds file names under DongConfiguration.CAP_PIC_PATH for snapshots and recordings, creating
 * that directory when it is missing. The two capture methods write a bitmap there as a quality-100
 * JPEG and return only the file name. recordAccess writes nothing and returns a full path for a
 * recording. Each returns null on a null argument or when the directory cannot be created.
 */
package com.melsatra.viewsdk;

import android.graphics.Bitmap;

import com.melsatra.configuration.DongConfiguration;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class SDOperation 
{
	
	
	/*-------------------------------------------------------------------
	 * Access the camera image to SD card
     *  
     *------------------------------------------------------------------*/
	public static String captureAccess(String deviceName, Bitmap bitmap) throws IOException
	{
		if(deviceName != null && bitmap != null)
		{
			String pPath = DongConfiguration.CAP_PIC_PATH;
		    File file = new File(pPath);
		    if (!file.exists())
		    {
		    	if (!file.mkdirs())
		             return null;
		    }
		    // Two captures from one device within the same second get the same name, and the
		    // second overwrites the first.
		    String mTime = new SimpleDateFormat("yyyyMMddHHmmss",Locale.getDefault()).format(new Date());
		    String mCapName = deviceName + "_" + mTime + ".jpg";
		    // The name is appended with no separator, so CAP_PIC_PATH must end in one. Device
		    // "cam1" gives "cam1_" plus a 14-digit year-to-second stamp and ".jpg".
		    pPath = pPath + mCapName;
			
		    try
		    {
		    	// A file that cannot be opened returns null, while an IOException from flush or
		    	// close propagates to the caller.
		    	FileOutputStream fos = new FileOutputStream(pPath);
		        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
		        fos.flush();
		        fos.close();
		    	return mCapName;
		    }
		    catch (FileNotFoundException e) 
		    {
		    	e.printStackTrace();
		    	return null;
		    }	
		}
		else
		{
			return null;
		}
	}
	
	
	public static String captureOnePicture(String capName, Bitmap bitmap) throws IOException
	{
		if(capName != null && bitmap != null)
		{
			String pPath = DongConfiguration.CAP_PIC_PATH;
		    File file = new File(pPath);
		    if (!file.exists())
		    {
		    	if (!file.mkdirs())
		             return null;
		    }
		    // The caller's name is used as given, so an existing file with that name is
		    // overwritten.
		    String mCapName = capName + ".jpg";
		    pPath = pPath + mCapName;
			
		    try
		    {
		    	FileOutputStream fos = new FileOutputStream(pPath);
		        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
		        fos.flush();
		        fos.close();
		    	return mCapName;
		    }
		    catch (FileNotFoundException e) 
		    {
		    	e.printStackTrace();
		    	return null;
		    }	
		}
		else
		{
			return null;
		}
	}
	
	
	/*-------------------------------------------------------------------
	 * 获取视频录制命名
     *  
     *------------------------------------------------------------------*/
	public static String recordAccess(String ip) throws IOException
	{
		if(ip == null)
		{
			return null;
		}
		String pPath = DongConfiguration.CAP_PIC_PATH;   //根目录
	    File file = new File(pPath);
	    if(!file.exists())
	    {
	    	if(!file.mkdirs())
	             return null;
	    }
	    String mTime = new SimpleDateFormat("yyyyMMddHHmmss",Locale.getDefault()).format(new Date());
	    String capName = mTime + ".avi";
	    // Unlike the capture methods, the result is a full path: CAP_PIC_PATH, the ip, an
	    // underscore, the 14-digit stamp and ".avi".
	    pPath = DongConfiguration.CAP_PIC_PATH + ip + "_" + capName;  //拼接录制地址名称
	    return pPath;
	}
}
