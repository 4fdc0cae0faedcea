/*
 * Sampler contract: doSample starts sampling, stopSample ends it, currentValue reads the latest.
 */
package com.meituan.banma.matrix.iotengine.monitor.perf;

public interface MatrixPerfSampler {
    void doSample();

    void stopSample();

    double currentValue();
}
