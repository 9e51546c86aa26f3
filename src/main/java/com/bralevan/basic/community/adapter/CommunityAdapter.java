/*
 * Binds each CommunityInfo's name and city into a row and hides the divider on the final row.
 */
package com.bralevan.basic.community.adapter;

import android.content.Context;
import android.view.View;

import com.bralevan.basic.R;
import com.bralevan.common.adapter.BaseListAdapter;
import com.bralevan.common.adapter.CommonViewHolder;
import com.bralevan.model.basic.owner.model.CommunityInfo;

import java.util.List;

/**
 * 选择小区列表的适配器
 */
public class CommunityAdapter extends BaseListAdapter<CommunityInfo> {
  public CommunityAdapter(Context context, List<CommunityInfo> items,int layoutId) {
    super(context, items,layoutId);
  }

  @Override
  public void bindItem(CommonViewHolder holder, CommunityInfo item) {
    holder.setText(R.id.community_name,item.name);
    holder.setText(R.id.city_name,item.city);

    // position and items are not declared here, so they come from BaseListAdapter; for 5 items,
    // only index 4 hides the line.
    if (position == items.size() - 1) {
      holder.findView(R.id.item_line).setVisibility(View.GONE);
    } else {
      holder.findView(R.id.item_line).setVisibility(View.VISIBLE);
    }
  }
}
