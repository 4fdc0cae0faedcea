/*
 * Contract for a per-waybill WiFi judge. The manager calls prepare once before caching an
 * instance, calls execute on each scan round, and calls destroy when it evicts the instance.
 */
package com.meituan.banma.matrix.waybill.wifi.executor;

import android.net.wifi.ScanResult;

import com.meituan.banma.matrix.waybill.exception.SimException;

import java.util.List;

public abstract class Executor {

    public abstract void destroy();

    /**
     * 执行
     */
    public abstract ExecutorResult execute(List<ScanResult> scanResultList) throws SimException;

    /**
     * 如果需要预加载
     */
    public abstract void prepare() throws SimException;
}
