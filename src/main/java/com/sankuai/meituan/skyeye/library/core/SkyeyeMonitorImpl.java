package com.sankuai.meituan.skyeye.library.core;

import java.util.HashMap;
import java.util.Map;

/**
 * Builds each report on the monitor's executor (ReportTask) with the current page's name and, when
 * a page data provider is set, that page's data.
 */
public class SkyeyeMonitorImpl implements ISkyeyeMonitor {

    /** Supplies the data of a page by its name; null means the page has none yet. */
    public interface PageDataProvider {
        HashMap<String, Object> getPageData(String pageName);
    }

    public volatile PageDataProvider pageDataProvider;

    @Override
    public void reportWithDescribe(String belong, String reportType, String describe, Map<String, Object> businessInfo) {
        MonitorHolder.getInstance().execute(new ReportTask(this, belong, reportType, describe, businessInfo, true,
                SkyeyeCore.getCurrentPageName()));
    }

    @Override
    public void reportSimple(String business, String type, Map<String, Object> businessInfo) {
        reportWithDescribe(business, type, "", businessInfo);
    }
}
