/*
 * Callback reporting a refresh's overall success plus a string-keyed map of results, each noting
 * whether new data arrived.
 */
package com.meituan.android.common.horn;

import java.util.Map;

public interface RefreshCallback {
    void onRefresh(boolean success, Map<String, RefreshCallback.RefreshBean> results);

    /**
     * Public mutable fields, filled by the constructor.
     */
    class RefreshBean {
        public boolean hasNewData;
        public String result;

        public RefreshBean(boolean hasNewData, String result) {
            this.hasNewData = hasNewData;
            this.result = result;
        }
    }
}
