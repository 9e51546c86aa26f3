/*
 * Feeds a ViewPager from a caller-supplied list of prebuilt views, adding the view at a position
 * on instantiate and returning it as its own page key. Pages are removed on destroy, and
 * POSITION_NONE makes a data change rebuild every page.
 */
package com.bralevan.common.adapter;

import android.view.View;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.List;

/**
 * 广告(广而告之)适配器
 */
public class CardRotationAdvertPagerAdapter extends PagerAdapter {
	private List<View> views;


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
		// Only View keys are removed, so the null key that instantiateItem returns for an empty
		// list is ignored here.
		if (object instanceof View) {
			((ViewPager) container).removeView((View) object);
		}
	}

	/**
	 * 添加进入的view
	 */
	@Override
	public Object instantiateItem(View container, int position) {
		// With no views there is nothing to add and the page key is null.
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
