package com.meituan.android.yoda;

import android.content.Context;

import androidx.fragment.app.FragmentActivity;

import com.meituan.android.yoda.plugins.PluginManager2;
import com.meituan.android.yoda.util.SchemeLauncher;

/**
 * Starts the risk verification of one request code from a page. The verification runs on the yoda
 * deep link that SchemeLauncher opens; its outcome reaches the listener through SchemeLauncher's
 * result receiver.
 */
public final class YodaConfirm {

    public final FragmentActivity activity;
    public final YodaResponseListener listener;
    /** The business theme and texts; null keeps the defaults. */
    public UiConfig businessUIConfig;

    private YodaConfirm(FragmentActivity activity, YodaResponseListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    public static YodaConfirm getInstance(FragmentActivity activity, YodaResponseListener listener) {
        return new YodaConfirm(activity, listener);
    }

    public YodaConfirm registerBusinessUIConfig(UiConfig uiConfig) {
        this.businessUIConfig = uiConfig;
        return this;
    }

    /** The verification in the page's list to open, the step after it, and whether the flow type is ignored. */
    public int listIndex;
    public int next;
    public boolean ignoreFlowType;

    public YodaConfirm setListIndex(int listIndex) {
        this.listIndex = listIndex;
        return this;
    }

    public YodaConfirm setNext(int next) {
        this.next = next;
        return this;
    }

    public YodaConfirm setIgnoreFlowType(boolean ignoreFlowType) {
        this.ignoreFlowType = ignoreFlowType;
        return this;
    }

    /**
     * Opens the verification for the request code in the net environment the plugins set.
     */
    public void startConfirm(String requestCode) {
        SchemeLauncher.launch(activity, requestCode, PluginManager2.getInstance().getNetEnv(), listener);
    }

    /**
     * Opens the verification for a request code that a network interceptor met; the listener,
     * which may be null, hears the outcome as with startConfirm.
     */
    public static void interceptConfirm(Context context, String requestCode, YodaResponseListener listener) {
        SchemeLauncher.launch(context, requestCode, PluginManager2.getInstance().getNetEnv(), listener);
    }

    /**
     * Whether a blocked request can be verified natively: true once the app holds the yoda deep
     * link page (YodaRouterTransparentActivity) that interceptConfirm opens, so that risk signing
     * sends yodaReady=native.
     */
    public static boolean isInterceptReady() {
        android.content.Context context = com.meituan.android.common.metricx.helpers.ContextProvider.getInstance().getContext();
        if (context == null) {
            return false;
        }
        android.content.Intent intent = new android.content.Intent(android.content.Intent.ACTION_VIEW,
                android.net.Uri.parse(com.meituan.android.yoda.util.SchemeLauncher.VERIFY_URL)).setPackage(context.getPackageName());
        return context.getPackageManager().resolveActivity(intent, 0) != null;
    }

    /** The verification front end's version, which the yoda requests send as feVersion. */
    public static String getVersion() {
        return VERSION;
    }

    public static final String VERSION = "1.18.0.324";
}
