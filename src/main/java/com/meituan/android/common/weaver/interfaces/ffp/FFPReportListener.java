package com.meituan.android.common.weaver.interfaces.ffp;

import androidx.annotation.NonNull;

import java.util.Map;

/**
 * Told of each page's first-frame (FFP) report; registered through Weaver.getWeaver().registerListener.
 */
public interface FFPReportListener {
    void onFFPReport(@NonNull IReportEvent reportEvent);

    /** One page's first-frame report. */
    interface IReportEvent {
        long startTimeInMs();

        long endTimeInMs();

        long ffpInMs();

        String finishResult();

        String pageType();

        String pageUrl();

        Map<String, Object> extraMap();

        String details();
    }
}
