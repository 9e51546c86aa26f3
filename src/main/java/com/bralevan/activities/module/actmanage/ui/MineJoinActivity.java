/*
 * Hosts a pager with a single tab that lists the events the user has joined. initViews builds one
 * ActListFragment, sets up a pager adapter that reads the activity's fragment list, and attaches
 * the tab strip to the pager. Loading is left to the fragment, so initDatas, initEvents and
 * onProcessSuccessResult do nothing here.
 */
package com.bralevan.activities.module.actmanage.ui;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bralevan.activities.R;
import com.bralevan.activities.module.actmanage.fragment.ActListFragment;
import com.bralevan.common.base.BaseActivity;
import com.bralevan.common.view.PagerSlidingTabStrip;
import com.framework.lib.net.model.IRequest;
import com.framework.lib.net.model.IResponse;

import java.util.ArrayList;
import java.util.List;

public class MineJoinActivity extends BaseActivity
    implements View.OnClickListener {

    private ViewPager viewPager;

    private List<Fragment> fragments = new ArrayList<>();

    @Override
    protected int bindLayoutId() {
        return R.layout.common_slide_page;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        PagerSlidingTabStrip tabs = (PagerSlidingTabStrip) findViewById(R.id.neighbor_help_tabs);
        viewPager = (ViewPager) findViewById(R.id.neighbor_help_viewPager);
        // The list is replaced here, so fragments must be added after this line and before the
        // adapter is set on the pager.
        fragments = new ArrayList<Fragment>();

        // The "" and "1" arguments select what the fragment lists; this page passes "1".
        ActListFragment actJoinFragment = ActListFragment.newInstance(this, "", "1");
        fragments.add(actJoinFragment);

        MyPagerAdapter adapter = new MyPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(adapter);
        tabs.setViewPager(viewPager);
        viewPager.setCurrentItem(0);
        adapter.notifyDataSetChanged();
        tabs.setTextSize(getResources().getDimensionPixelSize(R.dimen.x32));

        findViewById(R.id.LButton).setOnClickListener(this);
    }

    @Override
    protected void initDatas() {

    }

    @Override
    protected void initEvents() {

    }

    @Override
    public void onProcessSuccessResult(IRequest request, IResponse response) {

    }

    @Override
    public void onClick(View v) {
        // Only the LButton view has this listener, so any click here closes the page.
        finish();
    }

    /**
     * getCount uses the length of titles while getItem indexes fragments. Both must stay the same
     * length, or getItem throws for a tab that has no fragment.
     */
    public class MyPagerAdapter extends FragmentPagerAdapter {
        private final String[] titles = {"我参加的"};

        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Position always falls within titles, because the pager only asks for positions below
            // getCount.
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
}
