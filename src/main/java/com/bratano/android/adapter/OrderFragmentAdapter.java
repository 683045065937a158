/*
 * Feeds a ViewPager a fixed list of fragments and their tab titles, paired by index. The page
 * count comes from channels, so fragmentList must hold at least as many entries as channels or
 * getItem throws for the positions it lacks.
 */
package com.bratano.android.adapter;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

public class OrderFragmentAdapter extends FragmentPagerAdapter {
    private List<Fragment> fragmentList;
    private List<String> channels;
    private Context context;

    public OrderFragmentAdapter(FragmentManager fm, List<Fragment> fragmentList, List<String> channels) {
        super(fm);
        this.fragmentList = fragmentList;
        this.channels = channels;
    }

    @Override
    public Fragment getItem(int position) {
        return fragmentList.get(position);
    }

    @Override
    public int getCount() {
        return channels.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return channels.get(position);
    }
}
