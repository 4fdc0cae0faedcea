/*
 * Forwards each Horn config change to NetReportCache.onHornConfigChanged, swapping the order so
 * the result string comes first and the enable flag second.
 */
package com.meituan.metrics.traffic.report;

import com.meituan.android.common.horn.HornCallback;

public final class HornConfigCallback implements HornCallback {
    @Override // com.meituan.android.common.horn.HornCallback
    public final void onChanged(boolean enable, String result) {
        NetReportCache.onHornConfigChanged(result, enable);
    }
}
