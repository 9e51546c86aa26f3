/*
 * Binds CommunityInfo rows showing a name, an optional city, a delete icon and a hidden check
 * mark. Taps on the name area and the delete icon go to listeners supplied by the caller, and each
 * view is tagged with the community id. toggleEditMode flips editMode and redraws, and isEditMode
 * reports the current value.
 */
package com.bralevan.basic.community.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bralevan.basic.R;
import com.bralevan.common.adapter.BaseListAdapter;
import com.bralevan.common.adapter.CommonViewHolder;
import com.bralevan.model.basic.owner.model.CommunityInfo;

import java.util.List;

public class CommunityEditAdapter extends BaseListAdapter<CommunityInfo> {

  private boolean editMode = false;
  private View.OnClickListener deleteClickListener;
  private View.OnClickListener itemClickListener;

  private Context context11;

  /**
   * Leaves itemClickListener null, so name areas get no click handler.
   */
  public CommunityEditAdapter(Context context, List<CommunityInfo> items, int layout, View.OnClickListener l) {
    super(context, items, layout);
    this.context11 = context;
    this.deleteClickListener = l;
  }

  public CommunityEditAdapter(Context context, List<CommunityInfo> items, int layout,
                              View.OnClickListener cl, View.OnClickListener dl) {
    super(context, items, layout);
    this.context11 = context;
    this.deleteClickListener = dl;
    this.itemClickListener = cl;
  }

  /**
   * 切换编辑模式或正常模式
   */
  public void toggleEditMode() {
    editMode = !editMode;
    notifyDataSetChanged();
  }

  /**
   * 获取当前模式状态
   */
  public boolean isEditMode() {
    return editMode;
  }

  @Override
  public void bindItem(CommonViewHolder holder, CommunityInfo item) {
    holder.setText(R.id.name, item.name);
    TextView cityTv = (TextView) holder.findView(R.id.city_tv_item);
    // TextUtils.isEmpty treats both null and "" as empty; visibility is set in both branches
    // because rows are recycled.
    if (!TextUtils.isEmpty(item.city)) {
      cityTv.setText(item.city);
      cityTv.setVisibility(View.VISIBLE);
    } else {
      cityTv.setVisibility(View.GONE);
    }
    ImageView delete = (ImageView) holder.findView(R.id.delete);
    LinearLayout nameLl = (LinearLayout) holder.findView(R.id.name_ll);
    nameLl.setTag(item.id);
    // The listener is set on every bind, even to null, so a recycled row never keeps another row's
    // listener.
    nameLl.setOnClickListener(itemClickListener);

    delete.setTag(item.id);
    delete.setOnClickListener(deleteClickListener);
    delete.setVisibility(View.VISIBLE);
    holder.findView(R.id.checked).setVisibility(View.GONE);
    // The background is reset on each bind so a recycled row starts white.
    holder.getRootView().setBackgroundColor(context11.getResources().getColor(R.color.white));
  }
}
