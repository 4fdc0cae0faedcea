/*
 * Multiplies minIntervalSeconds by 1000 in int arithmetic; the result overflows above 2147483
 * seconds.
 */
package com.sankuai.sailor.infra.base.config;

import androidx.annotation.Keep;

@Keep
public class NPSConfig {
    public int minIntervalSeconds;

    public int getMinIntervalInMS() {
        return minIntervalSeconds * 1000;
    }
}
