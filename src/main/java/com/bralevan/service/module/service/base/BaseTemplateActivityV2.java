/*
 * Base activity for pages built from template items. It lays out a content GroupLinearLayout,
 * fills it from TemplateViewInfo lists, and routes activity results back into the template items.
 * Items are found through ViewRegistry by this activity and a request code, so the registry is
 * cleared before each load and on destroy. Submission runs as a loop: submitInputs calls
 * uploadNextPendingFile, and each successful upload response stores the returned file ids on its
 * item and calls uploadNextPendingFile again. Once nothing is left to upload, submitInputs runs
 * again and passes the JSON array to submitData.
 */
package com.bralevan.service.module.service.base;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;

import com.bralevan.common.base.BaseActivity;
import com.bralevan.model.basic.numeric.model.HouseInfo;
import com.bralevan.model.common.action.CommonRequestSetting;
import com.bralevan.model.common.logic.FileHttpProcessor;
import com.bralevan.service.R;
import com.framework.lib.net.model.IRequest;
import com.framework.lib.net.model.IResponse;
import com.framework.template.base.GroupLinearLayout;
import com.framework.template.model.CommonInputDataInfo;
import com.framework.template.model.TemplateViewInfo;
import com.framework.template.model.value.AttrValueA;
import com.framework.template.model.value.AttrValueB;
import com.framework.template.model.value.AttrValueD;
import com.framework.template.style.PageStyle;
import com.framework.template.view.ItemStyle;
import com.framework.template.registry.ToggleItem;
import com.framework.template.registry.TemplateItem;
import com.framework.template.registry.ViewRegistry;
import com.framework.template.copy.TemplateViewParser;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 自定义布局模板页面的基类，提交前会先依次上传模板中的文件
 */
public abstract class BaseTemplateActivityV2 extends BaseActivity implements OnClickListener{
	/**
	 * Container the template items are inflated into. It stays null until initViews (default
	 * layout) or findContentLayout sets it, and while it is null loadTemplateViews and
	 * submitInputs do nothing.
	 */
	protected GroupLinearLayout contentLayout;
	/**
	 * Disabled while a submission or upload is in flight, and enabled again on the failure paths.
	 */
	protected View submitButton;
	protected JSONObject dataJson;

	protected boolean busy=false;
	

	/**
	 * Set by uploadNextPendingFile when its scan reaches an item of request type evaluate. The
	 * scan stops at the first upload it starts, so items after that one are not reached on that
	 * pass.
	 */
	protected TemplateViewInfo evaluateInfo;

	
	/**
	 * 公共控件的初始化
	 */
	@Override
	protected final void initViews(Bundle savedInstanceState) {
		// Layout id 0 selects the shared template_detail layout with its fixed contain, submit and
		// LButton ids. Any other id leaves the wiring to setupContent, which must call
		// findContentLayout and findAndBindSubmitButton or contentLayout and submitButton stay
		// null.
		if(getLayoutId()==0){
			setContentView(R.layout.template_detail);
			contentLayout = (GroupLinearLayout)findViewById(R.id.contain);
			submitButton = findViewById(R.id.submit);
			submitButton.setOnClickListener(this);
			findViewById(R.id.LButton).setOnClickListener(this);
		}else{
			setContentView(getLayoutId());
			setupContent();
		}
		createLoadingDialog(true, R.string.loading);			
	}
	

	
	/**
	 * 设置模板生成的页面内容的布局ID
	 * @param layoutId
	 */
	protected GroupLinearLayout findContentLayout(int layoutId){
		contentLayout = (GroupLinearLayout)findViewById(layoutId);
		return contentLayout;
	}	
	/**
	 * 设置提交按鈕的ID
	 * @param layoutId
	 */
	protected View findAndBindSubmitButton(int layoutId){
		submitButton = findViewById(layoutId);
		submitButton.setOnClickListener(this);
		return submitButton;
	}	
	/**
	 * 设置按钮是使用还是禁用
	 * @param flag
	 */
	protected void setSubmitEnabled(boolean flag){
		if(submitButton!=null){
			submitButton.setEnabled(flag);
		}
	}	
	protected View getSubmitButton(){
		return submitButton;
	}	
	
	protected GroupLinearLayout getContentLayout(){
		return contentLayout;
	}
	
	@Override
	public void onClick(View v) {
		// The back button is handled only for the default layout; a custom layout has no LButton
		// wired here.
		if(getLayoutId()==0&&v.getId()==R.id.LButton){
			this.finish();
		}
	}		
	
	protected abstract int getLayoutId();	
	protected abstract String getPageTitle();	
	protected abstract void setupContent();
	protected abstract boolean isInputValid();
	protected abstract void prepareSubmit();
	protected abstract void refreshData();
	protected abstract void submitData(JSONArray reqArr);
	@Override
	protected void initEvents() {
		
	}

