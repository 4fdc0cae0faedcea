package com.sankuai.xm.imui.common.view.titlebar;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

/**
 * Builds the chat's title bar and keeps it up to date; onDetach when the chat closes.
 */
public interface TitleBarAdapter {
    View createView(Activity activity, ViewGroup parent);

    void refresh();

    void onDetach();
}
