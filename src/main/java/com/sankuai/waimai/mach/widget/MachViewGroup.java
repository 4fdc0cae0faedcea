package com.sankuai.waimai.mach.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * The view group Mach containers are built on.
 */
public class MachViewGroup extends FrameLayout {

    public MachViewGroup(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
