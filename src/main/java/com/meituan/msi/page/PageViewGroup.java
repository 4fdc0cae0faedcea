package com.meituan.msi.page;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * The view group of a page that holds its native components.
 */
public class PageViewGroup extends FrameLayout {
    public PageViewGroup(Context context) {
        super(context);
    }
}
