package com.sankuai.sailor.baseadapter.extension.courier.push;

import com.dianping.base.push.medusa.MedusaClient;
import com.meituan.android.aurora.ActivitySwitchCallbacks;

/**
 * Forwards whole-app foreground and background switches to MedusaClient.
 */
public final class PushActivityCallbacks extends ActivitySwitchCallbacks {
    @Override
    public final void onForeground() {
        MedusaClient.getInstance().onForeground();
    }

    @Override
    public final void onBackground() {
        MedusaClient.getInstance().onBackground();
    }
}
