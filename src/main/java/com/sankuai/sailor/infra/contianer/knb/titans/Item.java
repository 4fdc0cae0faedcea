package com.sankuai.sailor.infra.contianer.knb.titans;

import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.webkit.WebView;

/**
 * Prepares the process for the web container before Titans starts: a web view in a process other
 * than the app's main one keeps its data in a directory of its own (Android allows one process per
 * web view data directory).
 */
final class Item {

    private Item() {
    }

    static void prepare(Context context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            return;
        }
        String process = Application.getProcessName();
        if (TextUtils.isEmpty(process) || process.equals(context.getPackageName())) {
            return;
        }
        try {
            WebView.setDataDirectorySuffix(process.substring(process.lastIndexOf(':') + 1));
        } catch (IllegalStateException ignored) {
            // A web view of this process already started: its directory is set.
        }
    }
}
