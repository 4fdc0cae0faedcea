package com.sankuai.waimai.router.components;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;

import com.sankuai.waimai.router.common.DefaultUriRequest;
import com.sankuai.waimai.router.core.RouterLogger;
import com.sankuai.waimai.router.core.UriRequest;

/**
 * Starts the activity of a request (for a result when it carries a request code): 200 when
 * started, 404 when no activity answers the intent.
 */
public final class RouterComponents {
    private RouterComponents() {
    }

    public static int startActivity(Intent intent, UriRequest request) {
        Context context = request.getContext();
        if (Boolean.TRUE.equals(request.limitPackage)) {
            intent.setPackage(context.getPackageName());
        }
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            int requestCode = request instanceof DefaultUriRequest ? ((DefaultUriRequest) request).requestCode : -1;
            if (requestCode >= 0 && context instanceof Activity) {
                ((Activity) context).startActivityForResult(intent, requestCode);
            } else {
                context.startActivity(intent);
            }
            return 200;
        } catch (ActivityNotFoundException | SecurityException e) {
            RouterLogger.error(e);
            return 404;
        }
    }
}
