/*
 * Shows up to eight contact avatars, loading each from the contact's avatar path. Tapping an
 * avatar starts an activity by action string. The eighth cell is a "more" button that passes the
 * whole contact list, and any other cell opens a text conversation with that contact unless it is
 * the signed-in user. getView stores the position on the image view as a tag and the click
 * listener reads it back, which is how the listener knows which contact was tapped.
 */
package com.bralevan.common.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.bralevan.base.utils.DensityUtils;
import com.bralevan.base.view.widget.UhomeHeaderImageView;
import com.bralevan.common.R;
import com.bralevan.model.base.preferences.UserInfoPreferences;
import com.bralevan.model.basic.im.model.ContactInfo;
import com.framework.lib.image.ImageLoader;

import java.util.ArrayList;

public class UserAvatarAdapter extends BaseAdapter {
	private Context context;
    private ArrayList<ContactInfo> contacts;
    private LayoutInflater inflater;
    /**
     * Cap on cells, set to 8 in the constructor, so getCount never exceeds 8 and position 7
     * becomes the more button.
     */
    private int maxCount = 0;
    
	public UserAvatarAdapter(Context context, ArrayList<ContactInfo> contacts) {
		this.context = context;
		this.contacts = contacts;
		this.inflater = LayoutInflater.from(context);
		int imgHeight=0,marg=0,spac=0,width=0,wid_margin=0,horzSpac=0;
		DensityUtils.initDensity(context);
		imgHeight = context.getResources().getDimensionPixelSize(R.dimen.x64);
		marg = context.getResources().getDimensionPixelSize(R.dimen.x10);
		spac = context.getResources().getDimensionPixelSize(R.dimen.x24);
		width = DensityUtils.screenWidth;
		horzSpac = context.getResources().getDimensionPixelSize(R.dimen.x16);
		wid_margin=0;
		marg = context.getResources().getDimensionPixelSize(R.dimen.x10);
		this.maxCount = 8;
				
	}	
	
	/**
	 * notifyDataSetChanged is not called here, so the caller must call it for the grid to redraw.
	 */
	public void setContacts(ArrayList<ContactInfo> contacts){
		this.contacts = contacts;
	}
	
	private View.OnClickListener itemClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			int pos = (Integer)v.getTag(R.id.useritem_img);
			Intent intent = new Intent();
			if (pos == maxCount - 1) {				
				intent.setAction("com.bralevan.smartestate.action.WILL_USER_LIST");
				Bundle data = new Bundle();
				// The whole list is passed, not only the eight contacts shown.
				data.putSerializable("userList",contacts);
				intent.putExtras(data);
			} else {
				intent.setAction("com.bralevan.smartestate.action.TEXT_CONVERSATION");
				// Both ids are parsed as ints, so a non-numeric id throws NumberFormatException
				// here and no activity starts.
				int currentId = Integer.valueOf(UserInfoPreferences.getInstance().getUserInfo().userId);
				int tmpId = Integer.valueOf(contacts.get(pos).getContactID());
				if (currentId == tmpId) {
					// 自己不能和自己私信
					return;
				}
				
				// The smaller id goes first so both users build the same key: users 42 and 17 give
				// "17|42|1" whichever of them taps.
				if (currentId < tmpId) {
					intent.putExtra("extra_data1",currentId + "|" + tmpId + "|1");
				} else {
					intent.putExtra("extra_data1",tmpId + "|" + currentId + "|1");
				}
				
				intent.putExtra("common_title", contacts.get(pos).getNickname());
			}
			context.startActivity(intent);
		}

	};

	@Override
	public int getCount() {
		if( contacts != null){
			// For example, 5 contacts give 5 cells and 20 contacts give 8.
			if(contacts.size()<maxCount){
				return contacts.size();
			}else{
				return maxCount;
			}
		}
		
		return 0;
	}

	@Override
	public Object getItem(int position) {
		if(contacts != null){
			return contacts.get(position);
		}
		return null;
	}
	
	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Inflated fresh each time and convertView is not reused, so tags and listeners from other
		// positions never reach this cell.
		View view = inflater.inflate(R.layout.user_img_small_item, parent, false);
		UhomeHeaderImageView iv_userheader = (UhomeHeaderImageView)view.findViewById(R.id.useritem_img);
		
		if(contacts != null && position >= 0 && contacts.size() > position){
			if (position < this.maxCount) {
				iv_userheader.setTag(R.id.useritem_img, position);
				iv_userheader.setOnClickListener(itemClickListener);
				// 最后一格显示“更多”按钮
				if (position == this.maxCount - 1) {
					// With eight or more contacts, the last cell shows the more image instead of
					// the eighth contact's avatar; with fewer contacts this index is never
					// reached.
					iv_userheader.setImageResource(R.drawable.more_people_btn);
				}
				else {
					ImageLoader.loadHeadImage(context, iv_userheader, "https://pic.example/small" + contacts.get(position).getAvatarUrl(), R.drawable.headportrait_default_84x84);
				}
			}
		}
		return view;
	}
}
