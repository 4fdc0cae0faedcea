package com.meituan.msi;

import com.sankuai.sailor.R;

/** The view ids of MSI's modal dialog and toast layouts. */
public final class IdRes {
    public static final int dlg_content = R.id.dlg_content;
    public static final int dlg_title_view = R.id.dlg_title_view;
    public static final int dlg_btn_view = R.id.dlg_btn_view;
    public static final int dlg_title = R.id.dlg_title;
    public static final int dlg_edit_msg = R.id.dlg_edit_msg;
    public static final int dlg_msg = R.id.dlg_msg;
    public static final int dlg_left_btn = R.id.dlg_left_btn;
    public static final int dlg_right_btn = R.id.dlg_right_btn;
    public static final int toast_image = R.id.toast_image;
    public static final int toast_loading = R.id.toast_loading;
    public static final int toast_text = R.id.toast_text;
    public static final int toast_long_text = R.id.toast_long_text;

    private IdRes() {
    }
}
