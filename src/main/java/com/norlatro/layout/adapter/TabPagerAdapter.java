/*
 * Serves fragments and titles from two parallel lists matched by index, so both must be the same
 * length and set before the pager asks for pages.
 */
package com.norlatro.layout.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;

/**
 * Pages of a tab bar. release() drops them once the screen is left.
 */
public class TabPagerAdapter extends FragmentPagerAdapter {
    private ArrayList<Fragment> mFragments;
    private ArrayList<String> mTitles;

    public TabPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    /**
     * Stores the caller's lists as they are, so later changes to them show through here.
     */
    public void setData(ArrayList<Fragment> fragments, ArrayList<String> titles) {
        mFragments = fragments;
        mTitles = titles;
    }

    @Override
    public Fragment getItem(int position) {
        return mFragments.get(position);
    }

    @Override
    public int getCount() {
        return mFragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mTitles.get(position);
    }

    public void release() {
        // Fresh empty lists make getCount return 0, and notifyDataSetChanged lets the pager drop
        // its pages; the caller's old lists are left untouched.
        mFragments = new ArrayList<Fragment>();
        mTitles = new ArrayList<String>();
        notifyDataSetChanged();
    }
}
