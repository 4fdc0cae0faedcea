/*
 * Adapts a Firebase Task<String> completion to a TokenCallback: the app instance id is passed on
 * when the task succeeded, and an empty string otherwise.
 */
package com.sankuai.sailor.infra.commons.utils;

import androidx.annotation.NonNull;

import com.dianping.codelog.Utils.SailorUtils;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.sankuai.sailor.infra.base.firebase.TokenCallback;

public final class AppInstanceIdCallback implements OnCompleteListener<String> {
    public final TokenCallback callback;

    public AppInstanceIdCallback(TokenCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void onComplete(@NonNull Task<String> task) {
        // Starts empty so the callback still receives a value when the task failed or getResult
        // threw.
        String appInstanceId = "";
        try {
            if (task.isSuccessful()) {
                appInstanceId = task.getResult();
            }
        } catch (Exception e) {
            SailorUtils.logWarnFormattedThrowable("FirebaseAnalytics", "onComplete getResult exception", e);
        }
        SailorUtils.logWarnFormatted("FirebaseAnalytics", "onComplete appInstanceId: {0}", appInstanceId);
        callback.onComplete(appInstanceId);
    }
}
