/*
 * Turns a named exception description into an uploaded record. Each entry point returns early
 * while reporting is disabled. Otherwise it derives a secondary category from a category and the
 * name, fills a base record from ExceptionLogUploader, and uploads it. The entry points differ in
 * category, level, where the page URL comes from, and the source tag in the dynamic params.
 */
package com.sankuai.sailor.infra.base.exceptionReport;

import com.dianping.nvtunnelkit.ext.TunnelHelper2;
import com.sankuai.sailor.infra.base.exceptionReport.data.ExceptionParam;
import com.sankuai.sailor.infra.provider.ProviderRegistry;

public final class ExceptionReporter {
    public static ExceptionReporter instance = null;

    public static synchronized ExceptionReporter getInstance() {
        if (instance == null) {
            synchronized (ExceptionReporter.class) {
                if (instance == null) {
                    instance = new ExceptionReporter();
                }
            }
        }
        return instance;
    }

    /**
     * secCategory joins category and name with TunnelHelper2, so records group by both. Only this
     * entry point takes bizName and extra from the caller.
     */
    public static void reportDaltaVo(String name, String category, String content, String pageUrl, String extra, String level, String bizName) {
        // Returning early also avoids building the record; uploadRecord checks the switch again.
        if (!ExceptionReportConfig.getEnabled()) {
            return;
        }
        TunnelHelper2 keyBuilder = new TunnelHelper2(category);
        keyBuilder.appendSegment(name);
        String secCategory = keyBuilder.buildString();
        ExceptionParam.ExceptionParamBuilder builder = ExceptionLogUploader.buildBaseRecord();
        builder.setCategory(category);
        builder.setSecCategory(secCategory);
        builder.setPageUrl(pageUrl);
        builder.setLevel(level);
        builder.setContent(content);
        builder.setExtra(extra);
        // The dynamic params carry source "DaltaVo" and the caller's bizName in place of the fixed
        // one.
        builder.setDynamicMetric(ExceptionLogUploader.buildDynamicParams("DaltaVo", bizName));
        ExceptionParam record = builder.build();
        ExceptionLogUploader.uploadRecord(record);
    }

    /**
     * Native reports use category "O" and level "error", and take the page from the current top
     * activity.
     */
    public static void reportNative(String name, String content) {
        if (!ExceptionReportConfig.getEnabled()) {
            return;
        }
        // The page is read at report time, so it names whatever activity is on top when this runs.
        String pageUrl = ProviderRegistry.getInstance().getActivityProvider().getTopActivityName();
        TunnelHelper2 keyBuilder = new TunnelHelper2("O");
        keyBuilder.appendSegment(name);
        String secCategory = keyBuilder.buildString();
        ExceptionParam.ExceptionParamBuilder builder = ExceptionLogUploader.buildBaseRecord();
        builder.setCategory("O");
        builder.setSecCategory(secCategory);
        builder.setPageUrl(pageUrl);
        builder.setLevel("error");
        builder.setContent(content);
        // Uses source "Native" with the fixed business name from ExceptionReportConfig.
        builder.setDynamicMetric(ExceptionLogUploader.buildDynamicParam("Native"));
        ExceptionParam record = builder.build();
        ExceptionLogUploader.uploadRecord(record);
    }

    /**
     * Titans reports take the page URL from the caller and use category "Titans" at level "info".
     */
    public static void reportTitans(String name, String pageUrl, String content) {
        if (!ExceptionReportConfig.getEnabled()) {
            return;
        }
        TunnelHelper2 keyBuilder = new TunnelHelper2("Titans");
        keyBuilder.appendSegment(name);
        String secCategory = keyBuilder.buildString();
        ExceptionParam.ExceptionParamBuilder builder = ExceptionLogUploader.buildBaseRecord();
        builder.setCategory("Titans");
        builder.setSecCategory(secCategory);
        builder.setPageUrl(pageUrl);
        builder.setLevel("info");
        builder.setContent(content);
        // Uses source "Titans" with the fixed business name, matching the category set above.
        builder.setDynamicMetric(ExceptionLogUploader.buildDynamicParam("Titans"));
        ExceptionParam record = builder.build();
        ExceptionLogUploader.uploadRecord(record);
    }
}
