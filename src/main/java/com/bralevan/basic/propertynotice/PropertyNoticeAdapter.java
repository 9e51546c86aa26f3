/*
 * Binds each notice to a list row showing thumbnail, title and release date. Implementing
 * LoadMoreModule provides the load-more footer that the activity drives through getLoadMoreModule.
 */
package com.bralevan.basic.propertynotice;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.bralevan.base.utils.DateFormatter;
import com.bralevan.basic.R;
import com.framework.lib.image.ImageLoader;

import java.util.List;

public class PropertyNoticeAdapter extends BaseQuickAdapter<PropertyNoticeResult.NoticeItem, BaseViewHolder> implements LoadMoreModule {
    public PropertyNoticeAdapter(List<PropertyNoticeResult.NoticeItem> data) {
        super(R.layout.property_notice_list_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, PropertyNoticeResult.NoticeItem item) {
        bindItem(helper, item);
    }

    protected void bindItem(BaseViewHolder helper, PropertyNoticeResult.NoticeItem item) {
        // The stored image path is appended to a fixed host and loaded together with a default
        // drawable resource.
        ImageLoader.load(getContext(), (ImageView) helper.getView(R.id.basic_property_notice_list_item_img_icon),
                "https://pic.community-app.example" + item.getImage(),R.drawable.pic_default_100x75,16);
        helper.setText(R.id.basic_property_notice_list_item_tv_title, item.getTitle());
        // releaseTime is treated as seconds and scaled to milliseconds, so 1000 becomes 1000000,
        // before formatting with the label prefix.
        String times = DateFormatter.format(item.getReleaseTime() * 1000L, "发布时间：yyyy-MM-dd");
        helper.setText(R.id.basic_property_notice_list_item_tv_time, times);
    }
}
