/*
 * Base link of a handler chain: handleRequest runs the subclass check, and on success reports the
 * request through ReportUtil and returns true; on failure it passes the same request to the next
 * handler, if one is set, and returns false whatever that handler returns.
 */
package com.meituan.metrics.traffic.mtlive;

import androidx.annotation.NonNull;

public abstract class CommonStrategyHandler implements IStrategyHandler {

    public static final String TAG = "CommonStrategyHandler";

    /**
     * Null until setNextStrategyHandler is called, which makes this the last handler.
     */
    private IStrategyHandler nextStrategyHandler;

    @Override
    public boolean handleRequest(@NonNull LiveStrategyRequest request) {
        boolean result = handleStrategyRequest(request);
        if (!result) {
            if (nextStrategyHandler != null) {
                nextStrategyHandler.handleRequest(request);
            }
            return false;
        }
        reportData(request);
        return true;
    }

    public abstract boolean handleStrategyRequest(@NonNull LiveStrategyRequest request);


    @Override
    public void reportData(@NonNull LiveStrategyRequest request) {
        ReportUtil.reportBabel(request);
        ReportUtil.reportSnifferAndLogan(request);
    }

    @Override
    public void setNextStrategyHandler(@NonNull IStrategyHandler strategyHandler) {
        nextStrategyHandler = strategyHandler;
    }
}
