package com.meituan.msi;

import com.sankuai.sailor.R;

/** The toast's success icon. */
public final class DrawableRes {
    public static final int msi_success = R.drawable.msi_success;

    private DrawableRes() {
    }
}
