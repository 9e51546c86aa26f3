/*
 * Binds AddressInfo rows into a list, with the row layout and behaviour chosen by an integer type
 * fixed at construction. Type 1 shows a default-address toggle and a delete control. Types 12820,
 * 0 and 2 hide those controls and mark one row with a check image and theme-colored text. Every
 * type gets an edit control. Clicks are not handled here but forwarded to the AddressItemListener,
 * which may be null, in which case they are ignored.
 */
package com.bralevan.basic.address.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.TextView;

import com.bralevan.basic.R;
import com.bralevan.common.adapter.BaseListAdapter;
import com.bralevan.common.adapter.CommonViewHolder;
import com.bralevan.model.basic.owner.model.AddressInfo;

import java.util.List;

public class AddressAdapter extends BaseListAdapter<AddressInfo> {
	
	private AddressItemListener listener;
	private Context context;
	private int fromType;
	
	public AddressAdapter(Context context, List<AddressInfo> dataList, AddressItemListener listener, int fromtype) {
		// Type 1 gets the list-item layout with default and delete controls, and any other value
		// gets the selection layout, so the view ids looked up in bindItem must exist in whichever
		// layout was picked.
		super(context, dataList, fromtype == 1 ? 
				R.layout.owner_address_list_item:R.layout.owner_selecte_address_list_item);
		this.listener = listener;
		this.context = context;
		this.fromType = fromtype;
	}

	@Override
	public void bindItem(CommonViewHolder holder, final AddressInfo info) {
		holder.setText(R.id.name, info.addressInfo);
		
		String userName = info.consignee;
		// Names longer than four characters are cut, so a consignee of "ABCDEFG" shows as
		// "ABCD...".
		if(userName.length() > 4)
			userName = userName.substring(0, 4) + "...";
		holder.setText(R.id.user_name, userName);
		TextView user_name_view = (TextView)holder.findView(R.id.user_name);
		TextView phone_view = (TextView)holder.findView(R.id.phone);
		// Both texts are reset to gray1 on every bind, before any highlight below, so a theme
		// color from a previously bound highlighted item does not carry over if the row views are
		// reused.
		user_name_view.setTextColor(context.getResources().getColor(R.color.gray1));
		phone_view.setTextColor(context.getResources().getColor(R.color.gray1));
		holder.setText(R.id.phone, info.consigneePhone);
		if(fromType == 1){
			TextView tv = (TextView) holder.findView(R.id.default_address);
			Drawable drawable = null;
			// The left compound drawable reflects isDefault: 1 shows the selected image, and any
			// other value shows the unselected one.
			if (info.isDefault == 1) {
				drawable = context.getResources().getDrawable(R.drawable.btn_list_select);
			}
			else{
				drawable = context.getResources().getDrawable(R.drawable.btn_list_select_nor);
			}
			if(drawable != null){
				drawable.setBounds(0, 0, drawable.getMinimumWidth(),
						drawable.getMinimumHeight());
				tv.setCompoundDrawables(drawable, null, null, null);
			}
			
			tv.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if(listener != null)
						listener.onSetDefault(info);
				}
			});
			
			holder.findView(R.id.delete_address).setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if(listener != null)
						listener.onDelete(info);
				}
			});
		}else if(fromType == 12820) {
			//设置非默认隐藏
			holder.findView(R.id.default_address).setVisibility(info.isDefault==1?View.VISIBLE:View.GONE);
			// When the item is selected, iv_selected shows and iv_selected1 is INVISIBLE, still
			// taking up space; otherwise both are GONE.
			holder.findView(R.id.iv_selected).setVisibility(info.hasSelected?View.VISIBLE:View.GONE);
			holder.findView(R.id.iv_selected1).setVisibility(info.hasSelected?View.INVISIBLE:View.GONE);
			if(info.hasSelected){
				user_name_view.setTextColor(context.getResources().getColor(R.color.color_theme));
				phone_view.setTextColor(context.getResources().getColor(R.color.color_theme));
			}
		}else if(fromType == 0 || fromType == 2 ){
			// Types 0 and 2 highlight the default address instead of using the hasSelected flag.
			holder.findView(R.id.default_address).setVisibility(info.isDefault==1?View.VISIBLE:View.GONE);
			holder.findView(R.id.iv_selected).setVisibility(info.isDefault==1?View.VISIBLE:View.GONE);
			holder.findView(R.id.iv_selected1).setVisibility(info.isDefault==1?View.INVISIBLE:View.GONE);
			if(info.isDefault==1){
				user_name_view.setTextColor(context.getResources().getColor(R.color.color_theme));
				phone_view.setTextColor(context.getResources().getColor(R.color.color_theme));
			}
		}
		
		holder.findView(R.id.edit_address).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(listener != null)
					listener.onEdit(info);
			}
		});
		
	}

	public interface AddressItemListener{
		/**
		 * 调用修改地址目录
		 */
		public void onEdit(final AddressInfo info);
		/**
		 * 删除地址
		 */
		public void onDelete(final AddressInfo address);
		/**
		 * 设置默认地址
		 */
		public void onSetDefault(final AddressInfo address);
	}
}
