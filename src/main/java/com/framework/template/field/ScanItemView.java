/*
 * Holds a value captured by a QR scan screen. A tap on the text asks the navigator to open the
 * scanner with this field's title and request code. setAttrValue writes the returned AttrValueA's
 * showContent() into the text. Saving and validation work only from that displayed text; the view
 * data's attrValue is never updated. The field registers with ViewRegistry whether or not it is
 * writable.
 */
package com.framework.template.field;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.framework.lib.util.ToastUtil;
import com.framework.template.R;
import com.framework.template.base.TemplateItemView;
import com.framework.template.registry.TemplateItem;
import com.framework.template.registry.ViewRegistry;
import com.framework.template.model.TemplateViewInfo;
import com.framework.template.model.value.AttrValue;
import com.framework.template.model.value.AttrValueA;
import com.framework.template.model.value.ShowValue;
import com.framework.template.style.TemplateStyle;

public class ScanItemView extends TemplateItemView implements View.OnClickListener,TemplateItem {
	private TextView valueView;
	public ScanItemView(Context context, TemplateStyle style, TemplateViewInfo viewInfo) {
		super(context, style, viewInfo);
	}

	@Override
	public void populateView(Context context, TemplateStyle style,TemplateViewInfo viewInfo) {
		addOwnTitleLabel();
		// The marked words serve as the hint. The initial text is the ShowValue content, or empty
		// for any other value.
		this.valueView = addArrowField(this, 0,1, 0.0F, getMarkedWords(), (viewInfo.attrValue!=null&&viewInfo.attrValue instanceof ShowValue)?
				((ShowValue)viewInfo.attrValue).showContent():"",0,0);
		Drawable scanIconDrawable = ContextCompat.getDrawable(context, R.drawable.btn_list_scan);
		// setCompoundDrawables draws nothing unless the drawable has bounds, so the icon's minimum
		// size is applied first.
		scanIconDrawable.setBounds(0, 0, scanIconDrawable.getMinimumWidth(), scanIconDrawable.getMinimumHeight());
		this.valueView.setCompoundDrawables(null, null, scanIconDrawable, null);
		// getTheme() is dereferenced here without the null check used in onClick, so a theme must
		// exist when the view is populated.
		this.valueView.setCompoundDrawablePadding((int)getTheme().getDrawablePadding());
		this.valueView.setSingleLine();
		this.valueView.setOnClickListener(this);
		ViewRegistry.register(this);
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
		// The saved value is whatever setAttrValue last displayed, or the initial text, trimmed.
		return this.valueView.getText().toString().trim();
	}

	@Override
	public void onClick(View v) {
		if(getTheme()!=null&&getTheme().getNavigator()!=null){
			getTheme().getNavigator().goIntoQrScanActivity((Activity)getContext(),getTitle(),"",getRequestCode());
		}
	}

	@Override
	public void setAttrValue(int requestCode, AttrValue attrValue) {
		// Results carrying another request code, a null value or a non-AttrValueA value are
		// ignored.
		if(getRequestCode()==requestCode&&attrValue!=null&&attrValue instanceof AttrValueA){
			this.valueView.setText(((AttrValueA)attrValue).showContent());
		}
	}

	@Override
	public void removeAttrValue(int requestCode, AttrValue attrValue) {

	}

	@Override
	public Object getRequestData() {
		return null;
	}

	@Override
	public String getRequestType() {
		return "scan";
	}

	@Override
	public boolean isReady() {
		return false;
	}

	@Override
	public TemplateViewInfo getTemplateData() {
		// Unlike the other registered fields, this one reports no template data.
		return null;
	}
}
