/*
 * Turns a list of ActListTabInfo into pager pages, one ActListFragment per tab, each titled by its
 * tab's name.
 */
package com.bralevan.activities.module.actmanage.adapter;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.bralevan.activities.module.actmanage.fragment.ActListFragment;
import com.bralevan.model.activities.actmanage.model.ActListTabInfo;

import java.util.List;

/**
 * 活动列表Tab页适配器
 */
public class ActListPageAdapter extends FragmentPagerAdapter {

    private Context context;
    private List<ActListTabInfo> tabs;


    public ActListPageAdapter(FragmentManager fragmentManager, Context context, List<ActListTabInfo> tabsList) {
        super(fragmentManager);
        this.context = context;
        this.tabs = tabsList;
    }


    @Override
    public CharSequence getPageTitle(int position) {
        // A null entry yields an empty title instead of failing.
        ActListTabInfo tab = tabs.get(position);
        if(null == tab) {
            return "";
        }
        return tab.name;
    }

    @Override
    public Fragment getItem(int position) {
        ActListTabInfo tab = tabs.get(position);
        // Every page gets the same fixed "2" argument and differs only by the tab's isRecommend.
        // FragmentPagerAdapter calls this only when no fragment exists yet for the position.
        return ActListFragment.newInstance(context, tab.isRecommend, "2");
    }

    @Override
    public int getCount() {
        // The count comes straight from the list passed to the constructor, so tabsList must be
        // non-null.
        return tabs.size();
    }

}
