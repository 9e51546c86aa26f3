/*
 * Wraps a DongDeviceBase built on a DongAccount's native user object and forwards each call to it,
 * covering video setup and viewing, snapshots, recording, speaker and microphone control, and
 * audio playback.
 */
package com.melsatra.dongsdk;

import android.graphics.Bitmap;
import android.view.SurfaceView;

import java.io.InputStream;

/*
 * DongDevice.java
 * 
 * Access DongDeviceBase.class
 * 
 * init DongDeviceBase with DongAccount
 * 
 * 
 * 
 */
class DongDevice {

	DongDeviceBase mView;

	DongDevice(DongAccount objUser, DongCallback.DongDeviceCallback sink) {
		// Reads the account's IMobUser, so that account's user object must already exist when this
		// constructor runs.
		this.mView = new DongDeviceBase(objUser.mUser.mIMobUser, sink);
	}

	public void setSink(DongCallback.DongDeviceCallback sink) {
		mView.setSink(sink);
	}

	/**
	 * Calls destroy after the superclass finalizer, even if that finalizer throws.
	 */
	@Override
	protected void finalize() {
		try {
			super.finalize();
		} catch (Throwable e) {
			e.printStackTrace();
		}
		destroy();
	}

	public void destroy() {
		mView.destroy();
	}

	/**
	 * Configures the view and then at once starts viewing the device's camera with 0 as the second
	 * argument. In this class, viewCamera is only called right after this configuration step.
	 */
	void initDeviceConfig(SurfaceView objView, DeviceInfo deviceInfo,
			boolean bMpds) {
		mView.initDeviceConfig(objView, deviceInfo, bMpds);
		mView.viewCamera(deviceInfo.dwDeviceID, 0);
	}

	/**
	 * Same sequence without a SurfaceView: configure first, then view camera 0 of the same device
	 * id.
	 */
	void initDeviceConfig(DeviceInfo deviceInfo) {
		mView.initDeviceConfig(deviceInfo);
		mView.viewCamera(deviceInfo.dwDeviceID, 0);
	}

	void stopDevice() {
		mView.stopDevice();
	}

	void releaseTheEchoCancellation() {
		mView.releaseTheEchoCancellation();
	}

	Bitmap getBitmap(boolean b) {
		return mView.getBitmap(b);
	}

	int getVideoWidth() {
		return mView.getVideoWidth();
	}

	int getVideoHeight() {
		return mView.getVideoHeight();
	}

	void openRecord() {
		mView.openRecord();
	}

	void closeRecord() {
		mView.closeRecord();
	}

	void openPhoneSound() {
		mView.openPhoneSound();
	}

	void closePhoneSound() {
		mView.closePhoneSound();
	}

	void releaseAudio() {
		mView.releaseAudio();
	}

	void setAudioGain(int spkLevel) {
		mView.setAudioGain(spkLevel);
	}

	void openPhoneMic() {
		mView.openPhoneMic();
	}

	void closePhoneMic() {
		mView.closePhoneMic();
	}

	void startBroadcast(String devId, int errorCode) {
		mView.startBroadcast(devId, errorCode);
	}

	void playSpkMusic(InputStream is, int size) {
		mView.playSpkMusic(is, size);
	}

	void sendAudioData(byte[] pcmByte) {
		mView.sendAudioData(pcmByte);
	}
}
