/*
 * Instances are registered with the Application by PushInfoProvider.registerAppStateCallbacks.
 * Each switch is passed straight to the MedusaManager singleton, and the class keeps no state of
 * its own.
 */
package com.sankuai.sailor.baseadapter.extension.courier.push;

import com.dianping.base.push.medusa.MedusaManager;
import com.meituan.android.aurora.ActivitySwitchCallbacks;

/**
 * Forwards whole-app foreground and background switches to MedusaManager.
 */
public final class PushActivityCallbacks extends ActivitySwitchCallbacks {
    @Override
    public final void onForeground() {
        MedusaManager.getInstance().onForeground();
    }

    @Override
    public final void onBackground() {
        MedusaManager.getInstance().onBackground();
    }
}
