package com.meituan.metrics.traffic.mtlive;

import androidx.annotation.NonNull;

/**
 * A live-stream traffic check in a chain: it handles a request (true when it fired and reported), reports it, and
 * names the check that follows.
 */
public interface IStrategyHandler {
    boolean handleRequest(@NonNull LiveStrategyRequest request);

    void reportData(@NonNull LiveStrategyRequest request);

    void setNextStrategyHandler(@NonNull IStrategyHandler strategyHandler);
}
