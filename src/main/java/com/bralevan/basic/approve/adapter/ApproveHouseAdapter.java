/*
 * Binds one reported-house row, switching between a success panel and a failure or pending panel
 * based on the item's authFlag. Approved houses show the name, a member count and a default-house
 * marker. Rejected houses offer a reapply action. Any other flag is shown as still under review,
 * with a call action only when the stored user info has a community phone number. Each clickable
 * view carries the bound item as its tag and shares the one listener passed in, so that listener
 * tells actions apart by view id and reads the item back from the tag.
 */
package com.bralevan.basic.approve.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bralevan.basic.R;
import com.bralevan.common.adapter.BaseListAdapter;
import com.bralevan.common.adapter.CommonViewHolder;
import com.bralevan.model.base.preferences.UserInfoPreferences;
import com.bralevan.model.basic.numeric.enums.ApproveHouseStatusEnums;
import com.bralevan.model.basic.numeric.model.ApproveHouseInfo;

import java.util.List;

/**
 * 已报房屋列表
 */
public class ApproveHouseAdapter extends BaseListAdapter<ApproveHouseInfo> {

    /**
     * Shared by the default marker, the success panel and the failure action of every row; it
     * reads the ApproveHouseInfo back from the clicked view's tag.
     */
    private View.OnClickListener clickListener;

    public ApproveHouseAdapter(Context context, List<ApproveHouseInfo> list, int layoutId, View.OnClickListener clickListener) {
        super(context, list, layoutId);
        this.clickListener = clickListener;
    }

    @Override
    public void bindItem(CommonViewHolder holder, ApproveHouseInfo bean) {
        LinearLayout success_lay = (LinearLayout) holder.findView(R.id.success_lay);
        TextView house_name = (TextView) holder.findView(R.id.house_name);
        TextView house_member = (TextView) holder.findView(R.id.house_member);
        TextView default_house = (TextView) holder.findView(R.id.default_house);

        RelativeLayout fail_lay = (RelativeLayout) holder.findView(R.id.fail_lay);
        TextView fail_action = (TextView) holder.findView(R.id.fail_action);
        TextView fail_house_name = (TextView) holder.findView(R.id.fail_house_name);
        TextView fail_tips = (TextView) holder.findView(R.id.fail_tips);
        // Both panels are toggled in every branch because rows are recycled; a panel left visible
        // by a previous item would otherwise stay on screen.
        if (ApproveHouseStatusEnums.APPLY_SUCCESS.value() == bean.authFlag) {
            success_lay.setVisibility(View.VISIBLE);
            fail_lay.setVisibility(View.GONE);

            house_name.setText(bean.houseName);
            house_member.setText(context.getString(R.string.apply_success, bean.userCount));
            Drawable topRight = null;
            // Only the string "1" counts as default; null or any other value gets the unselected
            // icon.
            if ("1".equals(bean.defaultFlag)) {
                topRight = context.getResources().getDrawable(R.drawable.btn_list_select_w);
            } else {
                topRight = context.getResources().getDrawable(R.drawable.btn_list_select_w_nor);
            }
            if (topRight != null) {
                // Compound drawables set this way need explicit bounds or they are not drawn, so
                // the drawable's minimum size is used.
                topRight.setBounds(0, 0, topRight.getMinimumWidth(), topRight.getMinimumHeight());
                default_house.setCompoundDrawables(topRight, null, null, null);
            }
            default_house.setTag(bean);
            default_house.setOnClickListener(clickListener);

        } else if (ApproveHouseStatusEnums.APPLY_FAIL.value() == bean.authFlag) {
            success_lay.setVisibility(View.GONE);
            fail_lay.setVisibility(View.VISIBLE);

            fail_house_name.setText(bean.houseName);
            fail_action.setVisibility(View.VISIBLE);
            fail_action.setText(R.string.reapply);
            fail_tips.setText(R.string.apply_fail);

        } else {
            success_lay.setVisibility(View.GONE);
            fail_lay.setVisibility(View.VISIBLE);

            fail_house_name.setText(bean.houseName);
            // The call action is hidden when the stored community phone number is empty, so no
            // call tap is offered without a number.
            if (!TextUtils.isEmpty(UserInfoPreferences.getInstance().getUserInfo().communityTel)) {
                fail_action.setVisibility(View.VISIBLE);
                fail_action.setText(R.string.to_approve_call);
            } else {
                fail_action.setVisibility(View.GONE);
            }
            fail_tips.setText(R.string.applying);
        }
        // Tags and listeners are set on both panels whatever the branch, so hidden views also hold
        // the current item instead of one from a recycled row.
        success_lay.setTag(bean);
        success_lay.setOnClickListener(clickListener);
        fail_action.setTag(bean);
        fail_action.setOnClickListener(clickListener);
    }
}
