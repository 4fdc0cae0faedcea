/*
 * Receives broadcasts that carry a JSON string under the "data" extra and passes the parsed object
 * to the owning fragment's handleH5Publish. Logs use that fragment's tag and request code, and
 * failures are caught and logged rather than thrown.
 */
package com.meituan.android.yoda.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.facetec.sdk.o0;
import com.meituan.android.yoda.monitor.YodaLogger;

import org.json.JSONObject;

public final class H5PublishReceiver extends BroadcastReceiver {
    public final YodaKNBFragment fragment;

    public H5PublishReceiver(YodaKNBFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        // An intent with no extras takes the error branch. Extras with no "data" string, or an
        // empty one, are only logged.
        if (intent != null && intent.getExtras() != null) {
            String jsParam = intent.getExtras() != null ?
                    intent.getExtras().getString("data") : "";
            YodaLogger.logInfo(fragment.logTag, "registerKNBBridge.onReceive, requestCode = " + fragment.requestCode + ", jsPublishParam = " + jsParam);
            if (!TextUtils.isEmpty(jsParam)) {
                // A malformed JSON string and any exception thrown by handleH5Publish both end up
                // in this catch.
                try {
                    JSONObject param = new JSONObject(jsParam);
                    fragment.handleH5Publish(param);
                } catch (Exception e) {
                    o0.b(new StringBuilder("handleH5Publish, exception = ").append(e.getMessage())
                            .append(", requestCode = "), fragment.requestCode, fragment.logTag);
                }
            }
        } else {
            o0.b(new StringBuilder("registerKNBBridge.onReceive, js param error. requestCode = "), fragment.requestCode, fragment.logTag);
        }
    }
}
