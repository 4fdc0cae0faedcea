package com.sankuai.sailor.launcher;

import android.app.Activity;
import android.app.Application;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.sankuai.meituan.Lifecycle.ActivityLifecycleAdapter;
import com.sankuai.sailor.infra.commons.utils.ProcessUtil2;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;

import java.util.Arrays;

/**
 * The app (SailorApplication) with the host's part that a device gives it and Robolectric does not by default.
 * StartApp and the flow tests of the main process's jobs name it with @Config.
 * - The process name: ProcessUtil2 reads it from /proc/<pid>/cmdline, which the host has not. It gets the name the
 *   host gave the process (Application.getProcessName(): the package name, as Android names the main process)
 *   before the app attaches.
 * - Bound services: Robolectric binds the app's own services as Android does (robolectric.bindRealServices): a
 *   bind creates the service and the connection gets the binder its onBind returns, where the host would otherwise
 *   hand a null binder.
 * - Permission requests: a fragment's request for permissions that are all granted is answered as the system
 *   answers it, with its onRequestPermissionsResult (granted); Robolectric only records the request. A request for
 *   a permission not granted stays open, as on a device that waits for the user.
 * - The stored compass config: a device starts on the compass config it fetched last. Made after the start's stand-ins
 *   (StartStandIns), the app finds theirs stored before it attaches, where its start reads its compass.
 * - Content providers: the host creates the providers of the app's process (highest initOrder first) before the app's
 *   onCreate, where Robolectric creates each only when it is first asked for; Firebase's default app starts in one.
 */
public class HostedSailorApplication extends SailorApplication {

    private static final String REQUEST_PERMISSIONS = "android.content.pm.action.REQUEST_PERMISSIONS";
    private static final String NAMES = "android.content.pm.extra.REQUEST_PERMISSIONS_NAMES";
    private static final String RESULTS = "android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS";

    public HostedSailorApplication() {
        ProcessUtil2.cachedProcessName = Application.getProcessName();
        System.setProperty("robolectric.bindRealServices", "true");
        if (StartStandIns.current != null) {
            try {
                // Not attached yet: the package's context, whose storage is the app's.
                StartStandIns.current.keepCompassConfig(
                        RuntimeEnvironment.systemContext.createPackageContext(Application.getProcessName(), 0));
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }
    }

    @Override
    public void onCreate() {
        installProviders();
        registerActivityLifecycleCallbacks(new ActivityLifecycleAdapter() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                activity.getFragmentManager().registerFragmentLifecycleCallbacks(new FragmentManager.FragmentLifecycleCallbacks() {
                    @Override
                    public void onFragmentCreated(FragmentManager fm, Fragment f, Bundle savedInstanceState) {
                        new Handler(Looper.getMainLooper()).post(() -> answerGrantedRequest(activity));
                    }
                }, true);
            }
        });
        super.onCreate();
    }

    /** Creates the providers of this process, as the host does before onCreate. */
    private void installProviders() {
        try {
            ProviderInfo[] providers = getPackageManager().getPackageInfo(getPackageName(), PackageManager.GET_PROVIDERS).providers;
            Arrays.sort(providers, (a, b) -> b.initOrder - a.initOrder);
            for (ProviderInfo provider : providers) {
                if (Application.getProcessName().equals(provider.processName)) {
                    getContentResolver().acquireContentProviderClient(provider.authority).close();
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Answers the activity's latest request for permissions when every one of them is granted. */
    private static void answerGrantedRequest(Activity activity) {
        ShadowActivity shadow = Shadow.extract(activity);
        ShadowActivity.IntentForResult request = shadow.peekNextStartedActivityForResult();
        if (request == null || !REQUEST_PERMISSIONS.equals(request.intent.getAction())) {
            return;
        }
        String[] names = request.intent.getStringArrayExtra(NAMES);
        int[] results = new int[names.length];
        for (int i = 0; i < names.length; i++) {
            if (activity.checkSelfPermission(names[i]) != PackageManager.PERMISSION_GRANTED) {
                return;
            }
        }
        shadow.getNextStartedActivityForResult();
        shadow.receiveResult(request.intent, Activity.RESULT_OK, new Intent().putExtra(NAMES, names).putExtra(RESULTS, results));
    }
}
