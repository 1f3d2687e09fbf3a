/*
 * Supplies a ViewPager with pages from a fixed list of fragments and with tab titles from a
 * parallel array, both looked up by the same position.
 */
package com.torvinor.shuimian.main.m;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

public class FragmentAdapter extends FragmentPagerAdapter {
    private List<Fragment> fragments;

    /**
     * Indexed by page position, so it needs at least as many entries as the fragment list, or
     * getPageTitle throws ArrayIndexOutOfBoundsException.
     */
    private String[] titles;

    public FragmentAdapter(FragmentManager fm, List<Fragment> fragments, String[] titles) {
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
        // The page count comes from the fragment list alone.
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }
}
