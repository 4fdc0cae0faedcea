package com.meituan.android.yoda.fragment.face;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.facetec.sdk.FaceTecInitializationError;
import com.facetec.sdk.FaceTecSDK;
import com.facetec.sdk.FaceTecSDKInstance;
import com.facetec.sdk.FaceTecSessionRequestProcessor;
import com.google.gson.JsonObject;
import com.meituan.android.yoda.bean.YodaResult;
import com.meituan.android.yoda.fragment.BaseFragment;
import com.meituan.android.yoda.interfaces.ResultCallback;
import com.meituan.android.yoda.monitor.YodaLogger;
import com.meituan.android.yoda.monitor.report.YodaReporter;
import com.meituan.android.yoda.network.NetworkBase;
import com.meituan.android.yoda.plugins.PluginManager2;
import com.meituan.android.yoda.retrofit.Error;
import com.meituan.android.yoda.util.I18nTextProvider;
import com.meituan.android.yoda.widget.tool.LoadingDialog;
import com.sankuai.meituan.android.ui.widget.SnackbarBuilder;

import java.util.HashMap;

/**
 * The face verification's liveness step: the face SDK captures the face and hands its capture as a session
 * request (FaceSessionRequestProcessor, SessionRequestRunnable); the capture goes through yoda's network service to
 * the verification server (v2/app/face/verify), whose answer (FaceDetectionListener) ends the verification through
 * FaceVerifyCallback and the host page.
 */
public class FaceDetectionSubFragment2 extends Fragment {
    public String requestCode;
    public String action;
    public BaseFragment hostFragment;
    public final HashMap<String, Object> customParams = new HashMap<>();
    public final HashMap<String, Object> statParams = new HashMap<>();
    public I18nTextProvider textProvider;
    public SnackbarBuilder snackbar;
    public String responseCode;
    /** The server's response code of a passed verification, until the host hears it. */
    public String pendingSuccessData;
    public boolean dialogShowing;
    public FaceTecSDKInstance faceTecSDKInstance;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private LoadingDialog loading;
    private final Monitor monitor = new Monitor(this);

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loading = LoadingDialog.DialogBuilder.create(requireActivity()).createDialog();
        startDetection();
    }

    /** Starts the face SDK's session, whose capture comes back as a session request. */
    public void startDetection() {
        FaceTecSDK.initializeWithSessionRequest(getContext(), requestCode, new FaceSessionRequestProcessor(this, new boolean[1]),
                new FaceTecSDK.InitializeCallback() {
                    @Override
                    public void onSuccess(FaceTecSDKInstance instance) {
                        faceTecSDKInstance = instance;
                    }

                    @Override
                    public void onError(FaceTecInitializationError error) {
                        YodaLogger.logInfo("FaceSubFrag2", "face SDK ended with " + error + ", requestCode = " + requestCode);
                    }
                });
    }

    /**
     * Sends the SDK's session request (the capture) to the verification server and hands the answer on, while
     * this step is shown.
     */
    public void processSessionRequest(int kind, String sessionRequest, FaceTecSessionRequestProcessor.Callback callback) {
        loading.showDelayed();
        HashMap<String, Object> params = new HashMap<>();
        params.put("request_code", requestCode);
        params.put("kind", String.valueOf(kind));
        params.put("face_scan", sessionRequest);
        String url = PluginManager2.getInstance().getBaseUrl() + "v2/app/face/verify?requestCode=" + requestCode;
        NetworkBase.getInstance().sendFaceDetectionRequest(url, kind, action, null, null, false, params,
                new FaceDetectionListener(this, callback));
    }

    /** Hears the server's answer to the step's capture and hands it to the face SDK and on, while the step is shown. */
    public static final class FaceDetectionListener implements ResultCallback<YodaResult> {
        public final FaceDetectionSubFragment2 outer;
        private final FaceTecSessionRequestProcessor.Callback sdkCallback;
        private final FaceVerifyCallback verifyCallback;

        FaceDetectionListener(FaceDetectionSubFragment2 outer, FaceTecSessionRequestProcessor.Callback sdkCallback) {
            this.outer = outer;
            this.sdkCallback = sdkCallback;
            this.verifyCallback = new FaceVerifyCallback(outer, 0);
        }

        @Override
        public void onSuccess(@NonNull Object result, String code) {
            outer.mainHandler.post(() -> {
                if (outer.isAdded()) {
                    sdkCallback.onResponse(String.valueOf(((YodaResult) result).data));
                    verifyCallback.onSuccess(result, code);
                }
            });
        }

        @Override
        public void onError(String code, @NonNull Error error) {
            outer.mainHandler.post(() -> {
                if (outer.isAdded()) {
                    verifyCallback.onError(code, error);
                }
            });
        }
    }

    public void hideLoading() {
        loading.dismissDialog();
    }

    public void showMessage(String message) {
        if (getContext() != null) {
            Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
        }
    }

    public Monitor getMonitor() {
        return monitor;
    }

    /** A failed verification ends with the server's error at the host. */
    public void handleVerifyError(String requestCode, Error error) {
        hideLoading();
        if (hostFragment != null && hostFragment.resultListener != null) {
            hostFragment.resultListener.onError(requestCode, error);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        loading.release();
    }

    /** The face step's outcome reports (code, key) with its request code and action. */
    public static final class Monitor {
        private final FaceDetectionSubFragment2 fragment;

        Monitor(FaceDetectionSubFragment2 fragment) {
            this.fragment = fragment;
        }

        public void report(int code, String key) {
            JsonObject extra = new JsonObject();
            extra.addProperty("requestCode", fragment.requestCode);
            extra.addProperty("action", fragment.action);
            YodaReporter.report(key, code, 1, extra);
        }
    }
}
