/*
 * Routes an activity result back to a pending JavaScript-side callback. The static register call
 * stores one callback per activity in a weakly keyed map. On the first registration it also adds
 * lifecycle callbacks to the application. Each delegate holds its activity weakly through
 * attachActivity. onActivityResult looks up that activity's entry: a Promise is resolved with a
 * map, and a CallbackHolder is invoked with a JSON string. Both carry resultData, resultCode and
 * requestCode.
 */
package com.meituan.android.mrn.container;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.WritableMap;
import com.meituan.android.mrn.services.KnbBridgeRegistry;

import java.lang.ref.WeakReference;
import java.util.WeakHashMap;

import org.json.JSONObject;

public class MRNBaseDelegate {

    /**
     * Static and shared by all delegates; once it is set, later registrations do not add the
     * lifecycle callbacks to the application again.
     */
    public static boolean lifecycleRegistered = false;

    /**
     * Weakly keyed by activity, so an entry goes away once its activity is garbage collected.
     * onActivityResult handles only Promise and CallbackHolder values and ignores any other type.
     */
    public static WeakHashMap<Activity, Object> pendingCallbacks;

    public static MRNActivityLifecycleCallbacks lifecycleCallbacks;

    /**
     * Weak so the delegate does not keep a finished activity alive; attachActivity must run before
     * onActivityResult can find a callback.
     */
    public WeakReference<Activity> activityRef;

    static {
        pendingCallbacks = new WeakHashMap();
        lifecycleCallbacks = new MRNActivityLifecycleCallbacks();
    }

    public final Activity getActivity() {
        if (this.activityRef == null) {
            return null;
        }
        return this.activityRef.get();
    }

    @Deprecated
    public static void register(Activity activity, KnbBridgeRegistry.CallbackHolder scriptHandler) {
        if (activity == null) {
            return;
        }
        // These public static fields can be set to null from outside, so they are recreated here
        // before use.
        if (pendingCallbacks == null) {
            pendingCallbacks = new WeakHashMap();
        }
        if (lifecycleCallbacks == null) {
            lifecycleCallbacks = new MRNActivityLifecycleCallbacks();
        }
        if (!lifecycleRegistered) {
            activity.getApplication().registerActivityLifecycleCallbacks(lifecycleCallbacks);
            lifecycleRegistered = true;
        }
        // Registering again for the same activity replaces the earlier callback.
        pendingCallbacks.put(activity, scriptHandler);
    }

    @Deprecated
    public final void onActivityResult(final int requestCode, final int resultCode, final Intent intent) {
        try {
            final Activity activity = this.getActivity();
            // The entry is read but not removed, so it stays available for later results of the
            // same activity.
            if (activity != null && pendingCallbacks != null && pendingCallbacks.containsKey(activity)) {
                final Object companion = pendingCallbacks.get(activity);
                if (companion instanceof Promise) {
                    final WritableMap map = Arguments.createMap();
                    if (intent != null) {
                        // A non-empty resultData string extra takes priority; otherwise the whole
                        // extras bundle becomes a nested map, e.g. extras {resultData: "", id: 5}
                        // yield resultData {resultData: "", id: 5}.
                        if (intent.hasExtra("resultData") && !TextUtils.isEmpty(intent.getStringExtra("resultData"))) {
                            map.putString("resultData", intent.getStringExtra("resultData"));
                        }
                        else if (intent.getExtras() != null) {
                            map.putMap("resultData", Arguments.fromBundle(intent.getExtras()));
                        }
                    }
                    // Only resultData can have been added before this point, so resultCode and
                    // requestCode are always added.
                    if (!map.hasKey("resultCode")) {
                        map.putInt("resultCode", resultCode);
                    }
                    if (!map.hasKey("requestCode")) {
                        map.putInt("requestCode", requestCode);
                    }
                    ((Promise)companion).resolve(map);
                }
                else if (companion instanceof KnbBridgeRegistry.CallbackHolder) {
                    final JSONObject jsonObject = new JSONObject();
                    if (intent != null) {
                        if (intent.hasExtra("resultData") && !TextUtils.isEmpty(intent.getStringExtra("resultData"))) {
                            jsonObject.put("resultData", intent.getStringExtra("resultData"));
                        }
                        else if (intent.getExtras() != null) {
                            // In this path the bundle is passed as its toString text, not as
                            // structured JSON.
                            jsonObject.put("resultData", intent.getExtras().toString());
                        }
                    }
                    if (!jsonObject.has("resultCode")) {
                        jsonObject.put("resultCode", resultCode);
                    }
                    if (!jsonObject.has("requestCode")) {
                        jsonObject.put("requestCode", requestCode);
                    }
                    final KnbBridgeRegistry.CallbackHolder callbackHolder = (KnbBridgeRegistry.CallbackHolder)companion;
                    if (callbackHolder.callback != null) {
                        // The callback receives the holder's tag and the serialized object, e.g. a
                        // string with resultCode -1 and requestCode 7; a holder without a callback
                        // gets nothing.
                        callbackHolder.callback.invoke(callbackHolder.tag, jsonObject.toString());
                    }
                }
            }
        }
        catch (Throwable throwable) {
            // Any failure, including a JSON error, is logged, so nothing thrown in this method
            // reaches the caller.
            com.facebook.common.logging.a_2.b("MRNBaseDelegate", null, throwable);
        }
    }

    public final void attachActivity(FragmentActivity paramActivity) {
        this.activityRef = new WeakReference(paramActivity);
    }
}
