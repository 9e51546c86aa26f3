/*
 * Hosts the activity square as two swipeable tabs, ActClassifyListFragment and MainGroupFragment,
 * shown in a ViewPager driven by a tab strip. The tab titles are read from string resources. The
 * left button closes the screen and the right button opens CreateActActivity. On the first visit,
 * a guide popup is anchored to the right button and a preference flag stops it from showing again.
 */
package com.bralevan.activities.module.act.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bralevan.activities.R;
import com.bralevan.base.view.popup.GuidePopupWindow;
import com.bralevan.common.base.BaseActivity;
import com.bralevan.common.view.PagerSlidingTabStrip;
import com.bralevan.model.base.preferences.UHomeCommonPreferences;
import com.framework.lib.net.model.IRequest;
import com.framework.lib.net.model.IResponse;

import java.util.ArrayList;
import java.util.List;

public class ActHomePage extends BaseActivity implements View.OnClickListener {

    /**
     * The page order here must match the titles array in MyPagerAdapter, index for index.
     */
    private List<Fragment> fragments = new ArrayList<Fragment>();
    TextView releaseButton;

    protected int bindLayoutId() {
        return R.layout.common_slide_page;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {

        PagerSlidingTabStrip tabs = (PagerSlidingTabStrip) findViewById(R.id.neighbor_help_tabs);
        final ViewPager pager = (ViewPager) findViewById(R.id.neighbor_help_viewPager);

        // Rebuilt on each initViews, so index 0 is the list tab and index 1 is the joined tab.
        fragments = new ArrayList<Fragment>();

        fragments.add(new ActClassifyListFragment());

        fragments.add(new MainGroupFragment());

        FragmentManager fm = getSupportFragmentManager();
        final MyPagerAdapter adapter = new MyPagerAdapter(fm);
        pager.setAdapter(adapter);
        tabs.setViewPager(pager);
        pager.setCurrentItem(0);
        adapter.notifyDataSetChanged();
        // Tab text size is read as pixels from the x32 dimension.
        tabs.setTextSize(getResources().getDimensionPixelSize(R.dimen.x32));

        ((ImageView) findViewById(R.id.LButton)).setOnClickListener(this);

        // Besides opening the create screen, this view anchors the guide popup, so it must be
        // assigned before showFirstUseGuide runs.
        releaseButton = (TextView) findViewById(R.id.RButton);
        releaseButton.setText(R.string.release);
        releaseButton.setVisibility(View.VISIBLE);
        releaseButton.setOnClickListener(this);

        showFirstUseGuide();
    }

    @Override
    protected void initEvents() {

    }

    @Override
    protected void initDatas() {

    }

    @Override
    public void onProcessSuccessResult(IRequest request, IResponse response) {

    }

    /**
     * The page count comes from titles (two entries) while getItem indexes fragments, so both must
     * have the same length.
     */
    public class MyPagerAdapter extends FragmentPagerAdapter {
        /**
         * The titles are resolved once, when the adapter is built, through the enclosing
         * activity's resources.
         */
        private final String[] titles = {
                ActHomePage.this.getResources().getString(R.string.act_list),
                ActHomePage.this.getResources().getString(R.string.act_join)};

        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }

        @Override
        public int getCount() {
            return titles.length;
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.LButton) {
            finish();
        } else if (id == R.id.RButton) {
            Intent intent = new Intent(this, CreateActActivity.class);
            startActivity(intent);
        }
    }

    /**
     * 显示第一次使用活动广场的引导
     */
    private void showFirstUseGuide() {
        //是否第一次进入活动广场
        if (UHomeCommonPreferences.getInstance().getFirstAct()) {
            // The flag is cleared before the popup is built, so the guide appears on one entry
            // only.
            UHomeCommonPreferences.getInstance().setFirstAct(false);
            // The popup is anchored to releaseButton and uses the guide layout, text and tip
            // drawable.
            new GuidePopupWindow(this, releaseButton,
                    R.layout.guide_popupwindow,
                    R.string.first_use_act,
                    R.drawable.add_tips,
                    0);
        }
    }
}
