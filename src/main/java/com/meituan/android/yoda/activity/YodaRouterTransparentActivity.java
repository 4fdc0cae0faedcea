package com.meituan.android.yoda.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import com.meituan.android.yoda.YodaResponseListener;
import com.meituan.android.yoda.bean.YodaResult;
import com.meituan.android.yoda.data.RequestStore;
import com.meituan.android.yoda.data.VerifyData;
import com.meituan.android.yoda.interfaces.ResultCallback;
import com.meituan.android.yoda.monitor.YodaLogger;
import com.meituan.android.yoda.network.NetworkBase;
import com.meituan.android.yoda.plugins.PluginManager2;
import com.meituan.android.yoda.retrofit.Error;
import com.meituan.android.yoda.util.ResourceUtil;
import com.meituan.android.yoda.widget.tool.ViewController;
import com.sankuai.waimai.alita.platform.debug.DefaultSafetyNaviObserver;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * The yoda deep link's page (yoda://.../v2/verify?requestCode=...), the verification's host: it starts yoda's network
 * service, asks the verification server (PluginManager2's base URL) through it for the request's page data, opens
 * the page for the request's verification type (ViewController), and ends with the page's answer, or the server's error, through the result
 * broadcast that SchemeLauncher's receiver hands to the listeners held here.
 */
public class YodaRouterTransparentActivity extends FragmentActivity implements ResultListener {

    public static final String ACTION_RESULT = "com.meituan.android.yoda.result";
    /** The e_code when the verification service cannot be reached. */
    public static final int CODE_SERVICE_UNAVAILABLE = 121234;

    /** The listeners as the result receiver reads them, weakly. */
    private static final ArrayList<WeakReference<YodaResponseListener>> listeners = new ArrayList<>();
    /** Keeps each started verification's listener reachable until the answer clears the lists. */
    private static final ArrayList<YodaResponseListener> started = new ArrayList<>();

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private ViewController viewController;
    private String requestCode;
    private boolean ended;

    public static void addListener(YodaResponseListener listener) {
        synchronized (listeners) {
            listeners.add(new WeakReference<>(listener));
            started.add(listener);
        }
    }

    public static List<WeakReference<YodaResponseListener>> getListeners() {
        synchronized (listeners) {
            return new ArrayList<>(listeners);
        }
    }

    public static void clearListeners() {
        synchronized (listeners) {
            listeners.clear();
            started.clear();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ResourceUtil.context = getApplicationContext();
        requestCode = getIntent().getData() == null ? null : getIntent().getData().getQueryParameter("requestCode");
        if (TextUtils.isEmpty(requestCode)) {
            onError(requestCode, new Error(-1, "no request code"));
            return;
        }
        String url = PluginManager2.getInstance().getBaseUrl() + "v2/app/page_data?requestCode=" + requestCode;
        NetworkBase.getInstance().init(this).sendRequest(url, new PageDataCallback(this));
    }

    /** The page data: keeps it for the pages and opens the page for its verification type. */
    void onPageData(YodaResult result) {
        VerifyData data = new VerifyData();
        data.result = result;
        data.config = DefaultSafetyNaviObserver.getVerifyCallback();
        data.dataConfig = new VerifyData.DataConfig();
        Object type = result.data == null ? null : result.data.get("type");
        data.dataConfig.verifyType = type instanceof Number ? ((Number) type).intValue() : -1;
        Object webTypes = result.data == null ? null : result.data.get("webTypes");
        if (webTypes instanceof List) {
            for (Object webType : (List<?>) webTypes) {
                data.dataConfig.webTypes.add(((Number) webType).intValue());
            }
        }
        RequestStore.put(requestCode, data);
        viewController = ViewController.create(data.dataConfig.verifyType, this, requestCode);
        viewController.setActivityCallback(this);
        viewController.setVerifyConfig(data.config);
        viewController.pushFragment(data.dataConfig.verifyType, null);
    }

    @Override
    public void onBackPressed() {
        if (viewController == null || !viewController.isDismissed()) {
            onCancel(requestCode);
        }
    }

    @Override
    public void onSuccess(String requestCode, String responseCode) {
        Intent result = resultIntent(1);
        result.putExtra("responseCode", responseCode);
        end(result);
    }

    @Override
    public void onError(String requestCode, Error error) {
        Intent result = resultIntent(-1);
        result.putExtra("e_code", error.code);
        result.putExtra("e_msg", error.message);
        end(result);
    }

    @Override
    public void onCancel(String requestCode) {
        end(resultIntent(0));
    }

    private Intent resultIntent(int errorCode) {
        Intent result = new Intent(ACTION_RESULT);
        result.setPackage(getPackageName());
        result.putExtra("errorCode", errorCode);
        return result;
    }

    /** The verification's one answer; the page closes with it. */
    private void end(Intent result) {
        if (ended) {
            return;
        }
        ended = true;
        sendBroadcast(result);
        finish();
    }

    /** The verification's end releases the network service (its open requests are cancelled). */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        NetworkBase.getInstance().release();
        if (viewController != null) {
            viewController.release();
        }
    }

    /** Hands the server's answer to the page on the main thread, while it is open. */
    private static final class PageDataCallback implements ResultCallback<YodaResult> {
        private final WeakReference<YodaRouterTransparentActivity> page;

        PageDataCallback(YodaRouterTransparentActivity page) {
            this.page = new WeakReference<>(page);
        }

        @Override
        public void onSuccess(@NonNull Object result, String requestCode) {
            post(activity -> activity.onPageData((YodaResult) result));
        }

        @Override
        public void onError(String requestCode, @NonNull Error error) {
            YodaLogger.logInfo("YodaRouter", "page data error, requestCode = " + requestCode + ", " + error);
            post(activity -> activity.onError(requestCode, error));
        }

        private void post(java.util.function.Consumer<YodaRouterTransparentActivity> step) {
            YodaRouterTransparentActivity activity = page.get();
            if (activity != null) {
                activity.mainHandler.post(() -> {
                    if (!activity.isFinishing() && !activity.isDestroyed()) {
                        step.accept(activity);
                    }
                });
            }
        }
    }
}
