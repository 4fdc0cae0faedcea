package com.sankuai.meituan.android.ui.widget;

import com.sankuai.sailor.R;

/** The snackbar's dimension resources. */
final class Dimens {
    static final int snackbar_design_icon_message_margin_mt = R.dimen.snackbar_design_icon_message_margin_mt;
    static final int snackbar_design_icon_padding_vertical_mt = R.dimen.snackbar_design_icon_padding_vertical_mt;
    static final int snackbar_design_message_icon_padding_mt = R.dimen.snackbar_design_message_icon_padding_mt;
    static final int snackbar_design_icon_minwidth_mt = R.dimen.snackbar_design_icon_minwidth_mt;

    private Dimens() {
    }
}
