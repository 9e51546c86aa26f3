/*
 * Base for multi-type RecyclerView message adapters. The context constructor registers view type 0
 * with the plain message layout and precomputes itemLayoutParams: an image box the screen width
 * minus x100 wide, at a 280:650 height ratio, with x20 margins. convert forwards each bind to
 * convertItem, which does nothing until a subclass overrides it.
 */
package com.bralevan.basic.message.adapter;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bralevan.base.utils.ScreenUtils;
import com.bralevan.basic.R;
import com.bralevan.model.basic.message.model.MessageInfo;
import com.framework.lib.adapter.recycler.BaseMultiItemQuickAdapter;
import com.framework.lib.adapter.recycler.BaseViewHolder;

import java.util.List;

/**
 * 消息适配器
 */

public abstract class MessageMultiItemAdapter extends BaseMultiItemQuickAdapter<MessageInfo, BaseViewHolder> {

    protected Context context;
    protected LinearLayout.LayoutParams itemLayoutParams;

    /**
     * This constructor leaves context and itemLayoutParams null and registers no item type.
     */
    public MessageMultiItemAdapter(List<MessageInfo> data) {
        super(data);
    }

    public MessageMultiItemAdapter(Context context, List<MessageInfo> data) {
        this(data);
        this.context = context;
        addItemType(0, R.layout.item_propertypublicservice);
        int width = ScreenUtils.getScreenWidth() - ScreenUtils.getDimenPixelSize(this.context, R.dimen.x100);
        // Example: a width of 1000 px gives (int)(280000 / 650f) = 430 px.
        int imageHeight = (int) (width * 280 / 650f);
        itemLayoutParams = new LinearLayout.LayoutParams(width, imageHeight);
        itemLayoutParams.topMargin = ScreenUtils.getDimenPixelSize(context, R.dimen.x20);
        itemLayoutParams.leftMargin = ScreenUtils.getDimenPixelSize(context, R.dimen.x20);
        itemLayoutParams.rightMargin = ScreenUtils.getDimenPixelSize(context, R.dimen.x20);
   }

    protected void setHtmlText(TextView textView, String source) {
        // Null or empty text renders as an empty string.
        if (TextUtils.isEmpty(source)) {
            source = "";
        }
   		textView.setText(Html.fromHtml(source));
    }

    protected void convertItem(BaseViewHolder helper, MessageInfo item) {}

    @Override
    protected void convert(BaseViewHolder helper, MessageInfo item) {
        convertItem(helper, item);
    }
}
