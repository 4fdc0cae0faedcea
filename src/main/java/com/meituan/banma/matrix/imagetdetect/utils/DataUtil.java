/*
 * Small static helpers that turn loosely typed values into an int, a megabyte figure, a list or a
 * time segment. They return 0 or null for the missing or wrongly typed input they check.
 */
package com.meituan.banma.matrix.imagetdetect.utils;

import android.text.TextUtils;

import com.meituan.banma.matrix.imagetdetect.hybridschedule.bean.KeyTraceSegment;

import java.util.List;
import java.util.Map;

// 存放零碎的处理数据的函数
public class DataUtil {

    private static final String TAG = "DataUtil";

    /**
     * Null, empty, non-numeric or out-of-int-range text all give 0; for example, "42" gives 42 and
     * "4x" gives 0.
     */
    public static int parseInt(String value) {
        if (TextUtils.isEmpty(value)) {
            return 0;
        }
        try {
            return Integer.parseInt(value);
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * Expects a list with at least two elements whose first element is a Double. Values are
     * truncated to long, so [1500.9, 3200.2] gives start 1500 and end 3200, and elements after the
     * second are ignored.
     */
    public static KeyTraceSegment getKeyTraceSegmentInfo(Object startEndTime) {
        if (!(startEndTime instanceof List)) {
            return null;
        }
        List<Object> timeList = (List<Object>) startEndTime;
        if (timeList.size() < 2 || !(timeList.get(0) instanceof Double)) {
            return null;
        }
        KeyTraceSegment segment = new KeyTraceSegment();
        segment.startTime = ((Double) timeList.get(0)).longValue();
        segment.endTime = ((Double) timeList.get(1)).longValue();
        return segment;
    }

    // 从map中取list
    public static List<Object> getListData(String fieldName, Map<String, Object> dataMap) {
        if (dataMap == null) {
            return null;
        }
        if(dataMap.containsKey(fieldName) && dataMap.get(fieldName) instanceof List) {
            return (List<Object>) dataMap.get(fieldName);
        }
        return null;
    }

    /**
     * Divides by 1024 twice in float and widens the result to double; for example, 3145728 bytes
     * gives 3.0.
     */
    public static double calcMbFromByte(long byteSize) {
        return byteSize / 1024.0F / 1024.0F;
    }

}
