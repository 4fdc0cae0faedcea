/*
 * Returns the app's package name as the log folder name, prefixed with "LogCollection_" when log
 * mode is on and the path contains "wifi".
 */
package com.meituan.uploadfile.utils;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.meituan.android.common.pos.LocateController;

public final class LogFolderNameUtil {

    public static String getLogFolderName(@NonNull Context context, String path) {
        //打Log 包名+log；正常上传 包名；
        if (LocateController.getInstance().isAtLogModel() && !TextUtils.isEmpty(path) && path.contains("wifi")) {
            return "LogCollection_" + context.getPackageName();
        }
        return context.getPackageName();
    }
}
