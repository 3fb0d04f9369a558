/*
 * Feeds a ViewPager from two lists. getItem and getCount read the fragment list, and getPageTitle
 * reads the title list at the same index, so both lists must have the same length and order.
 */
package com.zenrodex.fccx.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * Pages of fragments; a page's tab text is its title's toString.
 */
public class BaseFmAdapter<T> extends FragmentPagerAdapter {
    private List<Fragment> fragments;
    private List<T> titles;

    public BaseFmAdapter(FragmentManager fm, List<Fragment> fragments, List<T> titles) {
        super(fm);
        this.fragments = fragments;
        this.titles = titles;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // A null title shows as the text "null" rather than throwing, but a titles list shorter
        // than fragments throws IndexOutOfBoundsException here.
        return String.valueOf(titles.get(position));
    }
}
