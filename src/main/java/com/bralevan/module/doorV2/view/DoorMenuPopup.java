/*
 * Shows the door screen's dropdown menu, with entries rebuilt from stored preferences. A
 * set-common-door entry appears only when a common door exists, and a sound toggle always follows
 * it. The constructor inflates the popup and runs initList, which binds the shared items list to
 * the adapter and fills it through refreshItems. Choosing an entry either notifies the
 * MenuListener or writes the sound preference, and then closes the popup.
 */
package com.bralevan.module.doorV2.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.bralevan.R;
import com.bralevan.common.adapter.PopupListAdapter;
import com.bralevan.model.base.preferences.UHomeCommonPreferences;
import com.bralevan.model.common.entity.PopupListEntity;
import com.bralevan.model.hardware.door.preferences.CommonDoorPreferences;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * 类描述：门禁菜单的下拉列表
 */
public class DoorMenuPopup {
	/**
	 * These labels also serve as action keys: the click handler dispatches by comparing an entry's
	 * text with these constants, so changing one changes both what is shown and what it triggers.
	 */
	private static final String ITEM_SET_COMMON_DOOR = "设置常用门";
	private static final String ITEM_OPEN_SOUND_TIP = "开启语音提示";
	private static final String ITEM_CLOSE_SOUND_TIP = "关闭语音提示";

	private Context context;
	private PopupListAdapter adapter;
	private PopupWindow popupWindow;
	private List<PopupListEntity> items;
	private MenuListener menuListener;

	public interface MenuListener {
		void onSetCommonDoorSelected();
	}

	public DoorMenuPopup(Context context) {
		this.context = context;
		View contentView = LayoutInflater.from(context).inflate(
				R.layout.popwindow_service_number_menu, null);
		// Width comes from the x240 dimension, and height wraps the list content.
		popupWindow = new PopupWindow(
				contentView,
				(int) context.getResources().getDimension(
						R.dimen.x240),
				ViewGroup.LayoutParams.WRAP_CONTENT);
		initList();
	}

	private void initList() {
		items = new ArrayList<PopupListEntity>();
		View view = popupWindow.getContentView();
		ListView listView = (ListView) view.findViewById(R.id.list_view);
		if (listView != null) {
			adapter = new PopupListAdapter(context, items);
			listView.setAdapter(adapter);
			listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					// The adapter holds this same list instance, so position indexes the entry
					// currently displayed.
					PopupListEntity entity = items.get(position);
					if (entity.content.equals(ITEM_SET_COMMON_DOOR)) {
						if (menuListener != null) {
							menuListener.onSetCommonDoorSelected();
						}
					} else if (entity.content.equals(ITEM_OPEN_SOUND_TIP)) {
						UHomeCommonPreferences.getInstance().setHasOpenDoorSound(true);
					}else if (entity.content.equals(ITEM_CLOSE_SOUND_TIP)) {
						UHomeCommonPreferences.getInstance().setHasOpenDoorSound(false);
					}
					// Every choice closes the menu, including the sound toggles, whose new label
					// only appears after the next refreshItems.
					if (popupWindow != null) {
						if (popupWindow.isShowing()) {
							popupWindow.dismiss();
						}
					}
				}
			});
		}
		popupWindow.setFocusable(true);
		popupWindow.setBackgroundDrawable(new ColorDrawable(context.getResources()
				.getColor(R.color.transparent)));
		refreshItems();
	}

	public void dismissPopup(){
	    if(popupWindow!=null&&popupWindow.isShowing()){
	        popupWindow.dismiss();
	    }
	}
	
	public void setMenuListener(MenuListener listener) {
		this.menuListener = listener;
	}

	public void refreshItems() {
		// The list is rebuilt from scratch on each call, so repeated calls never duplicate
		// entries; it ends with one or two entries.
		items.clear();
		
		if (CommonDoorPreferences.getInstance().hasCommonDoor()) {
			PopupListEntity entity = new PopupListEntity();
			entity.content = ITEM_SET_COMMON_DOOR;
			items.add(entity);
			items.add(createSoundItem());
		} else {
			items.add(createSoundItem());
		}
		// Call refreshItems before showAtLocation so the labels match the current preferences.
		adapter.setItems(items);
	}
	/**
	 * While sound is on, the entry offers to turn it off, and the reverse; this matches the true
	 * or false that the click handler writes.
	 */
	private PopupListEntity createSoundItem(){
		PopupListEntity entity=new PopupListEntity();
		if(UHomeCommonPreferences.getInstance().hasOpenDoorSound()){
			entity.content=ITEM_CLOSE_SOUND_TIP;
		}else{
			entity.content=ITEM_OPEN_SOUND_TIP;
		}
		return entity;
	}
	public void showAtLocation(View parent, int gravity, int x, int y) {
		if (popupWindow != null) {
			popupWindow.showAtLocation(parent, gravity, x, y);
		}
	}

	public boolean isShowing() {
		if (popupWindow == null) {
			return false;
		}
		return popupWindow.isShowing();
	}
}
