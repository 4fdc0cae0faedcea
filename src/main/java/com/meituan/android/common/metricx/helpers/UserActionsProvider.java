package com.meituan.android.common.metricx.helpers;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.Debug;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Keeps the recent page actions of the app (each activity resumed, and the notes logged),
 * the alive activities and the memory at each page, for crash and metrics reports. It follows the activities
 * through AppBus from its first use.
 */
public final class UserActionsProvider implements Application.ActivityLifecycleCallbacks {

    public interface OnLogActionListener {
        void onLogAction(String msg);
    }

    private static final int MAX_ACTIONS = 20;
    private static volatile UserActionsProvider instance;

    private final LinkedList<String[]> actions = new LinkedList<>();
    private final Map<Activity, String> aliveActivities = new LinkedHashMap<>();
    private final LinkedList<String> oomPages = new LinkedList<>();
    private volatile OnLogActionListener logListener;
    private volatile String lastResumeActivityName = "";
    private volatile String currentStoppedActivityName = "";
    private volatile String vmSizeInfo = "";
    private volatile boolean appLaunched;

    public static UserActionsProvider getInstance() {
        if (instance == null) {
            synchronized (UserActionsProvider.class) {
                if (instance == null) {
                    instance = new UserActionsProvider();
                    AppBus.getInstance().register(instance);
                }
            }
        }
        return instance;
    }

    public void registerLogListener(OnLogActionListener listener) {
        logListener = listener;
    }

    public void unregisterLogListener() {
        logListener = null;
    }

    /** Adds an action, with the time, and hands it to the log listener. */
    public void logAction(String action) {
        String time = new SimpleDateFormat("HH:mm:ss.SSS", Locale.US).format(new Date());
        synchronized (actions) {
            actions.add(new String[]{time, action});
            if (actions.size() > MAX_ACTIONS) {
                actions.removeFirst();
            }
        }
        OnLogActionListener listener = logListener;
        if (listener != null) {
            listener.onLogAction(time + " " + action);
        }
    }

    /** The kept actions, oldest first, each followed by ">": "A{time}>B{time}>", or "A>B>" without times. */
    public String getActions(boolean withTime) {
        return getActions(withTime, MAX_ACTIONS);
    }

    /** The last {@code count} actions in the form of {@link #getActions(boolean)}. */
    public String getActions(boolean withTime, int count) {
        List<String[]> list;
        synchronized (actions) {
            list = new ArrayList<>(actions.subList(Math.max(0, actions.size() - count), actions.size()));
        }
        StringBuilder sb = new StringBuilder();
        for (String[] action : list) {
            sb.append(action[1]);
            if (withTime) {
                sb.append('{').append(action[0]).append('}');
            }
            sb.append('>');
        }
        return sb.toString();
    }

    public String getLastResumeActivityName() {
        return lastResumeActivityName;
    }

    public String getCurrentStoppedActivityName() {
        return currentStoppedActivityName;
    }

    public String getAliveActivityInfo() {
        synchronized (aliveActivities) {
            return aliveActivities.values().toString();
        }
    }

    /** Records the app's Java heap and native heap now. */
    public void logVmSizeImediately() {
        Runtime rt = Runtime.getRuntime();
        vmSizeInfo = "javaHeap=" + (rt.totalMemory() - rt.freeMemory()) / 1024 + "KB/" + rt.maxMemory() / 1024
                + "KB, nativeHeap=" + Debug.getNativeHeapAllocatedSize() / 1024 + "KB, page=" + lastResumeActivityName;
    }

    public String getVmSizeInfo() {
        return vmSizeInfo;
    }

    /** The pages at which the Java heap was over nine tenths full when they were resumed. */
    public String getOomPages() {
        synchronized (oomPages) {
            return oomPages.toString();
        }
    }

    public boolean isAppLaunched() {
        return appLaunched;
    }

    private static String name(Activity activity) {
        return activity.getClass().getName();
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        synchronized (aliveActivities) {
            aliveActivities.put(activity, name(activity));
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
        appLaunched = true;
        lastResumeActivityName = name(activity);
        logAction(lastResumeActivityName);
        Runtime rt = Runtime.getRuntime();
        if ((rt.totalMemory() - rt.freeMemory()) * 10 > rt.maxMemory() * 9) {
            synchronized (oomPages) {
                oomPages.add(lastResumeActivityName);
                if (oomPages.size() > MAX_ACTIONS) {
                    oomPages.removeFirst();
                }
            }
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
        currentStoppedActivityName = name(activity);
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        synchronized (aliveActivities) {
            aliveActivities.remove(activity);
        }
    }
}
