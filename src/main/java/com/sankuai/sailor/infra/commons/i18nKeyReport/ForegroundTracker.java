/*
 * Mirrors app foreground and background switches into the shared KeyReportQueue.inBackground flag:
 * false on foreground, true on background.
 */
package com.sankuai.sailor.infra.commons.i18nKeyReport;

import com.meituan.android.aurora.ActivitySwitchCallbacks;

public final class ForegroundTracker extends ActivitySwitchCallbacks {
    @Override
    public final void onForeground() {
        KeyReportQueue.inBackground.set(false);
    }

    @Override
    public final void onBackground() {
        KeyReportQueue.inBackground.set(true);
    }
}
