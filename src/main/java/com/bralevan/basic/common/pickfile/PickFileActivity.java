/*
 * Gives a shared file-picker activity the app's look. launch packs the title, the limit and the
 * file-type filter into the intent, and the overrides return the drawables, status bar color,
 * empty view and loading dialog that the picker base class asks for.
 */
package com.bralevan.basic.common.pickfile;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;

import com.bralevan.basic.R;
import com.framework.lib.net.model.IRequest;
import com.framework.lib.net.model.IResponse;
import com.framework.view.dialog.LoadingDialog;
import com.framework.view.picker.file.AbstractPickFileActivity;

import java.util.ArrayList;

/**
 *  选择本地文件
 */
public class PickFileActivity extends AbstractPickFileActivity {

	/**
	 * Starts the picker for a result that the caller receives under requestCode. The picker is
	 * always told to return only file paths.
	 */
	public static void launch(Activity activity, String title, int maxNum
			, ArrayList<String> normalFileTypes, int requestCode) {
		Intent intent = new Intent(activity, PickFileActivity.class);
		intent.putExtra("key_title_name", title);	// 界面标题
		intent.putExtra("KEY_MAX_NUM", maxNum);	// 最多选择的文件数
		intent.putExtra("key_just_return_file_path", true); // 仅返回文件路径
		
		// A null or empty type list is left out of the intent entirely rather than passed as an
		// empty filter.
		if (normalFileTypes != null && !normalFileTypes.isEmpty()) {
			intent.putStringArrayListExtra("KEY_NORMAL_FILE_TYPES", normalFileTypes); // 非图片类型筛选
		}
		activity.startActivityForResult(intent, requestCode);
	}
	
	
	@Override
	public void onProcessSuccessResult(IRequest request, IResponse response) {
		
	}

	
	/**
	 * 自定义
	 */
	@Override
	protected int getStatusBarColor() { // 状态栏颜色
		return R.color.bar_color;
	}
	@Override
	protected View createEmptyView() {
		return LayoutInflater.from(this).inflate(R.layout.common_empty_view, null);
	}
	
	@Override
	protected int getArrowResId(boolean forDirTree) {
		if(forDirTree){
			return R.drawable.icon_open_list;
		}
	    return R.drawable.arrow_btn;
	}
	
	@Override
	protected int getTypeIconResId(String typeStr) {
		// Type strings are compared case-sensitively. Anything unmatched, including null, falls
		// back to the generic file icon.
		if("doc".equals(typeStr)){
		    return R.drawable.img_file_word_72;
		}else if("xls".equals(typeStr)){
		    return R.drawable.img_file_excel_72;
		}else if("ppt".equals(typeStr)){
		    return R.drawable.img_file_ppt_72;
		}else if("pdf".equals(typeStr)){
		    return R.drawable.img_file_pdf_72;
		}else if("txt".equals(typeStr)){
		    return R.drawable.img_file_txt_72;
		}else if("picture".equals(typeStr)){
		    return R.drawable.img_file_image_72;
		}else{
		    return R.drawable.img_file_other_72;
		}
	}
	
	@Override
	protected int getCheckResId(boolean isChecked) {
		if(isChecked){
			return R.drawable.btn_list_select;
		}
	    return R.drawable.btn_list_select_nor;
	}
  
	// 进度对话框
	@Override
	protected void showLoading(boolean mCancelable, CharSequence message) { 
		// If a dialog already exists, it is reused with an updated message and cancelable flag
		// instead of being built again.
		dismissDialog();
		if (loadingDialog == null) {
			loadingDialog = new LoadingDialog(this, mCancelable, message);
		} else {
			showMessage(message);
			setDialogCancelable(mCancelable);
		}
	}


	@Override
	protected void showMessage(CharSequence message) {
		// Does nothing until showLoading has created a dialog.
		if (null == loadingDialog) return;
		((LoadingDialog) loadingDialog).setMessage(message);
	}
	
}
