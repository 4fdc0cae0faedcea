/*
 * Marks a collect config for repeated sampling, with its period in milliseconds.
 */
package com.meituan.banma.matrix.feature.collect;

public interface IMultiValueConfig extends ICollectConfig{
    long getPeriod();
}
