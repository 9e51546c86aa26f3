/*
 * Shows a form field that collects a list of files, where addFileItem builds each row and stores
 * the row's FileInfo as its tag, so saving, deleting, opening and uploading all read file data
 * back from the rows in contentLayout. In writable mode an add button opens camera, album or file
 * pickers through the theme's navigator, and picked paths come back through setAttrValue(int,
 * AttrValue). Rows with a local path raise localFileCount. isReady reports pending work while that
 * count is above zero. getRequestData returns the first local path, and removeAttrValue replaces
 * that same path and lowers the count, so each pair of calls handles one local file.
 */
package com.framework.template.field;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.framework.lib.util.FileUriUtil;
import com.framework.lib.util.FilePathUtils;
import com.framework.lib.util.ToastUtil;
import com.framework.template.R;
import com.framework.template.callback.AttrValueReceiver;
import com.framework.template.registry.TemplateItem;
import com.framework.template.registry.ViewRegistry;
import com.framework.template.style.TemplateStyle;
import com.framework.template.base.TemplateItemView;
import com.framework.template.model.TemplateViewInfo;
import com.framework.template.model.init.InitDataM;
import com.framework.template.model.other.FileInfo;
import com.framework.template.model.value.AttrValue;
import com.framework.template.model.value.AttrValueD;
import com.framework.template.model.value.AttrValueJ;
import com.framework.view.dialog.callback.PicTypeListener;
import com.framework.view.dialog.SelectPicTypePopupWindow;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 上传文件
 */
public class FileUploadField extends TemplateItemView implements TemplateItem, AttrValueReceiver {
	/**
	 * Built on the first tap that needs it, using the camera and album flags read at that moment,
	 * and reused on every later tap.
	 */
	private SelectPicTypePopupWindow picTypePopup;//类型选择弹窗
	/**
	 * Holds one child row per file. addFileItem creates it lazily, so it stays null until the
	 * first file is added; after that its child count is the file count.
	 */
	private LinearLayout contentLayout;//内容
	/**
	 * Counts rows whose path FilePathUtils treats as local. addFileItem, the delete button and
	 * removeAttrValue keep it in step, and isReady and formatInputData read it.
	 */
	private int localFileCount = 0;//未上传文件数
	
	public FileUploadField(Context context, TemplateStyle theme, TemplateViewInfo data) {
		super(context, theme, data);
	}

