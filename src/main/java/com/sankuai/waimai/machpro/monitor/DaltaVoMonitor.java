package com.sankuai.waimai.machpro.monitor;

import com.meituan.android.common.weaver.interfaces.ffp.FFPReportListener;

import java.util.HashMap;
import java.util.List;

/** The reports a Mach-Pro page sends: timings, logs, first-frame, custom metrics, draw errors. */
public interface DaltaVoMonitor extends Monitor2 {
    void reportMetrics(TimingRecord timingRecord);

    void reportLog(int degradeType, String msg, String traceId);

    void reportFFP(FFPReportListener.IReportEvent reportEvent, HashMap values);

    void reportCustom(HashMap tags, HashMap fields);

    void reportCustomWithList(String tag, List positions, HashMap fieldMap);

    void reportDrawException(String throwable);
}
