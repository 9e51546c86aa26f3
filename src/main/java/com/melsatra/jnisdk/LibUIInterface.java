/*
 * Links the native UI layer to a configuration file. Construction registers this object natively,
 * through the MobClientSDK binding once its library has loaded and through MobClientSDKLib
 * otherwise. javaUIGetConfigureXml reads list.xml under DongConfiguration.SAP_XML_PATH into a
 * string, and javaUISetConfigureXml overwrites that file with the given bytes.
 */
package com.melsatra.jnisdk;

import com.melsatra.configuration.DongConfiguration;
import com.melsatra.util.LogUtils;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public class LibUIInterface {

	public LibUIInterface() {
		super();
		// sLoaded is read once, here, so MobClientSDK.initSO has to run before construction if the
		// MobClientSDK library binding is wanted.
		if (MobClientSDK.sLoaded) nativeInitUIInterface(); else MobClientSDKLib.nativeInitUIInterface();
	}

	public native void nativeInitUIInterface();
	
	public boolean javaUIInterfaceInit(){
		LogUtils.i("LibUIInterface.clazz--->>>javaUIInterfaceInit");
		// Always returns false.
		return false;
	}
	
	public void javaUIInterfaceFinish(){
		LogUtils.i("LibUIInterface.clazz--->>>javaUIInterfaceFinish");
	}
	
	public String javaUIGetConfigureXml(){
		String result = "";
		
		try {
			// The path is the directory string followed by list.xml, so SAP_XML_PATH must end with
			// a separator.
			File file = new File(DongConfiguration.SAP_XML_PATH + "list.xml");
			if (!file.exists()) {
				// A missing file gives an empty string, the same result as a read that fails with
				// IOException.
				return "";
			}
			FileInputStream inSream = new FileInputStream(file);
			ByteArrayOutputStream outStream = new ByteArrayOutputStream(2048);
			byte[] buffer = new byte[2048];
			int len = 0;
			while( (len=inSream.read(buffer)) != -1 ){
				outStream.write(buffer, 0, len);
			}
			inSream.close();
			byte[] data = outStream.toByteArray();
			// Decodes with the platform default charset; nothing checks that the content is XML.
			result = new String(data);
		} catch (IOException e) {
			e.printStackTrace();
		}
		
        LogUtils.i("LibUIInterface.clazz--->>>javaUIGetConfigureXml result:" + result);
            
		return result;
	}
	
	public boolean javaUISetConfigureXml(byte[] data,int len) {
        // len is only logged; the whole data array is written whatever its value.
        LogUtils.i("LibUIInterface.clazz--->>>javaUISetConfigureXml len:" + len + ",srt3:" + new String(data));
        BufferedOutputStream bos = null;
    	try {
    		File filePath = new File(DongConfiguration.SAP_XML_PATH);
        	File file = new File(DongConfiguration.SAP_XML_PATH + "list.xml");
        	if (!filePath.exists()) {
            	// mkdir creates only the last directory level, so the parent directory must
            	// already exist.
            	filePath.mkdir();
            }
        	if (file.createNewFile()) {
        		LogUtils.i("LibUIInterface.clazz--->>>javaUISetConfigureXml createNewFile success");
        	}
    		// FileOutputStream truncates an existing file, so each call replaces the whole
    		// content.
    		FileOutputStream fos = new FileOutputStream(file); 
    		bos = new BufferedOutputStream(fos);
			bos.write(data);
    	} catch (Exception e2) {
    		e2.printStackTrace();
    		// The result is true on both the success path and the exception path.
    		return true;
    	} finally {
    		if (bos!=null) {
    			try {
    				bos.close();
    			} catch (IOException e) {
    				e.printStackTrace();
    			}
    		}
    	}
    	return true;		 
     }
		
}
