package com.sankuai.meituan.android.ui.widget;

import com.sankuai.sailor.R;

/** The snackbar layout's view ids. */
final class Ids {
    static final int snackbar_text = R.id.snackbar_text;

    private Ids() {
    }
}
