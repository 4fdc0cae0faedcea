package com.sankuai.meituan.dpc;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * The data-protection client's entry: init tracks the app's live activities (in creation order,
 * which DpcUtils.getTopActivity and the watermark policy read), updatePolicy records the signed-in
 * account (its mis id) that the watermark policy draws for; the policies themselves come from the
 * data-protection service, which this client does not hold.
 */
public final class DpcManager {
    public static final Set<Activity> activities = new LinkedHashSet<>();

    private static volatile DpcManager instance;

    private final Context context;
    private final ClientInfo clientInfo = new ClientInfo();

    private DpcManager(Context context) {
        this.context = context;
    }

    public static void init(Application application) {
        if (instance != null) {
            return;
        }
        synchronized (DpcManager.class) {
            if (instance != null) {
                return;
            }
            instance = new DpcManager(application);
        }
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                activities.add(activity);
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                activities.remove(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }
        });
    }

    /** Null until init has run. */
    public static DpcManager getInstance() {
        return instance;
    }

    public Context getContext() {
        return context;
    }

    public ClientInfo getClientInfo() {
        return clientInfo;
    }

    public void updatePolicy(String userId, String misId, String employeeId) {
        clientInfo.misId = misId;
    }

    /** The account the data-protection policies are applied for. */
    public static final class ClientInfo {
        volatile String misId;

        public String getMisId() {
            return misId;
        }
    }
}
