/*
 * Keeps process-wide reporting settings in a lazily created singleton: the project key, the
 * environment and an on/off switch. They start as a placeholder key, "prod" and disabled. Static
 * getters read the singleton, so reporters need no reference to it.
 */
package com.sankuai.sailor.infra.base.exceptionReport;

import com.sankuai.sailor.infra.commons.utils.CompassUtil;

public final class ExceptionReportConfig {

    /**
     * volatile lets the double-checked creation in getInstance publish a fully built object to
     * other threads.
     */
    public static volatile ExceptionReportConfig instance = null;

    public String reportKey = "com.example.exception";

    public String env = "prod";

    public Boolean enabled = false;

    public static ExceptionReportConfig getInstance() {
        if (instance == null) {
            synchronized (ExceptionReportConfig.class) {
                if (instance == null) {
                    instance = new ExceptionReportConfig();
                }
            }
        }
        return instance;
    }

    public final void setReportKey(String reportKey) {
        this.reportKey = reportKey;
    }

    public final void setEnabled(Boolean enabled) {
        this.enabled = enabled;
    }

    public final void setEnv(String env) {
        this.env = env;
    }

    /**
     * The key is mapped through the compass project on every call, so a changed key or mapping
     * applies to the next report.
     */
    public static String getReportKeyValue() {
        return CompassUtil.replaceRaptorProject(ExceptionReportConfig.getInstance().reportKey);
    }

    /**
     * The business name is a constant and does not depend on any setter.
     */
    public static String getBizName() {
        return "sailor";
    }

    public static Boolean getEnabled() {
        return ExceptionReportConfig.getInstance().enabled;
    }

    public static String getEnv() {
        return ExceptionReportConfig.getInstance().env;
    }
}
