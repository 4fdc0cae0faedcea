/*
 * Keeps a trail of the last ten screen names, each with how long it was shown in tenths of a
 * second, plus a reference to the current activity.
 */
package com.meituan.banma.base.common.ui;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.meituan.banma.base.common.log.LogUtils;

import java.util.LinkedList;

public class ActivityPath {

    static final String TAG = "ActivityPath";

    public static LinkedList<String> paths = new LinkedList<>();
    public static LinkedList<Long> times = new LinkedList<>();
    private static AppCompatActivity currentActivity;
    private static long startTime = System.currentTimeMillis();

    @Nullable
    public static AppCompatActivity getCurrentActivity() {
        return currentActivity;
    }

    public static void setCurrentActivity(AppCompatActivity activity) {
        currentActivity = activity;
    }

    public static void add(String path) {
        long now = System.currentTimeMillis();
        // Consecutive repeats of one name are ignored, and the earlier entry's timing keeps
        // running.
        if (paths.size() > 0 && path.equals(paths.getLast())) {
            return;
        }
        // Evicts the oldest pair before adding, capping both lists at ten entries.
        if (paths.size() > 9) {
            paths.removeFirst();
            times.removeFirst();
        }
        // 记录上一个界面持续时长，单位为0.1秒
        long lastTime = (now - startTime) / 100;
        paths.add(path);
        times.add(lastTime);
        startTime = now;
        LogUtils.i(TAG, "---" + path + "-lastTime-" + lastTime + "---");
    }

    public static String getLastPath() {
        return paths.size() > 0 ? paths.getLast() : "";
    }

    public static String getPath() {
        StringBuilder stringBuilder = new StringBuilder();
        int i = 0;
        int count = paths.size();
        while (i < count) {
            // Each name is paired with the next entry's time, which is its own duration, and the
            // last name uses the time since it was added. For [A,B] this gives "A-" + times[1] +
            // "-〉B-" + elapsed, and times[0] is never shown.
            stringBuilder.append(paths.get(i++) + "-" + (i == count ? (System.currentTimeMillis() - startTime) / 100 : times.get(i)));
            if (i < count)
                stringBuilder.append("-〉");
        }
        LogUtils.i(TAG, "---" + stringBuilder.toString() + "---");
        return stringBuilder.toString();
    }
}
