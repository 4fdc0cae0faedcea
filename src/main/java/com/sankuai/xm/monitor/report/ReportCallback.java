package com.sankuai.xm.monitor.report;

import com.sankuai.xm.base.callback.Callback;
import com.sankuai.xm.monitor.report.db.ReportBean;

import java.util.List;

/**
 * Receives the statistics reports read from the report database.
 */
public interface ReportCallback extends Callback<List<ReportBean>> {
}
