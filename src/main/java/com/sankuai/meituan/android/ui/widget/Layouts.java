package com.sankuai.meituan.android.ui.widget;

import com.sankuai.sailor.R;

/** The snackbar's layouts. */
final class Layouts {
    static final int snackbar_design_layout_mt = R.layout.snackbar_design_layout_mt;

    private Layouts() {
    }
}
