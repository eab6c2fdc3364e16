/*
 * Serves fragment pages from the caller's list: page i is frags.get(i), and the page count is the
 * list's size at the moment it is asked.
 */
package com.example.lichen.lyd.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * 首页的四个标签页
 */
public class Act_Home_PagerAdapter extends FragmentPagerAdapter {
    private List<Fragment> frags;

    public Act_Home_PagerAdapter(FragmentManager fm, List<Fragment> frags) {
        super(fm);
        this.frags = frags;
    }

    @Override
    public Fragment getItem(int position) {
        return frags.get(position);
    }

    @Override
    public int getCount() {
        return frags.size();
    }
}
