/*
 * Static int fields holding string resource ids for the scanning flow's labels and messages, such
 * as permission, timeout and failure notices. The fields are not final.
 */
package com.sankuai.sailor.baseadapter;

public final class StringRes2 {
    public static int scan_cancel_setting = 2131952726;
    public static int scan_check = 2131952727;
    public static int scan_go_setting = 2131952728;
    public static int scan_permission_deined = 2131952729;
    public static int scan_qr_code = 2131952730;
    public static int scan_qr_fail = 2131952731;
    public static int scan_qrcode_failed = 2131952732;
    public static int scan_qrcode_time = 2131952733;
    public static int scan_timeout = 2131952734;
}
