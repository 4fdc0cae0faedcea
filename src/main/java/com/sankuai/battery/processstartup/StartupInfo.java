/*
 * Holds the start records of one process for one day as plain public fields that Gson reads and
 * writes, with the serialized names fixed by the annotations. Each StartupInfo owns a list of
 * StartItem entries. Each StartItem carries a reason code, a component, a time and an optional
 * string map of extra details. Both collections are created on the first add, so an object with
 * nothing added keeps them null.
 */
package com.sankuai.battery.processstartup;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;
import com.meituan.metrics.util.TimeUtil;
import com.sankuai.battery.utils.BatteryUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@Keep
public class StartupInfo {
    /** 时间戳 */
    public long ts;
    /** 进程名称 */
    public String processName;
    /** 日期 */
    public String date;

    @SerializedName("startItems")
    public List<StartItem> startItems;

    public StartupInfo(String processName, String date) {
        this.processName = processName;
        this.date = date;
        // ts is the start of the current day from BatteryUtils, not the moment of construction;
        // the time of each start lives in StartItem.ts.
        this.ts = BatteryUtils.getTodayStartMillis();
    }

    public void addInfo(StartItem item) {
        if (startItems == null) {
            startItems = new ArrayList<>();
        }
        startItems.add(item);
    }

    @Keep
    public static class StartItem {
        /** 原因 */
        public @ApplicationStartInfo.StartReason int reason = -1;
        /** 启动组件 */
        public String component;
        /** 时间戳 */
        public long ts;

        @SerializedName("extra")
        public Map<String, String> extra;

        public StartItem(long ts) {
            this.ts = ts;
        }

        public void addExtra(String key, String value) {
            if (extra == null) {
                extra = new HashMap<>();
            }
            extra.put(key, value);
        }

        public String getExtra(String key) {
            if (extra == null) {
                return null;
            }

            return extra.get(key);
        }

        /**
         * Key names for extra: StartupSourceTask fills SOURCE_REASON, SOURCE_COMPONENT and
         * TARGET_PROCESS, and StartupRecorder copies every extra entry into the report under its
         * own key.
         */
        public static final String SOURCE_REASON = "source_reason";
        public static final String SOURCE_COMPONENT = "source_component";
        public static final String SOURCE_PROCESS = "source_process";
        public static final String TARGET_PROCESS = "target_process";
        public static final String COMPONENT_UNKNOWN = "component_unknown";

        @Override
        public String toString() {
            return "StartItem{" +
                "reason=" + ApplicationStartInfo.describeReason(reason) +
                ", component='" + component + '\'' +
                ", ts=" + TimeUtil.formatTimeStamp(ts) +
                ", extra=" + extra +
                '}';
        }
    }
}
