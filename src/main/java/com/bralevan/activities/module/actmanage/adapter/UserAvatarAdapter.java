/*
 * Binds a row of avatar images from string paths. The literal "more" shows the more icon. A
 * non-empty path is loaded from the image-host prefix. An empty or null path shows the 84x84
 * default head portrait.
 */
package com.bralevan.activities.module.actmanage.adapter;

import android.content.Context;
import android.text.TextUtils;

import com.bralevan.activities.R;
import com.bralevan.base.view.widget.UhomeHeaderImageView;
import com.bralevan.common.adapter.BaseListAdapter;
import com.bralevan.common.adapter.CommonViewHolder;
import com.framework.lib.image.ImageLoader;

import java.util.List;

/**
 * 用户头像
 */
public class UserAvatarAdapter extends BaseListAdapter<String> {

    private Context mContext;
    public UserAvatarAdapter(Context context, List<String> items,  int layoutId) {
        super(context, items, layoutId);
        this.mContext = context;
    }

    @Override
    public void bindItem(CommonViewHolder holder, String item) {
        UhomeHeaderImageView img = holder.findView(R.id.useritem_img);

        // The border width is reset to zero on every bind, whatever the item is.
        img.setBorderWidth(0);
            // "more".equals(item) is null-safe, so a null item falls through to the isEmpty check
            // and gets the default image.
            if("more".equals(item)){
                img.setImageResource(R.drawable.icon_more);
            }else {
                if (!TextUtils.isEmpty(item)) {
                    ImageLoader.loadAvatarImage(mContext, img, "https://pic.media-host.example/small" + item, R.drawable.headportrait_default_84x84);
                } else {
                    img.setImageResource(R.drawable.headportrait_default_84x84);
                }
            }
    }

}
