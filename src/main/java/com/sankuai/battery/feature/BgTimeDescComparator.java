/*
 * Orders Map entries whose values are BgTimeStatistics.BgTimeStats by bgTime, largest first.
 */
package com.sankuai.battery.feature;

import java.util.Comparator;
import java.util.Map;

/**
 * 按后台时间降序排列
 */
public final class BgTimeDescComparator implements Comparator {

    @Override
    public int compare(Object lhs, Object rhs) {
        // Raw Comparator: arguments of any other type fail these casts with ClassCastException.
        final Map.Entry<?, BgTimeStatistics.BgTimeStats> left = (Map.Entry<?, BgTimeStatistics.BgTimeStats>) lhs;
        final Map.Entry<?, BgTimeStatistics.BgTimeStats> right = (Map.Entry<?, BgTimeStatistics.BgTimeStats>) rhs;
        final BgTimeStatistics.BgTimeStats leftVal = left.getValue();
        long leftTime = leftVal.bgTime;
        final BgTimeStatistics.BgTimeStats rightVal = right.getValue();
        // Returns -1 when left has more time, so larger times sort first. Equal times give 0.
        return (leftTime > rightVal.bgTime ? (-1) : ((leftTime == rightVal.bgTime ? 0 : 1)));
    }

}
