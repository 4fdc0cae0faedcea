/*
 * Forwards SDK metric reports, with both maps passed through unchanged, to the reporter of the
 * compass config provider that DataServiceUtils supplies.
 */
package com.sankuai.sailor.compass.service;

import com.dianping.dataservice.mapi.utils.DataServiceUtils;
import com.sankuai.sailor.i18n.sdk.I18nReportService;
import com.sankuai.sailor.infra.launcher.task.I18nCompassTask;

import java.util.HashMap;

public class I18nReportServiceImpl implements I18nReportService {

    @Override
    final public void reportMetrics(HashMap eventInfo, HashMap eventDetail) {
        // The cast requires the configured compass object to be an
        // I18nCompassTask.ServiceProvider; any other type throws ClassCastException here.
        I18nCompassTask.ServiceProvider i18nCompassTask = (I18nCompassTask.ServiceProvider) DataServiceUtils.getCompassConfig();

        i18nCompassTask.getReporter().reportMetrics(eventInfo, eventDetail);
    }
}
