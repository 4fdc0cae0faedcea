package com.meituan.msi;

import com.sankuai.sailor.R;

/** MSI's modal dialog and toast layouts. */
public final class LayoutRes {
    public static final int msi_modal_dialog = R.layout.msi_modal_dialog;
    public static final int msi_toast_view = R.layout.msi_toast_view;

    private LayoutRes() {
    }
}
