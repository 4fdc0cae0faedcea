/*
 * Runnable that turns an error code into a string resource and shows it as a toast on the context
 * it was built with. It keeps only the context and the code, so each run repeats the same lookup
 * and shows at most one toast.
 */
package com.sankuai.xm.imui.common.util;

import android.content.Context;

import com.sankuai.xm.base.util.ToastUtils;
import com.sankuai.sailor.oversea.im.StringResourceIds;

public final class ErrorToastTask implements Runnable {

    public final Context context;
    public final int errorCode;

    public ErrorToastTask(Context context, int errorCode) {
        this.context = context;
        this.errorCode = errorCode;
    }

    @Override
    public final void run() {
        // A null context ends the run before any lookup, so no toast is attempted.
        if (context == null) {
            return;
        }
        // Maps the error code to its toast text; unknown codes show nothing
        int errorTips = -1;
        switch (errorCode) {
        case -1:
            errorTips = StringResourceIds.xm_sdk_session_msg_error_fail;
            break;
        case 10020:
            errorTips = StringResourceIds.xm_sdk_session_msg_error_time_out;
            break;
        case 10001:
            errorTips = StringResourceIds.xm_sdk_session_msg_error_text_empty;
            break;
        case 10003:
            errorTips = StringResourceIds.xm_sdk_session_msg_error_local_file_not_exists;
            break;
        case 10004:
            errorTips = StringResourceIds.xm_sdk_session_msg_error_send_too_frequently;
            break;
        case 10005:
            errorTips = StringResourceIds.xm_sdk_session_msg_error_file_too_large;
            break;
        case 10006:
            errorTips = StringResourceIds.xm_sdk_session_msg_error_file_format;
            break;
        case 10007:
            errorTips = StringResourceIds.xm_sdk_session_msg_error_not_login;
            break;
        case 10008:
            errorTips = StringResourceIds.xm_sdk_session_msg_error_no_local_data;
            break;
        case 10009:
            errorTips = StringResourceIds.xm_sdk_session_msg_error_db_not_ready;
            break;
        case 10010:
            errorTips = StringResourceIds.xm_sdk_session_msg_error_unsupported_msg_type;
            break;
        }
        // Only codes that matched a case reach ToastUtils.
        if (errorTips != -1) {
            ToastUtils.showResToast(errorTips, context);
        }
    }
}
