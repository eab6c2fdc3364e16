package com.example.lichen.lyd.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import java.util.List;

/**
 * 首页的四个标签页，切换时各页保留，不销毁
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

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
    }
}
