/*
 * Binds each album entry of the photo picker's directory list into a row: the cover image, album
 * name and item count come from a SelectPhotoPopVo, and the entry itself is kept on the title view
 * as its tag.
 */
package com.bralevan.basic.common.photo.select;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.bralevan.basic.R;
import com.bralevan.common.adapter.BaseListAdapter;
import com.bralevan.common.adapter.CommonViewHolder;
import com.bralevan.model.common.model.SelectPhotoPopVo;
import com.framework.lib.image.ImageLoader;

import java.util.List;

public class PhotoDirAdapter extends BaseListAdapter<SelectPhotoPopVo> {
	private Context context;
	
	public PhotoDirAdapter(Context context, List<SelectPhotoPopVo> data, int layoutRes) {
		super(context, data, layoutRes);
		this.context = context;
	}

	@Override
	public void bindItem(CommonViewHolder cvh, SelectPhotoPopVo obj) {
		ImageView img = (ImageView) cvh.findView(R.id.photo_select_ic);	// 相册icon
		TextView title = (TextView) cvh.findView(R.id.photo_select_title);	// 相册标题
		TextView total = (TextView) cvh.findView(R.id.photo_select_total);	// 相册数量
		title.setText(obj.dirName);
		// Wraps the count in brackets, so a count of 12 shows as "(12)".
		total.setText(String.format("(%s)", obj.count));
		ImageLoader.load(context, img, obj.path, R.drawable.pic_default_260x390);// 相册默认
		// Keeps the bound entry on the title view so that code holding the view can read back
		// which album it shows.
		title.setTag(obj);	// obj设置为title标签
	}
	
}
