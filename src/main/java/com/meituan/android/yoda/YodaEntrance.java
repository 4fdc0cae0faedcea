/*
 * A static entry point that ties together setup, launch, verify-callback registration and
 * teardown. init does one-time setup guarded by initFlag and re-initialises the network layer on
 * every call. launch hands the UI config on, and setVerifyConfig stores the verify callback.
 * recycle clears the network layer and several static stores. Nothing shown resets initFlag, so a
 * later init does not repeat the one-time setup.
 */
package com.meituan.android.yoda;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.meituan.android.yoda.config.launch.LaunchConfigHolder;
import com.meituan.android.yoda.config.ui.UiConfig2;
import com.meituan.android.yoda.config.verify.VerifyConfigProvider;
import com.meituan.android.yoda.data.RequestStore;
import com.meituan.android.yoda.model.ModelProvider;
import com.meituan.android.yoda.model.behavior.BehaviorTracker;
import com.meituan.android.yoda.monitor.YodaLogger;
import com.meituan.android.yoda.network.NetworkBase;
import com.meituan.android.yoda.util.FragmentUtils;
import com.meituan.android.yoda.util.ResourceUtil;
import com.sankuai.waimai.alita.platform.debug.DefaultSafetyNaviObserver;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Yoda入口类
 */
public final class YodaEntrance {

    public static final AtomicBoolean initFlag = new AtomicBoolean(false);

    public static void preload() {
        // Reading the static field makes the JVM load and initialise LaunchConfigHolder if not yet
        // done; the value itself is discarded.
        LaunchConfig launchConfig = LaunchConfigHolder.instance;
    }

    /**
     * 初始化
     */
    public static void init(FragmentActivity fragmentActivity) {
        YodaLogger.logInfo("Entrance", "initContext mInitFlag:" + initFlag.get());
        // Only the first call while the flag is false captures the background bitmap from the
        // activity.
        if (!initFlag.get()) {
            initFlag.compareAndSet(false, true);
            ResourceUtil.captureBackgroundBitmap(fragmentActivity);
            fragmentActivity.getApplicationContext();
        }
        // Runs on every call, not only the first, so each activity passed in reaches the network
        // layer.
        NetworkBase.getInstance().init(fragmentActivity);
    }

    public static void recycle() {
        YodaLogger.logInfo("Entrance", "recycle");
        NetworkBase.getInstance().recycle();
        UiConfig2.clear();
        LaunchConfig launchConfig = LaunchConfigHolder.instance;
        // Drops the callback stored by setVerifyConfig, so it must be registered again after
        // recycle.
        DefaultSafetyNaviObserver.clearVerifyCallback();
        FragmentUtils.clear();
        ModelProvider.clear();
        BehaviorTracker.clear();
        RequestStore.clear();
    }

    public static void launch(FragmentActivity fragmentActivity, @Nullable final UiConfig uiConfig) {
        // Only forwards to UiConfig2.configure; uiConfig may be null.
        UiConfig2.configure(fragmentActivity, uiConfig);
    }

    public static void setVerifyConfig(@Nullable VerifyConfigProvider callback) {
        DefaultSafetyNaviObserver.setVerifyCallback(callback);
    }

}
