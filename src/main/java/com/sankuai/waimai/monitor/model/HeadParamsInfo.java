package com.sankuai.waimai.monitor.model;

/**
 * One entry of a log report: where it comes from (project, page, category and its version, os,
 * device), its level, time and text, and the metric object it carries.
 */
public class HeadParamsInfo<T> {
    private String project;
    private String pageUrl;
    private String category;
    private String sec_category;
    private String level;
    private String unionId;
    private long timestamp;
    private String os;
    private String content;
    private T dynamicMetric;

    public void setProject(String project) {
        this.project = project;
    }

    public void setPageUrl(String pageUrl) {
        this.pageUrl = pageUrl;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setSec_category(String sec_category) {
        this.sec_category = sec_category;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public void setUnionId(String unionId) {
        this.unionId = unionId;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setOs(String os) {
        this.os = os;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setDynamicMetric(T dynamicMetric) {
        this.dynamicMetric = dynamicMetric;
    }
}
