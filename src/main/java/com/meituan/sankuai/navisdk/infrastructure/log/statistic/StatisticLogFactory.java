/*
 * Creates StatisticLog objects, either empty or already holding one string param, for example
 * createWithEntry("sendToLocationLog", "msg:abc").
 */
package com.meituan.sankuai.navisdk.infrastructure.log.statistic;

import androidx.annotation.NonNull;

public final class StatisticLogFactory {
    public static StatisticLog create() {
        return new StatisticLog();
    }

    @NonNull
    public static StatisticLog createWithEntry(String key, String value) {
        StatisticLog statisticLog = new StatisticLog();
        statisticLog.putString(key, value);
        return statisticLog;
    }
}
