package com.framework.lib.net.progress;

import com.framework.lib.net.ResultListener;

/**
 * 进度回调
 *
 */
public interface ProgressListener extends ResultListener {
	/**
	 * 进度
	 * @param info 实际进度信息
	 */
	void onProgress(int totalKb, int progressKb, String percent, ProgressInfo info);
}