	@Override
	public void populateView(Context context, TemplateStyle style, final TemplateViewInfo viewData) {
		// With no data or no title nothing is built, the field is not registered and contentLayout
		// stays null.
		if (viewData == null || viewData.title == null) {
			return;
		}
		LinearLayout container = null;

		// Writable mode stacks a header row (title plus add button) above the file list; read-only
		// mode lays the title out horizontally beside the list instead.
		if (isWritable()) {
			setOrientation(LinearLayout.VERTICAL);
			container = addLinearLayout(this, LinearLayout.HORIZONTAL, Gravity.CENTER_VERTICAL, 0, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 0);
			container.setPadding(isMandatory() ? 0 : (int) style.getLeftInset(), 0, 0, (int) style.getBottomInset());
			addTitleLabel(container);
			setPadding(0, (int) style.getBottomInset(), 0, 0);
		} else {
			setOrientation(LinearLayout.HORIZONTAL);
			addTitleLabel(this);
		}
		if (isWritable()) {
            LinearLayout nodeLayout = addLinearLayout(container, LinearLayout.HORIZONTAL, Gravity.CENTER_VERTICAL, 0, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 0);
            TextView addButton  = new TextView(getContext());
            addButton.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT));
            addButton.setEnabled(true);
            addButton.setOnTouchListener(null);
            addButton.setBackgroundResource(R.drawable.img_upload_file_tp);
            addButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Remaining capacity is the limit minus the current rows. For example, a limit
                    // of 5 with 3 rows leaves 2, and 2 is the most any picker is told to return.
                    // At 0 or below only the toast is shown.
                    if(getContentLengthLimit()-getAllFileNums()>0) {
						//选择器初始化消息
						boolean needCamera=true,needAlbum=true;
						// Camera and album stay enabled unless initData exists and turns them off;
						// initData is cast to InitDataM without a type check.
						if(getViewData().initData!=null&&!((InitDataM)getViewData().initData).needCamera) {
							needCamera=false;
						}
						if(getViewData().initData!=null&&!((InitDataM)getViewData().initData).needAlbum) {
							needAlbum=false;
						}
						// With both sources off the popup would only offer files, so the file
						// picker opens directly.
						if(needCamera==false&&needAlbum==false){
							//直接走文件选择
                            getTheme().getNavigator().goIntoSelectMoreFileActivity((Activity) getContext(),getViewData().title,getContentLengthLimit()-getAllFileNums(),(InitDataM)getViewData().initData,getRequestCode());
						}else {
							//弹出类型选择器
							if (picTypePopup == null) {
								// Each choice recomputes the remaining count at tap time. Every
								// picker carries this field's request code, which
								// setAttrValue(int, AttrValue) checks before accepting results.
								picTypePopup = new SelectPicTypePopupWindow(getContext(), new PicTypeListener() {

									@Override
									public void onCameraClick() {
										getTheme().getNavigator().goIntoCameraActivity((Activity) getContext(), getRequestCode());
									}

									@Override
									public void onAlbumClick() {
										getTheme().getNavigator().goIntoSelectMorePhotoActivity((Activity) getContext(),getContentLengthLimit()-getAllFileNums(),getRequestCode());
									}

									@Override
									public void onFileClick() {
										getTheme().getNavigator().goIntoSelectMoreFileActivity((Activity) getContext(),getViewData().title,getContentLengthLimit()-getAllFileNums(),(InitDataM)getViewData().initData,getRequestCode());
									}
								}, needCamera, needAlbum, true);
							}
							picTypePopup.showPopup();
						}
                    }else {
                        ToastUtil.show(getContext(),"最多选择"+getContentLengthLimit()+"个文件");
                    }
                }
            });
            nodeLayout.addView(addButton);

            ViewRegistry.register(this);
        }
		
		// Preset files become rows through the same path as picked ones, so any local paths among
		// them also count as pending.
		if(viewData.attrValue!=null&&viewData.attrValue instanceof AttrValueJ) {
			ArrayList<FileInfo> fileInfos=((AttrValueJ)viewData.attrValue).files;
			if(fileInfos.size()>0) {
				for(FileInfo fileInfo:fileInfos) {
					addFileItem(fileInfo);
				}
			}
		}
	}
	
	private void addFileItem(final FileInfo fileInfo) {
		// The theme's spacing and left inset size the margins below; the left inset also pads the
		// delete icon on its right.
		int baseSpacing = (int)getTheme().getSpacing();
		int minWH = (int) getTheme().getLeftInset();
		// Counted before any view is built, so each row added for a local path adds exactly one to
		// the pending count.
		if(FilePathUtils.isLocalFile(fileInfo.path)) {
			localFileCount++; 
		}
		// Only for the first file: a divider (writable mode only) and then the list container are
		// appended below the header, in that order.
		if(contentLayout==null) {
			if(isWritable()) {
				addHorizontalDividerDefault(this);
			}
			//内容
			contentLayout=new LinearLayout(getContext());
			contentLayout.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT));
			contentLayout.setOrientation(LinearLayout.VERTICAL);
			addView(contentLayout);
		}
		//单个文件布局	
		LinearLayout nodeLayout=new LinearLayout(getContext());
		nodeLayout.setMinimumHeight(getTheme().getDimensionPx(R.dimen.x88));
		// Style type 2 gives white rows with no gap between them. Other styles use common_bg2 rows
		// separated by a bottom margin of half the base spacing; for example, 24px spacing gives
		// 12px.
		if(2==getTheme().getStyleType()) {
			nodeLayout.setBackgroundColor(getTheme().getColorValue(R.color.white));
            LinearLayout.LayoutParams layoutParams=new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
            nodeLayout.setLayoutParams(layoutParams);
		}else {
			LinearLayout.LayoutParams layoutParams=new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
			layoutParams.bottomMargin=baseSpacing/2;
			nodeLayout.setLayoutParams(layoutParams);
			nodeLayout.setBackgroundColor(getTheme().getColorValue(R.color.common_bg2));
		}
		// The tag is the only link from a row back to its file. The click handler, the delete
		// button, getInputDataForSave, getRequestData and removeAttrValue all read it.
		nodeLayout.setTag(fileInfo);
		nodeLayout.setOrientation(LinearLayout.HORIZONTAL);
		nodeLayout.setGravity(Gravity.CENTER_VERTICAL);
		nodeLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				FileInfo currentFile=(FileInfo)view.getTag();
				try{
					// Pictures open in the in-app image viewer. Other local files go to an
					// external ACTION_VIEW app with a URI from FileUriUtil and a MIME type from
					// showType. Non-local files open in the preview activity.
					if("picture".equals(currentFile.logicType)) {
						ArrayList<String> imgPaths=new ArrayList<>();
						imgPaths.add(currentFile.path);
						getTheme().getNavigator().goIntoImageViewerActivity((Activity)getContext(),imgPaths,false,getRequestCode());
					}else {
						if(FilePathUtils.isLocalFile(currentFile.path)) {
							Intent intent = new Intent();
	                        String mimeType = FilePathUtils.getMimeType(currentFile.showType);
	                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	                        intent.setAction("android.intent.action.VIEW");
	                        intent.setDataAndType(FileUriUtil.getUriForFile(new File(currentFile.path)), mimeType);
	                        // On API 24 and above the receiving app is also granted read access to
	                        // the URI.
	                        if (Build.VERSION.SDK_INT >= 24) {
	                            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
	                        }
						    FileUploadField.this.getContext().startActivity(intent);
						}else {
							getTheme().getNavigator().goIntoPreviewFileActivity((Activity)getContext(),currentFile);
						}
					}
				}catch(Exception e) {
					// Any failure, such as no installed app handling the MIME type, ends in a
					// toast instead of propagating.
					e.printStackTrace();
					ToastUtil.show(view.getContext(),"打开文件失败");
				}
			}
		});
		//icon
		ImageView iconImg=new ImageView(getContext());
		LinearLayout.LayoutParams iconImgLayoutParams=new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
		if(2==getTheme().getStyleType()) {
			if(isWritable()) {
				iconImgLayoutParams.leftMargin=minWH;
			}
		}else if(1==getTheme().getStyleType()) {
			iconImgLayoutParams.leftMargin=baseSpacing/2;
		}
		iconImgLayoutParams.rightMargin=baseSpacing;
		iconImg.setLayoutParams(iconImgLayoutParams);
		// The icon follows logicType; any value not listed, including null, gets the generic icon.
		if("doc".equals(fileInfo.logicType)) {
			iconImg.setImageResource(R.drawable.img_file_word_60);
		}else if("xls".equals(fileInfo.logicType)) {
			iconImg.setImageResource(R.drawable.img_file_excel_60);
		}else if("ppt".equals(fileInfo.logicType)) {
			iconImg.setImageResource(R.drawable.img_file_ppt_60);
		}else if("pdf".equals(fileInfo.logicType)) {
			iconImg.setImageResource(R.drawable.img_file_pdf_60);
		}else if("txt".equals(fileInfo.logicType)) {
			iconImg.setImageResource(R.drawable.img_file_txt_60);
		}else if("picture".equals(fileInfo.logicType)) {
			iconImg.setImageResource(R.drawable.img_file_image_60);
		}else {
			iconImg.setImageResource(R.drawable.img_file_other_60);
		}
		nodeLayout.addView(iconImg);
		//名字大小
		RelativeLayout textLayout=new RelativeLayout(getContext());
		// Width 0 with weight 1 lets the text block take all the width left after the icon.
		textLayout.setLayoutParams(new LayoutParams(0,LayoutParams.WRAP_CONTENT,1));
		nodeLayout.addView(textLayout);
		// This check runs before the row is added to contentLayout, so the first row gets no
		// divider and each later row gets one at the top of its text block.
		if(getAllFileNums()>0) {
			addHorizontalDividerDefault(textLayout);
		}
		//名字
		TextView fileNameTv=new TextView(getContext());
		fileNameTv.setId(R.id.template_file_name);
		RelativeLayout.LayoutParams fileNameLayoutParams=new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
		fileNameLayoutParams.bottomMargin=baseSpacing/2;
		fileNameLayoutParams.topMargin=baseSpacing/2;
		fileNameTv.setLayoutParams(fileNameLayoutParams);
		fileNameTv.setTextSize(TypedValue.COMPLEX_UNIT_PX,3f/4*getTheme().getBaseTextSize());
        fileNameTv.setTextColor(getTheme().getTextColor());
        fileNameTv.setText(fileInfo.name);
        textLayout.addView(fileNameTv);
        //大小
        TextView fileSizeTv=new TextView(getContext());
		RelativeLayout.LayoutParams fileSizeParams=new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
		// The size line sits below the name through the template_file_name id set above.
		fileSizeParams.addRule(RelativeLayout.BELOW,R.id.template_file_name);
		fileSizeParams.bottomMargin=baseSpacing/2;
		fileSizeTv.setLayoutParams(fileSizeParams);
		fileSizeTv.setTextSize(TypedValue.COMPLEX_UNIT_PX,11f/16*getTheme().getBaseTextSize());
		fileSizeTv.setTextColor(getTheme().getSubTextColor());
        fileSizeTv.setText(FileInfo.showSize(fileInfo.size));
        textLayout.addView(fileSizeTv);
        //删除
        if(isWritable()) {
            ImageView deleteImg=new ImageView(getContext());
            deleteImg.setPadding(0, 0,minWH, 0);
            RelativeLayout.LayoutParams deleteImgLayoutParams=new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
            deleteImgLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
            // -1 is RelativeLayout.TRUE, which pins the icon to the right edge of the text block.
            deleteImgLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT,-1);
			deleteImg.setLayoutParams(deleteImgLayoutParams);
			deleteImg.setImageResource(R.drawable.btn_close_small_red);
            deleteImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The icon's parent is textLayout and its grandparent is the row, whose tag
                    // gives the FileInfo. The count drops before removal, so a deleted local file
                    // stops counting as pending.
                    View parentView=(View)view.getParent().getParent();
                    if(FilePathUtils.isLocalFile(((FileInfo)parentView.getTag()).path)){
                        localFileCount--;
                    }
                    contentLayout.removeView(parentView);
                }
            });
            textLayout.addView(deleteImg);
        }
        contentLayout.addView(nodeLayout);
	}
	
	/**
	 * 获取所有文件数量
	 */
	private int getAllFileNums() {
		// Counts rows rather than stored data, so it is 0 before the first file and drops whenever
		// a row is deleted.
		if(contentLayout!=null) {
			return contentLayout.getChildCount();
		}
		return 0;
	}
	

	@Override
	protected String formatInputData(String inputData) {
		// While local files are pending, the input becomes empty and the required check is
		// skipped. Otherwise an empty required value shows the hint toast and returns null.
		if(localFileCount>0) {
			inputData="";
		}else {
			if (TextUtils.isEmpty(inputData)) {
				if (isRequired()) {
					ToastUtil.show(getContext(), getMarkedWords());
					return null;
				}
				inputData = "";
			}
		}
		return inputData;
	}
	
	@Override
	public String getInputDataForSave() {
		// Builds a JSON array with one object per tagged row, in display order, using the keys
		// fileName, filePath, fileSize and fileType. Returns an empty string when there is no
		// list, no rows or a JSONException.
		if(contentLayout!=null) {
			int fileNums=contentLayout.getChildCount();
			if(fileNums>0) {
				try {
					JSONArray dataArray=new JSONArray();
					FileInfo fileInfo;
					for(int i=0;i<fileNums;i++) {
						fileInfo=(FileInfo)contentLayout.getChildAt(i).getTag();
						if(fileInfo!=null) {
							JSONObject file2Json=new JSONObject();
							file2Json.put("fileName", fileInfo.name);
							file2Json.put("filePath", fileInfo.path);
							file2Json.put("fileSize", fileInfo.size);
							file2Json.put("fileType", fileInfo.showType);
							dataArray.put(file2Json);
						}
					}
					return dataArray.toString();
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
		return "";
	}

	@Override
	public boolean isReady() {
		// True while any local row has not yet had its path replaced by removeAttrValue or been
		// deleted.
		return localFileCount>0;
	}

	@Override
	public String getRequestType() {
		return "file";
	}

	@Override
	public Object getRequestData() {
		FileInfo fileInfo;
		// Expects contentLayout to exist. Returns the first local path in row order, or null when
		// none remain.
		for (int i = 0; i < contentLayout.getChildCount(); i++) {
			LinearLayout child = (LinearLayout) contentLayout.getChildAt(i);
			if (child.getTag() != null) {
				fileInfo = (FileInfo) child.getTag();
				if (FilePathUtils.isLocalFile(fileInfo.path)) {
					return fileInfo.path;
				}
			}
		}
		return null;
	}

	@Override
	public void setAttrValue(AttrValue attrValue) {
		// Appends a row for each file without removing existing rows; other value types and null
		// or empty lists are ignored.
		if(attrValue!=null&&attrValue instanceof AttrValueJ) {
			ArrayList<FileInfo> fileInfos=((AttrValueJ)attrValue).files;
			if(fileInfos!=null&&fileInfos.size()>0) {
				for(FileInfo fileInfo:fileInfos) {
					addFileItem(fileInfo);
				}
			}
		}
	}

	@Override
	public TemplateViewInfo getTemplateData() {
		return getViewData();
	}

	@Override
	public void setAttrValue(int requestCode, AttrValue attrValue) {
		// Only results carrying this field's request code are taken. Each id is treated as a file
		// path, and paths with no existing file are skipped.
		if(getRequestCode()==requestCode&&attrValue!=null&&attrValue instanceof AttrValueD) {
			AttrValueD attrValueD=(AttrValueD)attrValue;
			if(attrValueD.ids!=null&&attrValueD.ids.size()>0) {
				for(String filePath:attrValueD.ids) {
                    File file=new File(filePath);
					if(file.exists()) {
						FileInfo fileInfo=new FileInfo();
						fileInfo.name=file.getName();
						fileInfo.size=file.length();
						fileInfo.path=filePath;
						// showType comes from the path and logicType from showType; logicType then
						// picks the row icon and decides whether a tap opens the image viewer.
						fileInfo.showType=FilePathUtils.getShowType(filePath);
						fileInfo.logicType=FilePathUtils.getLogicType(fileInfo.showType);
						addFileItem(fileInfo);
					}
				}
			}
		}
	}

	@Override
	public void removeAttrValue(int requestCode, AttrValue attrValue) {
		if(getRequestCode()==requestCode&&attrValue!=null) {
			AttrValueD attrValueD=(AttrValueD)attrValue;
			if(attrValueD.ids!=null) {
				// The first local row in order gets the first id as its path and stops counting as
				// local. One call handles one row, the same row whose path getRequestData returns.
				for(int i = 0; i< contentLayout.getChildCount(); i++) {
					LinearLayout child=(LinearLayout)contentLayout.getChildAt(i);
	                if(child.getTag()!=null){
	                    FileInfo fileInfo=(FileInfo)child.getTag();
	                    if(FilePathUtils.isLocalFile(fileInfo.path)){
	                    	localFileCount--;
	                        fileInfo.path=attrValueD.ids.get(0);
	                        break;
	                    }
	                }
				}
			}
		}
	}
}