	/**
	 * 加载模板视图
	 * @param infoList 各个模板视图信息
	 * @param page_style 页面样式 
	 * @param itemStyle 元素的样式 
	 */
	public void loadTemplateViews(ArrayList<TemplateViewInfo> infoList, PageStyle page_style,ItemStyle itemStyle){
		// Drops items registered for this activity by an earlier load, so stale request codes
		// cannot match a later result or upload.
		ViewRegistry.clear(this);
		if(contentLayout!=null){
			contentLayout.initLayout(this,infoList, page_style,itemStyle);
		}
	}	
	/**
	 * 加载模板视图
	 * @param infoList 各个模板视图信息
	 * @param page_style 页面样式 
	 */	
	public void loadTemplateViews(ArrayList<TemplateViewInfo> infoList, PageStyle page_style){
		ViewRegistry.clear(this);
		if(contentLayout!=null){
			contentLayout.initLayout(this,infoList, page_style,null);
		}
	}	
	
	/**
	 * 所有输入数据必须跟模板数据一一对应和校验数据的合法性
	 * 如果有文件数据需要上传，还会依次地循环上传完毕。
	 * 那么剩下的逻辑就是最后提交数据给服务器
	 */
	protected void submitInputs(){
		// Order matters: validate, lock the button, read the checked inputs, upload files, then
		// submit. A null input list means the check failed, so the button is unlocked and the
		// dialog dismissed.
		if(isInputValid()){
			if(contentLayout!=null){
				setSubmitEnabled(false);//不可用
					List<CommonInputDataInfo> inputs = contentLayout.getUserInputDatasByCheck();//取得输入的数据
					if(inputs!=null){
						// True means an upload was started. Submission then resumes from
						// onProcessSuccessResult, which calls submitInputs again once no file is
						// pending; that re-validates and re-reads the inputs.
						if(!uploadNextPendingFile()){
							JSONArray reqArr = TemplateViewParser.toAttrJsonArray(inputs);							
								inputs.clear();
								//提交数据
								submitData(reqArr);
						}
					}else{
						this.dismissLoadingDialog();	
						setSubmitEnabled(true);
					}
		}
	}
	}
		
	/**
	 * 取得没有校验的数据
	 * @return
	 */
	protected List<CommonInputDataInfo> getUncheckedInputData(){
		if(contentLayout!=null){
			return contentLayout.getUserInputDatasNotCheck();
		}else{
			return null;
		}
	}	

