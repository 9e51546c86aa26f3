/*
 * Base for list adapters of MessageInfo that inflate item_propertypublicservice for every row. It
 * precomputes itemLayoutParams, an image box the screen width minus x100 wide, at a 280:650 height
 * ratio, with x20 top, left and right margins. setHtmlText renders null or empty text as an empty
 * string, and bindItem binds nothing until a subclass overrides it.
 */
package com.bralevan.basic.message.adapter;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bralevan.base.utils.ScreenUtils;
import com.bralevan.basic.R;
import com.bralevan.common.adapter.BaseListAdapter;
import com.bralevan.common.adapter.CommonViewHolder;
import com.bralevan.model.basic.message.model.MessageInfo;

import java.util.List;

/**
 * 消息适配器
 */

public abstract class MessageBaseAdapter extends BaseListAdapter<MessageInfo> {

	protected LinearLayout.LayoutParams itemLayoutParams;

	public MessageBaseAdapter(Context context, List<MessageInfo> items) {
		super(context, items, R.layout.item_propertypublicservice);
		int width = ScreenUtils.getScreenWidth() - ScreenUtils.getDimenPixelSize(this.context, R.dimen.x100);
		// Example: a width of 1000 px gives (int)(280000 / 650f) = 430 px.
		int imageHeight = (int) (width * 280 / 650f);
		itemLayoutParams = new LinearLayout.LayoutParams(width, imageHeight);
		itemLayoutParams.topMargin = ScreenUtils.getDimenPixelSize(context, R.dimen.x20);
		itemLayoutParams.leftMargin = ScreenUtils.getDimenPixelSize(context, R.dimen.x20);
		itemLayoutParams.rightMargin = ScreenUtils.getDimenPixelSize(context, R.dimen.x20);
	}

	protected void setHtmlText(TextView textView, String source) {
		if (TextUtils.isEmpty(source)) {
			source = "";
		}
		textView.setText(Html.fromHtml(source));
	}
	
	@Override
	public void bindItem(CommonViewHolder holder, MessageInfo model) {

	}
}
