/*
 * Pages a fixed list of Fragments through FragmentPagerAdapter, which creates each fragment on
 * first use and later detaches and reattaches it instead of destroying it.
 */
package com.bralevan.common.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;

/**
 * Fragment页面适配器
 */

public class ViewPagerAdapter extends FragmentPagerAdapter {

    private ArrayList<Fragment> fragments;

    /**
     * Leaves fragments null, so getCount and getItem need the constructor that takes the list.
     */
    public ViewPagerAdapter(FragmentManager fm) {
        super(fm);
    }
    public ViewPagerAdapter(FragmentManager fm,ArrayList<Fragment> fragments){
    	super(fm);
    	this.fragments = fragments;
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public Fragment getItem(int position) {
       return fragments.get(position);
    }


    @Override
    public int getItemPosition(Object object) {
        return super.getItemPosition(object);
    }
}
