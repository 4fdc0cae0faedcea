package com.meituan.android.privacy.system.impl;

import com.sankuai.sailor.R;

/** Animation ids of the permission guard dialog. */
public final class AnimIds {
    public static int permission_activity_bg_hide = R.anim.permission_activity_bg_hide;
    public static int permission_activity_bg_show = R.anim.permission_activity_bg_show;
    public static int permission_dialog_hide = R.anim.permission_dialog_hide;
    public static int permission_dialog_show = R.anim.permission_dialog_show;
}
