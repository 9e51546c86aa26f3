/*
 * Feeds a ViewPager from a caller-supplied list of prebuilt views. instantiateItem adds the view
 * at a position to the pager and returns that same view as the page key, destroyItem removes it,
 * and isViewFromObject matches key and view by identity.
 */
package com.bralevan.common.adapter;

import android.view.View;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.List;

/**
 * 广告(广而告之)适配器
 */
public class AdvertPagerAdapter extends PagerAdapter {
	private List<View> views;



	/**
	 * Only stores the reference, so call notifyDataSetChanged afterwards; because getItemPosition
	 * returns POSITION_NONE, every page is then removed and re-added.
	 */
	public void setViews(List<View> views) {
		this.views = views;
	}

	/**
	 * 获取当前窗体界面数
	 */
	@Override
	public int getCount() {
		if (views != null && views.size() > 0) {
			return views.size();
		}
		return 0;
	}

	/**
	 * 判断是否由对象生成界面
	 */
	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	/**
	 * 移除出去的view
	 */
	@Override
	public void destroyItem(View container, int position, Object object) {
		if (object != null) {
			((ViewPager) container).removeView((View) object);
		}
	}

	/**
	 * 添加进入的view
	 */
	@Override
	public Object instantiateItem(View container, int position) {
		if (views != null && views.size() > 0) {
			((ViewPager) container).addView(views.get(position));
			return views.get(position);
		}
		return null;
	}

	@Override
	public int getItemPosition(Object object) {
		return POSITION_NONE;
	}


}
