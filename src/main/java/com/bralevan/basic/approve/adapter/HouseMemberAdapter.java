/*
 * Binds one house-member row: avatar, nickname, relation label, a masked phone number and a delete
 * button. The relation label comes from HouseRelationEnums. The delete button appears only for the
 * three non-owner relations when the adapter was created with memberType "2"; owners and unknown
 * relations never get it. The delete button carries the member as its tag and reports to the
 * listener passed in.
 */
package com.bralevan.basic.approve.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bralevan.base.view.widget.UhomeHeaderImageView;
import com.bralevan.basic.R;
import com.bralevan.common.adapter.BaseListAdapter;
import com.bralevan.common.adapter.CommonViewHolder;
import com.bralevan.model.basic.numeric.enums.HouseRelationEnums;
import com.bralevan.model.basic.numeric.model.HouseMemberInfo;
import com.framework.lib.image.ImageLoader;

import java.util.List;

/**
 * 房屋成员列表
 */
public class HouseMemberAdapter extends BaseListAdapter<HouseMemberInfo> {
    private Context mContext;
    private View.OnClickListener clickListener;
    /**
     * Compared against "2" in bindItem; any other value, including null, hides every delete
     * button.
     */
    private String memberType;

    public HouseMemberAdapter(Context context, List<HouseMemberInfo> list, int layoutId, View.OnClickListener clickListener, String memberType) {
        super(context, list, layoutId);
        this.mContext = context;
        this.clickListener = clickListener;
        this.memberType = memberType;
    }

    @Override
    public void bindItem(CommonViewHolder holder, HouseMemberInfo bean) {
        UhomeHeaderImageView member_icon = (UhomeHeaderImageView) holder.findView(R.id.member_icon);
        TextView member_name = (TextView) holder.findView(R.id.member_name);
        TextView member_type = (TextView) holder.findView(R.id.member_type);
        TextView member_phone = (TextView) holder.findView(R.id.member_phone);
        ImageView member_delete = (ImageView) holder.findView(R.id.member_delete);

        member_icon.setBorderWidth(0);
        // Removes the avatar border and rounds its corners by the x6 dimension.
        member_icon.setmCornerRadius(mContext.getResources().getDimensionPixelSize(R.dimen.x6));
        // The member's userIco path is appended to a fixed image host; the default head portrait
        // is the placeholder image.
        ImageLoader.loadImage(mContext, member_icon, "https://pic.example" + bean.userIco, R.drawable.headportrait_default_60x60);

        member_name.setText(bean.nickName);
        // The delete button is always hidden on an owner row, whatever memberType is.
        if (HouseRelationEnums.OWNER.value() == bean.houseRelation) {
            member_type.setText(HouseRelationEnums.OWNER.tagName());
            member_delete.setVisibility(View.GONE);
        } else if (HouseRelationEnums.OWNER_MEMBER.value() == bean.houseRelation) {
            member_type.setText(HouseRelationEnums.OWNER_MEMBER.tagName());
            member_delete.setVisibility(String.valueOf(2).equals(memberType) ? View.VISIBLE : View.GONE);
        } else if (HouseRelationEnums.TENANT.value() == bean.houseRelation) {
            member_type.setText(HouseRelationEnums.TENANT.tagName());
            member_delete.setVisibility(String.valueOf(2).equals(memberType) ? View.VISIBLE : View.GONE);
        } else if (HouseRelationEnums.TENANT_MEMBER.value() == bean.houseRelation) {
            member_type.setText(HouseRelationEnums.TENANT_MEMBER.tagName());
            member_delete.setVisibility(String.valueOf(2).equals(memberType) ? View.VISIBLE : View.GONE);
        } else {
            member_type.setText("");
            //其他类型的话不可以删除
            member_delete.setVisibility(View.GONE);
        }
        String phone = bean.tel;
        // Only numbers of exactly 11 characters are masked: characters 0-2 and 7-10 are kept and
        // 3-6 replaced, so 13812345678 becomes 138****5678. Shorter, longer or empty values are
        // shown as they are.
        if (phone != null && !TextUtils.isEmpty(phone) && phone.length() == 11) {
            phone = phone.substring(0, 3) + "****" + phone.substring(7, 11);
            member_phone.setText(String.valueOf(phone));
        } else {
            member_phone.setText(phone);
        }
        // The listener reads the member to delete back from this tag.
        member_delete.setTag(bean);
        member_delete.setOnClickListener(clickListener);
    }
}
