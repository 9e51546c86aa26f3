/*
 * Two-tab pager: page 0 shows OtherGroupFragment and page 1 MyGroupFragment, both held by a
 * child-fragment adapter. Tapping a tab label sets the pager's page, and the page listener
 * recolors the labels and slides the cursor image between the two halves of the screen. initView
 * must run initCursor before initViewPager, because the listener built there reads cursorOffset
 * and cursorWidth only once, at construction. A LocalActivityManager is created in initData and
 * told to resume on each page selection.
 */
package com.bralevan.activities.module.act.ui;

import android.app.LocalActivityManager;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.bralevan.activities.R;
import com.bralevan.common.adapter.ViewPagerAdapter;
import com.bralevan.common.base.BaseFragment;

import java.util.ArrayList;

public class MainGroupFragment extends BaseFragment{
	
	private ViewPager viewPager;
	private ImageView cursorView;
	private TextView tab1View, tab2View;
    private LocalActivityManager activityManager;
	/**
	 * Width in pixels of the cursor drawable, read in initCursor.
	 */
	private int cursorWidth;
	/**
	 * Left margin that centers the cursor under the first tab.
	 */
	private int cursorOffset = 0;
	/**
	 * Page shown before the latest selection; it decides the direction of the cursor animation.
	 */
	private int currentIndex = 0;
	
	private ArrayList<Fragment> fragments;
	private TranslateAnimation cursorAnimation;
	
	private ViewPagerAdapter pagerAdapter;
	
	@Override
	protected int getLayoutId() {
		return R.layout.common_viepager;
	}

	@Override
	protected void initData(Bundle savedInstanceState) {
		super.initData(savedInstanceState);
        viewPager = (ViewPager) findView(R.id.pager);
		tab1View = (TextView) findView(R.id.text_1);
		tab2View = (TextView) findView(R.id.text_2);
		cursorView = (ImageView) findView(R.id.cursor);
		
		tab1View.setOnClickListener(tabClickListener);
		tab2View.setOnClickListener(tabClickListener);
		
		// Created with the host activity and restored from the saved state passed to
		// dispatchCreate.
		activityManager = new LocalActivityManager(getActivity(), true);
        activityManager.dispatchCreate(savedInstanceState);
        
        tab1View.setTextColor(getResources().getColor(R.color.color_theme));
	}
	
	private void restoreState(Bundle savedInstanceState) {
		
	}

	@Override
	protected void initListener() {
		
	}

    @Override
    protected void initView() {
        super.initView();

        initCursor();
        initViewPager();
    }

    private void initCursor() {
        cursorWidth = BitmapFactory.decodeResource(getResources(), R.drawable.nav_slidar).getWidth();

        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenW = dm.widthPixels;
        // Centers the cursor in the left half of the screen: a 1080-pixel screen and a 200-pixel
        // cursor give (540 - 200) / 2 = 170.
        cursorOffset = (screenW / 2 - cursorWidth) / 2;
        Matrix matrix = new Matrix();
        matrix.postTranslate(cursorOffset, 0);
        cursorView.setImageMatrix(matrix);
    }

	
	private void initViewPager() {

		fragments = new ArrayList<Fragment>();
		fragments.add(new OtherGroupFragment());
		fragments.add(new MyGroupFragment());

		pagerAdapter = new ViewPagerAdapter(getChildFragmentManager(), fragments);
		viewPager.setAdapter(pagerAdapter);
		viewPager.setCurrentItem(0);
		viewPager.setOnPageChangeListener(new MyOnPageChangeListener());
	}
	
	private void setFirstTabActive(){
		tab1View.setTextColor(getResources().getColor(R.color.color_theme));
		tab2View.setTextColor(getResources().getColor(R.color.gray));
	}
	
	private void setSecondTabActive(){
		tab1View.setTextColor(getResources().getColor(R.color.gray));
		tab2View.setTextColor(getResources().getColor(R.color.color_theme));
	}

	View.OnClickListener tabClickListener = new View.OnClickListener(){

		@Override
		public void onClick(View v) {
			if (v.getId() == R.id.text_1) {
				viewPager.setCurrentItem(0);
			}else if(v.getId() == R.id.text_2){
				viewPager.setCurrentItem(1);
			}
		}
	};

	
	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
		/**
		 * One tab width: with the numbers above, 170 * 2 + 200 = 540, which is half the screen. It
		 * is computed once when the listener is built, so the cursor values must be set first.
		 */
		int slideDistance = (cursorOffset * 2 + cursorWidth);

		@Override
		public void onPageSelected(int position) {
            activityManager.dispatchResume();
			// A new animation is built only when the selection actually switches tab; the
			// direction comes from currentIndex before it is updated.
			if (position == 0) {
				if (currentIndex == 1) {
					cursorAnimation = new TranslateAnimation(slideDistance, 0, 0, 0);
				}
				setFirstTabActive();
			} else if (position == 1) {
				if (currentIndex == 0) {
					cursorAnimation = new TranslateAnimation(cursorOffset, slideDistance, 0, 0);
				}
				setSecondTabActive();
			}

			currentIndex = position;
			// setFillAfter keeps the cursor at the animation's end position once the 300 ms run
			// finishes.
			cursorAnimation.setFillAfter(true);
			cursorAnimation.setDuration(300);
			cursorView.startAnimation(cursorAnimation);
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		}

		@Override
		public void onPageScrollStateChanged(int state) {
		}
	}
	
	@Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }
	
	@Override
	public void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
    }
    
	@Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

	@Override
	protected void showLoading(boolean isCancel, CharSequence message) {
		
	}

	@Override
	protected void loadData() {
	}

}
