/*
 * Carries asynchronous results to push registration and reporting. As a Firebase instance-ID
 * listener it registers a fetched token through PushRegistrar.registerToken with the code 11, the
 * same call the messaging service makes in onNewToken. Its other methods forward error and success
 * results to YodaReporter or to an ApiContext. A failed token task is only logged and not retried.
 */
package com.dianping.fcm;

import android.app.Application;
import android.text.TextUtils;

import com.dianping.base.push.pushservice.PushLogger;
import com.dianping.base.push.pushservice.PushRegistrar;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.iid.InstanceIdResult;
import com.google.gson.JsonObject;
import com.meituan.android.yoda.monitor.YodaLogger;
import com.meituan.android.yoda.monitor.report.YodaReporter;
import com.meituan.msi.api.ApiError;
import com.meituan.msi.api.cipher.CipherResponse;
import com.meituan.msi.bean.ApiContext;

/**
 * target is cast differently per method: Application in onComplete, String in reportError,
 * ApiContext in onError and onSuccess. Each method therefore works only with a matching
 * target.
 */
public final class FcmTokenCallback implements OnCompleteListener<InstanceIdResult> {

    public final Object target;

    public FcmTokenCallback(Object target) {
        this.target = target;
    }

    @Override
    public void onComplete(Task<InstanceIdResult> task) {
        if (!task.isSuccessful()) {
            PushLogger.logNetworkTag("FCMWrapper", "onComplete:get token failure,exception = " + task.getException());
            return;
        }
        // A successful task with a null result does nothing; exceptions from registration,
        // including a failed Application cast, are caught and logged.
        if (task.getResult() != null) {
            try {
                String newToken = task.getResult().getToken();
                PushRegistrar.registerToken((Application) target, 11, newToken);
                PushLogger.logNetworkTag("FCMWrapper", "onComplete:token = " + newToken + ",id = " + task.getResult().getId());
            } catch (Exception e) {
                PushLogger.logNetworkTag("FCMWrapper", "onComplete exception:" + e);
            }
        }
    }

    public void reportError(int code, String errMsg) {
        JsonObject jsonObject = new JsonObject();
        // requestCode is the target itself, so a non-String target throws here before anything is
        // reported.
        jsonObject.addProperty("requestCode", (String) target);
        YodaReporter.report(errMsg, code, 10, jsonObject);
        YodaLogger.logInfo("YodaRaptor", "raptor上报：" + errMsg + " code:" + code);
    }

    public void reportFailure(String msg) {
        // Reports msg under the fixed code 700.
        reportError(700, msg);
    }

    public void onError(int code, String msg, ApiError error) {
        ((ApiContext) target).onError(code, msg, error);
    }

    public void onSuccess(String result) {
        // A null or empty result becomes a failure with error code 20002 instead of an empty
        // success.
        if (TextUtils.isEmpty(result)) {
            ((ApiContext) target).fail("处理失败", ApiError.create(20002));
        } else {
            CipherResponse cipherResponse = new CipherResponse();
            cipherResponse.result = result;
            ((ApiContext) target).onSuccess(cipherResponse);
        }
    }
}
