/*
 * Collects feature values and hands them to FeatureManager's cache. Configs with a period are
 * sampled repeatedly on one named Timer per key, while plain configs are cached once. The key
 * links startTask to endTask, which cancels and forgets that key's timer.
 */
package com.meituan.banma.matrix.feature.collect;

import android.text.TextUtils;
import android.util.ArrayMap;

import com.meituan.banma.matrix.feature.FeatureManager;

import java.util.Timer;
import java.util.TimerTask;

public class CollectTaskManager {

    /**
     * One Timer per config key; an existing entry makes later startTask calls for that key a
     * no-op.
     */
    private ArrayMap<String, java.util.Timer> mTimerMap = new ArrayMap<>();

    private static volatile CollectTaskManager sInstance;

    public static CollectTaskManager getInstance() {
        if (sInstance == null) {
            synchronized (CollectTaskManager.class) {
                if (sInstance == null) {
                    sInstance = new CollectTaskManager();
                }
            }
        }
        return sInstance;
    }

    private CollectTaskManager() {}

    public void startTask(final ICollectConfig config) {
        if (config == null) {
            return;
        }
        if (config instanceof IMultiValueConfig) {
            if (mTimerMap.get(config.getKey()) == null) {
                java.util.Timer timer = new java.util.Timer("CollectTaskTimer : " + config.getKey());
                mTimerMap.put(config.getKey(), timer);
                // Runs first at once, then every getPeriod() milliseconds, e.g. 5000 gives samples
                // at 0 s, 5 s, 10 s; scheduleAtFixedRate rejects a period of zero or less with
                // IllegalArgumentException.
                mTimerMap.get(config.getKey()).scheduleAtFixedRate(new TimerTask() {
                    @Override
                    public void run() {
                        synchronized (CollectTaskManager.this) {
                            cacheFeature(config);
                        }
                    }
                }, 0, ((IMultiValueConfig) config).getPeriod());
            }
        } else {
            cacheFeature(config);
            // Cancels any timer left under the same key, so a plain config also stops earlier
            // periodic sampling for that key.
            endTask(config);
        }
    }

    public void endTask(ICollectConfig config) {
        if (config != null) {
            endTask(config.getKey());
        }
    }

    public void endTask(String flag) {
        if (TextUtils.isEmpty(flag)) {
            return;
        }
        if (mTimerMap.get(flag) != null) {
            mTimerMap.get(flag).cancel();
        }
        mTimerMap.remove(flag);
    }

    private void cacheFeature(ICollectConfig config) {
        if (config == null) {
            return;
        }
        FeatureManager.getInstance().cacheNewFeature(config.getKey(), config.getValue(), config.getExpireTime());
    }
}
