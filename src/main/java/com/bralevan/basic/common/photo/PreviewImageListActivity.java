/*
 * Previews a list of ImageInfo items passed under "image_list", one ImageView per item in a pager,
 * and lets the user delete the current item. imageInfos and imageViews are kept index for index,
 * and the adapter holds the same imageViews list, so removals show up in its count. The left
 * button, the back key and a tap on any image all return the current list with RESULT_OK. Deleting
 * the only remaining item also returns it, now empty.
 */
package com.bralevan.basic.common.photo;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.bralevan.basic.R;
import com.bralevan.common.base.BaseActivity;
import com.bralevan.model.common.model.ImageInfo;
import com.framework.lib.crash.Logger;
import com.framework.view.iv.touch.ExtendedViewPager;

import java.util.ArrayList;

/**
 * 图片预览
 */
public class PreviewImageListActivity extends BaseActivity implements ViewPager.OnPageChangeListener
{
	private ExtendedViewPager viewPager;

	private ArrayList<ImageInfo> imageInfos = new ArrayList<>();

	/**
	 * Parallel to imageInfos: entry i displays imageInfos[i]. Both lists must always be changed
	 * together.
	 */
	private ArrayList<ImageView> imageViews = new ArrayList<>();

	public ImagePagerAdapter pagerAdapter;

	/**
	 * Zero-based index of the shown page. It is kept in step with swipes through onPageSelected
	 * and updateTitle.
	 */
	private int currentIndex = 0;

	protected TextView titleView;

	@Override
	protected int bindLayoutId() {
		return R.layout.image_listviewer_activity2;
	}

	@Override
	protected void initViews(Bundle savedInstanceState) {
		super.initViews(savedInstanceState);
		titleView = (TextView) findViewById(R.id.title);
		findViewById(R.id.LButton).setVisibility(View.VISIBLE);
		findViewById(R.id.LButton).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent1 = new Intent();
				intent1.putExtra("image_list", imageInfos);
				setResult(RESULT_OK, intent1);
				finish();
			}
		});

		findViewById(R.id.RButton).setVisibility(View.VISIBLE);
		((Button) findViewById(R.id.RButton)).setText("删除");
		((Button) findViewById(R.id.RButton)).setTextColor(getResources().getColor(R.color.color_theme));
		findViewById(R.id.RButton).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// With one item left there is no page to fall back to, so the list is cleared and
				// returned at once.
				if (imageInfos.size() == 1) {
					imageInfos.clear();
					Intent intent = new Intent();
					intent.putExtra("image_list", imageInfos);
					setResult(RESULT_OK, intent);
					finish();
				} else if (imageInfos.size() > currentIndex) {
					imageInfos.remove(currentIndex);
					imageViews.remove(currentIndex);
					// After removing the last item the index would point past the end, so it steps
					// back. For example, with 3 items at index 2, removal leaves 2 items and the
					// index becomes 1, and the title reads "2/2".
					if (currentIndex == imageInfos.size()) {
						currentIndex--;
					}

					updateTitle(currentIndex);
					// Because getItemPosition returns POSITION_NONE, this makes the pager rebuild
					// every page from the shortened list.
					pagerAdapter.notifyDataSetChanged();
					viewPager.setCurrentItem(currentIndex);
					Logger.debug("remove==", viewPager.getChildCount() + "===mCurrentIndex==" + currentIndex);
				}
			}
		});
		viewPager = (ExtendedViewPager) findViewById(R.id.view_pager);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent intent = new Intent();
			intent.putExtra("image_list", imageInfos);
			setResult(RESULT_OK, intent);
			finish();
		}
		// The result is already set and finish has been called. The key event still goes on to the
		// superclass.
		return super.onKeyDown(keyCode, event);
	}

	private void populateViews() {
		// Cleared and refilled in place, so an adapter holding this list sees the new contents.
		this.imageViews.clear();
		for (int index = 0; index < imageInfos.size(); index++) {
			ImageView imageView = new ImageView(this);
			loadImage(imageView, imageInfos.get(index));
			imageView.setOnClickListener(clickListener);
			this.imageViews.add(imageView);
		}
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void initDatas() {
		imageInfos.clear();
		imageInfos.addAll((ArrayList<ImageInfo>) getIntent().getSerializableExtra("image_list"));
		// The start index is read from the "indext" extra and defaults to 0.
		this.currentIndex = getIntent().getIntExtra("indext", 0);
		populateViews();
		pagerAdapter = new ImagePagerAdapter(imageViews);
		viewPager.setAdapter(pagerAdapter);
		viewPager.addOnPageChangeListener(this);
		setCurrentPage(currentIndex);
		updateTitle(currentIndex);
	}

	public void loadImage(ImageView imageView , ImageInfo info) {
		// Source type 1 loads the stored URL as is. Any other type is treated as a relative path
		// on the image host.
		if(info.getSourceType()==1){
			Glide.with(this).load(info.getUrl()).dontAnimate()
					.placeholder(R.drawable.pic_default_260x390)
					.into(imageView);
		}else{
			Glide.with(this).load("https://images.example" + info.getUrl()).dontAnimate()
					.placeholder(R.drawable.pic_default_260x390)
					.into(imageView);

		}

	}

	public void setCurrentPage(int site) {
		viewPager.setCurrentItem(site);
	}

	public void updateTitle(int site) {
		this.currentIndex = site;
		// Shows a one-based position, for example index 0 of 3 gives "1/3". It also stores the
		// index, which is what the delete button reads.
		titleView.setText(currentIndex + 1 + "/" + imageInfos.size());
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		updateTitle(position);
	}

	class ImagePagerAdapter extends PagerAdapter {
		ArrayList<ImageView> views;

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			return attachPage(container, position);
		}

		public ImagePagerAdapter(ArrayList<ImageView> views)
		{
			this.views = views;
		}

		@Override
		public int getCount()
		{
			return views.size();
		}

		public View attachPage(ViewGroup container, int position) {
			// A view may still sit in a parent from an earlier pass. Detaching it first keeps
			// addView from failing on a child that already has a parent.
			if (views.get(position).getParent() != null) {
				ViewGroup parent = ((ViewGroup) views.get(position).getParent());
				parent.removeAllViews();
			}
			container.addView(views.get(position), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
			return views.get(position);
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public int getItemPosition(Object object) {
			// Treats every page as changed, so after a deletion no stale view stays at a shifted
			// position.
			return POSITION_NONE;
		}
	}

	/**
	 * Tapping any image closes the preview, returning the current list the same way as the back
	 * button.
	 */
	public void setImageClickCallBackMethod(View ivcm) {
		Intent intent = new Intent();
		intent.putExtra("image_list", imageInfos);
		setResult(RESULT_OK, intent);
		finish();
	}

	View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			setImageClickCallBackMethod(view);
		}
	};
}
