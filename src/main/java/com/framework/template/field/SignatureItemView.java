/*
 * Shows a captured signature image, or a hint until one exists. Taps on the container, the hint,
 * the image and the arrow all ask the navigator to open the signature screen with the title, the
 * current id and the request code. setAttrValue stores a returned AttrValueA and reloads the
 * image. getRequestData exposes the id as a one-element list only when it is a local file, and
 * isReady reports whether an id is present. Saving serialises the AttrValueA as JSON.
 */
package com.framework.template.field;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.framework.lib.image.ImageLoader;
import com.framework.lib.util.FilePathUtils;
import com.framework.lib.util.StringUtils;
import com.framework.lib.util.ToastUtil;
import com.framework.template.R;
import com.framework.template.base.TemplateItemView;
import com.framework.template.registry.TemplateItem;
import com.framework.template.registry.ViewRegistry;
import com.framework.template.model.TemplateViewInfo;
import com.framework.template.model.value.AttrValue;
import com.framework.template.model.value.AttrValueA;
import com.framework.template.model.value.AttrValueD;
import com.framework.template.style.TemplateStyle;

import java.util.ArrayList;
import java.util.List;

public class SignatureItemView extends TemplateItemView implements View.OnClickListener,TemplateItem{
	/**
	 * Created on the first non-empty id and then reused.
	 */
	private ImageView iconView;
	private LinearLayout container;
	/**
	 * Shows the marked words as a hint and is hidden once an image is shown.
	 */
	private TextView idView;

	public SignatureItemView(Context context, TemplateStyle style, TemplateViewInfo viewInfo) {
		super(context, style, viewInfo);
	}

	@Override
	public void populateView(Context context, TemplateStyle style,TemplateViewInfo viewInfo) {
		addOwnTitleLabel();
		this.container = addLinearLayout(this, 0, getTheme().getItemSpacing(),0,0,-2, 1);
		this.container.setOnClickListener(this);
		this.idView = addValueView(this.container,getMarkedWords(),null, 0);
		this.idView.setOnClickListener(this);
		loadIcon(context);
		addArrowIcon(context);
		ViewRegistry.register(this);
	}

	private void addArrowIcon(Context context){
		ImageView arrowImgView=new ImageView(context);
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-2, -2);
		// 16 is Gravity.CENTER_VERTICAL. The arrow is added to this view after the container, so
		// it sits at the end of the row.
		layoutParams.gravity=16;
		arrowImgView.setLayoutParams(layoutParams);
		arrowImgView.setImageResource(R.drawable.arrow_btn);
		arrowImgView.setOnClickListener(this);
		addView(arrowImgView);
	}
	
	private void loadIcon(Context context){
		if(getViewData().attrValue!=null&&getViewData().attrValue instanceof AttrValueA) {
			AttrValueA tempAttrValueA = ((AttrValueA) getViewData().attrValue);
			String str = tempAttrValueA.id;
			// An empty or null id leaves the hint visible and creates no image.
			if (!TextUtils.isEmpty(str)) {
				// The image view is created only once, so repeated results replace the picture
				// instead of adding more views.
				if (this.iconView==null) {
					this.iconView = new ImageView(getContext());
					LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(getTheme().getDimensionPixelSize(R.dimen.x126),getTheme().getDimensionPixelSize(R.dimen.x126));
					this.iconView.setLayoutParams(layoutParams);
					this.iconView.setScaleType(ImageView.ScaleType.CENTER_CROP);
					this.container.addView(this.iconView);
					this.iconView.setOnClickListener(this);
				}
				this.idView.setVisibility(View.GONE);
				// A local path or full URL is loaded as it is. Any other id is appended to the
				// theme's image base URL. While loading, or if loading fails, a default icon is
				// shown.
				if (FilePathUtils.isLocalFile(str) || StringUtils.isUrl(str)) {
					ImageLoader.load(getContext(), this.iconView, str, R.drawable.service_icon_default);
				} else {
					ImageLoader.load(getContext(), this.iconView, getTheme().getImageBaseUrl() + str, R.drawable.service_icon_default);
				}
			}
		}
	}

	@Override
	protected String formatInputData(String content) {
		// An empty value fails only when the field is required: it shows a toast and returns null.
		if(TextUtils.isEmpty(content)&&isRequired()){
			content=null;
			ToastUtil.show(getContext(),getMarkedWords());
		}
		return content;
	}

	@Override
	public String getInputDataForSave() {
		if(getViewData().attrValue!=null&&getViewData().attrValue instanceof AttrValueA)
			return ((AttrValueA)getViewData().attrValue).toJsonStr();
		return "";
	}

	@Override
	public void setAttrValue(int requestCode, AttrValue attrValue) {
		// Results carrying another request code or a non-AttrValueA value are ignored.
		if(getRequestCode()==requestCode&&attrValue!=null&&attrValue instanceof AttrValueA) {
			getViewData().attrValue = attrValue;
			loadIcon(getContext());
		}
	}

	@Override
	public void removeAttrValue(int requestCode, AttrValue attrValue) {
		// Only the first id of a non-empty AttrValueD is kept. loadIcon is not called, so the
		// displayed image stays the same.
		if(getRequestCode()==requestCode&&attrValue!=null&&attrValue instanceof AttrValueD) {
			AttrValueD tempAttrValueD=(AttrValueD) attrValue;
			if(tempAttrValueD.ids!=null&&tempAttrValueD.ids.size()>0)
				getViewData().attrValue=new  AttrValueA(tempAttrValueD.ids.get(0));
		}
	}
	@Override
	public Object getRequestData() {
		// Returns a one-element list only for a local file. A remote or empty id, or any other
		// value type, gives null.
		if(getViewData().attrValue!=null&&getViewData().attrValue instanceof AttrValueA){
			AttrValueA tempAttrValueA=(AttrValueA)getViewData().attrValue;
			if(!TextUtils.isEmpty(tempAttrValueA.id)){
				if(FilePathUtils.isLocalFile(tempAttrValueA.id)){
					List<String> temp=new ArrayList<String>();
					temp.add(tempAttrValueA.id);
					return temp;
				}
			}
		}

		return null;
	}

	@Override
	public boolean isReady() {
		// Ready exactly when an AttrValueA with a non-empty id is stored.
		if(getViewData().attrValue!=null&&getViewData().attrValue instanceof AttrValueA){
			AttrValueA tempAttrValueA=(AttrValueA) getViewData().attrValue;
			return !TextUtils.isEmpty(tempAttrValueA.id);
		}

		return false;
	}
	
	@Override
	public TemplateViewInfo getTemplateData() {
		return getViewData();
	}

	@Override
	public void onClick(View v) {
		// The navigator receives the current id, or null when no AttrValueA is stored.
		String attrInstId=null;
		if(getViewData().attrValue!=null&&getViewData().attrValue instanceof AttrValueA)
			attrInstId=((AttrValueA)getViewData().attrValue).id;
		getTheme().getNavigator().goIntoSignatureActivity((Activity)getContext(),getTitle(),attrInstId,getRequestCode());
	}

	@Override
	public String getRequestType() {
		return "signature";
	}
}
