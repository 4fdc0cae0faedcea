package com.meituan.android.yoda.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.meituan.android.yoda.YodaResponseListener;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * The yoda deep link's page (yoda://.../v2/verify?requestCode=...). Plain stand-in for the
 * verification server's pages, which are outside this app: it answers every request code with an
 * error, so no verification passes by itself, through the result broadcast that SchemeLauncher's
 * receiver hands to the listeners held here.
 */
public class YodaRouterTransparentActivity extends Activity {

    public static final String ACTION_RESULT = "com.meituan.android.yoda.result";
    /** The e_code of the stand-in's answer: the verification service cannot be reached. */
    public static final int CODE_SERVICE_UNAVAILABLE = 121234;

    /** Held weakly so a finished page's listener is not kept alive. */
    private static final ArrayList<WeakReference<YodaResponseListener>> listeners = new ArrayList<>();

    public static void addListener(YodaResponseListener listener) {
        synchronized (listeners) {
            listeners.add(new WeakReference<>(listener));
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
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String requestCode = getIntent().getData() == null ? null : getIntent().getData().getQueryParameter("requestCode");
        Intent result = new Intent(ACTION_RESULT);
        result.setPackage(getPackageName());
        result.putExtra("errorCode", -1);
        result.putExtra("e_code", CODE_SERVICE_UNAVAILABLE);
        result.putExtra("e_msg", "verification service unavailable for " + requestCode);
        sendBroadcast(result);
        finish();
    }
}
