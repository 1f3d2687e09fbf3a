/*
 * Serves a fixed list of fragments as ViewPager pages by position. FragmentStatePagerAdapter keeps
 * only nearby pages alive and saves the state of the others.
 */
package com.torvinor.shuimian.help.m;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.List;

public class VideoFragmentPagerAdapter extends FragmentStatePagerAdapter {

    /**
     * Held by reference, so a change made to the list by its owner changes the pages and their
     * count.
     */
    List<Fragment> fragments;

    public VideoFragmentPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        // Throws IndexOutOfBoundsException for a position outside the list.
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

}
