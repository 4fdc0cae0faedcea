/*
 * Decides with a given probability whether an event is kept, using one shared Random.
 */
package com.dianping.networklog.util;

import java.util.Random;

/**
 * 抽样分类工具
 */
public class RandomSampler {
    private static final Random random = new Random();

    /**
     * 按抽样比例 rate（[0, 1]）的概率决定是否放行。
     */
    public static boolean sample(double rate) {
        if (rate <= 0) {
            return false;
        }
        if (rate >= 1.0) {
            return true;
        }
        double scaled = rate;
        int bound = 1;
        // Scales rate and bound by 10 until rate is at least 10, so 0.25 becomes 25 out of 100 and
        // 25% pass; bound stops at 10^9 so the int cannot overflow.
        while (scaled < 10) {
            scaled *= 10;
            if (bound >= 1000000000) {
                break;
            }
            bound *= 10;
        }
        return random.nextInt(bound) < scaled;
    }
}
