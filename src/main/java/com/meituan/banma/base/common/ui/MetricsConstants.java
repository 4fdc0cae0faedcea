/*
 * Step names passed to the speed-meter task. BaseActivity records each of the five page steps
 * once, and the data-ready step also triggers the report.
 */
package com.meituan.banma.base.common.ui;

/**
 * Info:
 * 性能监控常量
 */
public interface MetricsConstants {

    /**
     * 页面性能监控
     */
    String METRICS_PAGE_LOAD_CREATE = "page_load_create";
    /**
     * Recorded on the first onResume, which comes after the start step even though it is listed
     * first here.
     */
    String METRICS_PAGE_LOAD_RESUME = "page_load_resume";
    String METRICS_PAGE_LOAD_START = "page_load_start";
    String METRICS_PAGE_LOAD_FOCUS = "page_load_focus";
    /**
     * Recorded by reportPageLoad, which then reports the whole task.
     */
    String METRICS_PAGE_LOAD_DATA_READY = "page_load_data_ready";

    /**
     * 启动性能监控
     */
    String METRICS_LAUNCH_STEP_SPLASH_CREATE = "splash_page_create";
    String METRICS_LAUNCH_STEP_SPLASH_FOCUS = "splash_page_focus";
    String METRICS_LAUNCH_STEP_APP_ON_CREATE_START = "application_on_create_start";
    String METRICS_LAUNCH_STEP_APP_ON_CREATE_END = "application_on_create_end";
}
