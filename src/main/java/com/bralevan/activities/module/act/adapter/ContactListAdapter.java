/*
 * Binds ContactInfo records to rows. Shows a local default avatar when there is no URL; otherwise
 * loads the small-size image, with the same default passed as fallback.
 */
package com.bralevan.activities.module.act.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.bralevan.activities.R;
import com.bralevan.common.adapter.BaseListAdapter;
import com.bralevan.common.adapter.CommonViewHolder;
import com.bralevan.model.basic.im.model.ContactInfo;
import com.framework.lib.image.ImageLoader;

import java.util.List;

/**
 * Rows of activity members: avatar and nickname.
 */
public class ContactListAdapter extends BaseListAdapter<ContactInfo> {

    public ContactListAdapter(Context context, List<ContactInfo> items) {
        super(context, items, R.layout.act_contact_list_item);
    }

    @Override
    public void bindItem(CommonViewHolder holder, ContactInfo item) {
        ImageView avatar = holder.findView(R.id.contact_item_img);
        // Null or empty URLs skip the network load entirely, so no request goes to the bare
        // prefix.
        if (TextUtils.isEmpty(item.getAvatarUrl())) {
            avatar.setImageResource(R.drawable.headportrait_default_84x84);
        } else {
            // The avatar path is appended straight after the small-image prefix, with no separator
            // added.
            ImageLoader.loadObjectDefault(context, avatar, "https://pic.estate.example/small" + item.getAvatarUrl(), R.drawable.headportrait_default_84x84);
        }
        ((TextView) holder.findView(R.id.contact_item_name)).setText(item.getNickname());
    }
}
