/*
 * Pages through a caller-supplied fragment list. Page n is fragments.get(n), and the count is the
 * list's size at each call; FragmentStatePagerAdapter saves the state of pages that scroll away
 * and destroys them.
 */
package com.torvinor.shuimian.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.torvinor.shuimian.core.BaseFragment;

import java.util.List;

public class MyFragmentPagerAdapter extends FragmentStatePagerAdapter {

    List<BaseFragment> fragments;

    public MyFragmentPagerAdapter(FragmentManager fm, List<BaseFragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

}
