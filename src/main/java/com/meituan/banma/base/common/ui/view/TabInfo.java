package com.meituan.banma.base.common.ui.view;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

/**
 * One page of a PagerAdapter: its title, its fragment class with arguments, and its position.
 */
public class TabInfo {
    private final String title;
    private final Class<? extends Fragment> clazz;
    private final Bundle args;
    private int position;

    public TabInfo(String title, Class<? extends Fragment> clazz, Bundle args) {
        this.title = title;
        this.clazz = clazz;
        this.args = args;
    }

    public String getTitle() {
        return title;
    }

    public Class<? extends Fragment> getClazz() {
        return clazz;
    }

    public Bundle getArgs() {
        return args;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