	@Override
	public void onDestroy() {
		super.onDestroy();
		//将模板清除
		ViewRegistry.clear(this);
	}

	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		/**
		 * 通过请求码找到对应的模板控件
		 */
		if(Activity.RESULT_OK == resultCode){
			TemplateItem item = ViewRegistry.findItem(this,requestCode);
			if(item!=null&&!"scan".equals(item.getRequestType())){
				// Three result shapes are checked in order: a multi-select list under
				// select_iv_list, a single IMAGE_PATH (ignored when empty), and image_list_path.
				// The last is what the viewer opened by goIntoImageViewerActivity with isDelete
				// receives, and it is applied through ToggleItem.applyAttrValue instead of
				// setAttrValue.
				if("photo".equals(item.getRequestType())||"file".equals(item.getRequestType())){
					if(data.hasExtra("select_iv_list")){
						ArrayList<String> paths = data.getStringArrayListExtra("select_iv_list");
						AttrValueD attrs = new AttrValueD(paths);
						item.setAttrValue(requestCode, attrs);
					}else if(data.hasExtra("IMAGE_PATH")){
						String path=data.getExtras().getString("IMAGE_PATH");
						if(!TextUtils.isEmpty(path)){//路径存在
							AttrValueD attrs = new AttrValueD();
							attrs.ids=new ArrayList<String>();
							attrs.ids.add(path);
							item.setAttrValue(requestCode, attrs);
						}
					}else if(data.hasExtra("image_list_path")){
						ArrayList<String> paths = data.getStringArrayListExtra("image_list_path");
						AttrValueD attrs = new AttrValueD(paths);
						((ToggleItem)item).applyAttrValue(requestCode, attrs);
					}
				}else if("signature".equals(item.getRequestType())){
					// A signature result carries one file path in extra_data1, stored as a
					// single-value AttrValueA.
					String path=data.getStringExtra("extra_data1");
					AttrValueA attrs = new AttrValueA(path);
					item.setAttrValue(requestCode, attrs);
				}else if("radiohouse".equals(item.getRequestType())){
					// goIntoHouseList sends the current house id under extra_data1, and the reply
					// uses the same key for a HouseInfo; any other type is ignored. Example:
					// houseId 12 becomes attrs.id "12" next to the houseInfo text.
					Serializable obj=data.getSerializableExtra("extra_data1");
					if(obj!=null){
						if(obj instanceof HouseInfo){
							HouseInfo hi=(HouseInfo)obj;
							AttrValueB attrs =new AttrValueB();
							attrs.id= String.valueOf(hi.houseId);
							attrs.value=hi.houseInfo;
							item.setAttrValue(requestCode, attrs);
						}
					}
				}
			}
		}
	}
		

	/**
	 * Walks the registered items in order, starts the first upload whose item is ready and returns
	 * true; false means nothing is left to upload. The item's request code travels as the
	 * request's other data so the response can be matched. record and file items send one path
	 * under the file key, while photo and signature items send a copied path list and are skipped
	 * when that list is empty.
	 */
	public boolean uploadNextPendingFile(){
		List<TemplateItem> itemlist= ViewRegistry.getItems(this);
		
		for(TemplateItem item:itemlist){
			// An item without template data has no request code to tag an upload with.
			if(item.getTemplateData()==null){continue;}
			
			if("record".equals(item.getRequestType())){
				if(item.isReady()){
					HashMap<String, String> params = new HashMap<String, String>();
					String path = (String)item.getRequestData();
					params.put("file", path);
					processNetAction(FileHttpProcessor.getInstance(), CommonRequestSetting.MULTIPART_FILE_UPLOAD_B, params, Integer.toString(item.getTemplateData().getRequestCode()));
					return true;
				}
			}else if("photo".equals(item.getRequestType())||"signature".equals(item.getRequestType())){
				if(item.isReady()){
				    ArrayList<String> paths = (ArrayList)item.getRequestData();
					if(paths!=null&&paths.size()>0){
						List<String> filePaths = new ArrayList<String>();
						for(int i=0;i<paths.size();i++){
							filePaths.add(paths.get(i));
						}
						processNetAction(FileHttpProcessor.getInstance(), CommonRequestSetting.MULTIPART_UPLOAD_FOR_SERVICE_B, filePaths, Integer.toString(item.getTemplateData().getRequestCode()));
						return true;
					}
				}
			}else if("file".equals(item.getRequestType())){
				if(item.isReady()){
			    	String path = (String)item.getRequestData();
					if(path!=null){
						HashMap<String, String> params = new HashMap<String, String>();
						params.put("file", path);
						processNetAction(FileHttpProcessor.getInstance(), CommonRequestSetting.MULTIPART_FILE_UPLOAD_B, params, Integer.toString(item.getTemplateData().getRequestCode()));
						return true;
					}
				}
			}else if("evaluate".equals(item.getRequestType())){
				evaluateInfo=item.getTemplateData();
			}
		}
		return false;
	}

	@Override
	public void onProcessSuccessResult(IRequest request, IResponse response) {
		super.onProcessSuccessResult(request, response);
	    // Only the two upload actions are handled here; every other action gets only the
	    // superclass handling.
	    if(request.getActionId() == CommonRequestSetting.MULTIPART_FILE_UPLOAD_B ||request.getActionId() == CommonRequestSetting.MULTIPART_UPLOAD_FOR_SERVICE_B){
			if(response.getResultCode() == 0){
				if(response.getResultData() != null){
					String result =(String) response.getResultData();
					// Reads back the request code that uploadNextPendingFile attached as other
					// data.
					int requestCode = Integer.parseInt((String) request.getOtherData());
					TemplateItem item = ViewRegistry.findItem(this,requestCode);
					if(item != null){
					    // The server result is a comma-separated id list; for example "7,9" builds
					    // an AttrValueD from "7" and "9".
					    AttrValueD attrs = new AttrValueD(result.split(",")); 
						item.setAttrValue(requestCode, attrs);
					}
					// Chains to the next pending file; when none remain, submitInputs validates
					// again and sends the form.
					if(!uploadNextPendingFile()){
						//上传图片OK，再提交数据
						submitInputs();
					}
				}else{
					// A success code with no data counts as a failed upload. The chain stops and
					// the user has to submit again.
					setSubmitEnabled(true);	
					dismissLoadingDialog();
					this.show(R.string.service_file_submit_fail);
				}
			}else{
                setSubmitEnabled(true);
                dismissLoadingDialog();
				this.show(response.getResultDesc());
			}
		}
	}

	@Override
	public void onProcessFailResult(IRequest request, IResponse response) {
        // Unlocks submit so the user can retry after a failed request.
        setSubmitEnabled(true);
		super.onProcessFailResult(request, response);
	}
	

	
}
