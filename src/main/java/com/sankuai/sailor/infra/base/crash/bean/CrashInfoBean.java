/*
 * Holds one crash-matching rule for CrashCatchUtils. A null or empty brand, model, OS version,
 * name or trace field matches anything, while exceptionTraceClsName only names classes to report.
 */
package com.sankuai.sailor.infra.base.crash.bean;

import androidx.annotation.Keep;

import java.util.List;

@Keep
public class CrashInfoBean {
    /**
     * Compared with the lower-cased Build.BRAND, so only lower-case entries can ever match.
     */
    public List<String> deviceBrandList;
    /**
     * Compared with Build.MODEL exactly as the device reports it, case included.
     */
    public List<String> deviceTypeList;
    public List<Integer> osVersionList;
    public String exceptionName;
    public String exceptionTrace;
    public List<String> exceptionTraceClsName;

}
