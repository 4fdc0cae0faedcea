/*
 * Plain holder for an overall API stage count and duration, plus per-API items with the same
 * totals labelled by name and scope.
 */
package com.meituan.msi.metrics;

import com.meituan.msi.annotations.MsiSupport;

import java.util.ArrayList;
import java.util.List;

@MsiSupport
public class ApiStageStatisticData {
    public int totalCount;
    public long totalDuration;
    public List<ApiStageStatisticItem> apiDetails = new ArrayList<>();

    @MsiSupport
    public static class ApiStageStatisticItem {
        /**
         * Transient, so Java serialization and serializers that honour the modifier leave these
         * two fields out.
         */
        public transient Boolean isSyncApi;
        public transient List<Object> apiTimestamps;
        public int totalCount;
        public long totalDuration;

        public String name;
        public String scope;

        {
            apiTimestamps = new ArrayList<>();
        }
    }


}
