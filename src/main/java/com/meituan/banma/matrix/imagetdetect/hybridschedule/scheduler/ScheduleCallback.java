/*
 * Reports a schedule outcome: success with a result map, or failed with a code.
 */
package com.meituan.banma.matrix.imagetdetect.hybridschedule.scheduler;

import java.util.Map;

public interface ScheduleCallback {
    void success(Map<String, Object> result);

    void failed(int errorCode, Map<String, Object> result);
}
