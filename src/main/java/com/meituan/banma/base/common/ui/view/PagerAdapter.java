/*
 * Supplies ViewPager pages from a list of TabInfo entries, each holding a title, a Fragment class
 * and its argument Bundle. Each add or replace call notifies the pager. getItem then builds a new
 * Fragment from the entry's class name and records the page position on that entry.
 */
package com.meituan.banma.base.common.ui.view;

import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Description: PagerAdapter
 */
public class PagerAdapter extends FragmentStatePagerAdapter {
    /**
     * setTabList stores the caller's list object itself, so later edits the caller makes to that
     * list show up here and need their own notifyDataSetChanged.
     */
    private List<TabInfo> mTabs = new ArrayList<>();
    private Context mContext;

    public PagerAdapter(Context context, FragmentManager fm) {
        super(fm);
        mContext = context;
    }

    public void addAll(List<TabInfo> tabInfoList) {
        this.mTabs.addAll(tabInfoList);
        notifyDataSetChanged();
    }

    public void addTab(String title, Class<? extends Fragment> clss, Bundle args) {
        TabInfo tabInfo = new TabInfo(title, clss, args);
        mTabs.add(tabInfo);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mTabs.size();
    }

    @Override
    public int getItemPosition(Object object) {
        // Returning POSITION_NONE makes the pager treat every existing page as removed on each
        // notification, so after any add or replace all pages are rebuilt through getItem.
        return POSITION_NONE;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mTabs.get(position).getTitle();
    }

    @Override
    public Fragment getItem(int position) {
        TabInfo info = mTabs.get(position);
        info.setPosition(position);
        // Fragment.instantiate creates the class by name and passes the stored Bundle as its
        // arguments, so each tab class needs a public no-argument constructor.
        return Fragment.instantiate(mContext, info.getClazz().getName(), info.getArgs());
    }

    public void setTabList(List<TabInfo> tabList) {
        this.mTabs = tabList;
        notifyDataSetChanged();
    }
}
