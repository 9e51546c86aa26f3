/*
 * Shows local images as a grid of square cells, each with a selection mark. The list given to the
 * constructor is also kept as files, and the count, the items and the bound rows all read from it,
 * so changes to that list appear on the next refresh.
 */
package com.bralevan.basic.common.photo.select;

import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bralevan.basic.R;
import com.bralevan.common.adapter.BaseListAdapter;
import com.bralevan.common.adapter.CommonViewHolder;
import com.framework.lib.image.ImageLoader;
import com.framework.lib.util.file.FileInfo;

import java.util.List;

/**
 *  自定义相册
 */
public class SelectFileAdapter extends BaseListAdapter {
	
	private Context context;
	private List<FileInfo> files = null;
	private int itemSpacing = 0; 
	private int screenWidth = 0;
	
	public SelectFileAdapter(Context context, List data, int layoutRes) {
		super(context, data, layoutRes);
		this.context = context;
		itemSpacing = context.getResources().getDimensionPixelSize(R.dimen.x10);
		screenWidth = context.getResources().getDisplayMetrics().widthPixels;
		// This is the same list object as the base adapter's data, not a copy.
		files = data;
	}
	
	@Override
	public int getCount() {
		return files.size();
	}

	@Override
	public Object getItem(int position) {
		return getFile(position);
	}

	public FileInfo getFile(int position) {
		return files.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}
	@Override
	public void bindItem(CommonViewHolder cvh, Object obj) {
		bindSelectItem(cvh, (FileInfo) obj);
	}
	
	public void bindSelectItem(CommonViewHolder cvh, FileInfo obj) {
		Uri uri = obj.uri;
		ImageView img = (ImageView) cvh.findView(R.id.select_img);
		// Fits three cells across with four gaps. For example, a 1080 px wide screen with 10 px
		// spacing gives (1080 - 40) / 3 = 346 px, with integer division dropping the remainder.
		int itemWidth = (screenWidth - itemSpacing*4) / 3;
		// The tag is stored with the view id as its key, so the bound FileInfo can be read back
		// from the image.
		img.setTag(R.id.select_img, obj);
		img.setLayoutParams(new RelativeLayout.LayoutParams(itemWidth, itemWidth));
		ImageLoader.load(context, img, uri, R.drawable.pic_default_260x390);// 相册默认
		
		ImageView isCheckImg = (ImageView) cvh.findView(R.id.select_btn_iv);
		// Both branches set the icon and the overlay, so no state from an earlier bind of this row
		// view is left behind.
		if (obj.selected) {// 是否选中
			isCheckImg.setImageResource(R.drawable.radiobox_pre);
			cvh.findView(R.id.select_bg).setVisibility(View.VISIBLE);
		} else {
			isCheckImg.setImageResource(R.drawable.radiobox_nor);
			cvh.findView(R.id.select_bg).setVisibility(View.GONE);
		}
	}
	
}
