package com.meituan.metrics;

import androidx.annotation.Keep;

import java.util.List;
import java.util.Map;

import org.json.JSONObject;

@Keep
public abstract class AbsNetReportProvider {
    /**
     * 根据时间区间获取服务端数据
     *
     * @param from 开始时间
     * @param to   结束时间
     * @return 服务端数据
     */
    public abstract List<Record> getByTimeRange(long from, long to);

    public static class Record {

        /**
         * Tags of log
         */
        public Map<String, Object> tags;

        /**
         * Detail information
         */
        public JSONObject detail;

        /**
         * Stores both references as passed. No copy or null check is made, so either field may be
         * null.
         */
        public Record(Map<String, Object> tags, JSONObject detail) {
            this.tags = tags;
            this.detail = detail;
        }
    }
}
