/*
 * Stand-in for the FaceTec face liveness SDK (outside this app, not served): no camera, no liveness check. Started
 * with a session request processor, it "captures" a face on a thread of its own (a fresh random frame, Base64, as
 * the capture result), hands that capture to the processor as the session request for the app to upload, and when
 * the app hands back the server's answer it reports itself ready with an instance.
 */
package com.facetec.sdk;

import android.content.Context;
import android.util.Base64;

import java.security.SecureRandom;

public final class FaceTecSDK {
    private FaceTecSDK() {
    }

    public interface InitializeCallback {
        void onSuccess(FaceTecSDKInstance instance);

        void onError(FaceTecInitializationError error);
    }

    public static void initializeWithSessionRequest(Context context, String key, FaceTecSessionRequestProcessor processor,
            InitializeCallback callback) {
        new Thread(() -> {
            byte[] frame = new byte[64];
            new SecureRandom().nextBytes(frame);
            String capture = Base64.encodeToString(frame, Base64.NO_WRAP);
            processor.onSessionRequest(capture, answer -> {
                if (answer == null) {
                    callback.onError(FaceTecInitializationError.REJECTED_BY_SERVER);
                } else {
                    callback.onSuccess(new FaceTecSDKInstance());
                }
            });
        }, "facetec-session").start();
    }
}
