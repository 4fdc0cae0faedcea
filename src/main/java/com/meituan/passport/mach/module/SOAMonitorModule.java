/*
 * Lets script pages write log lines and report monitoring metrics through native reporters.
 * reportCustomMonitor reads its fields through extractString, which never returns null, and picks
 * a reporter by the method field. reportMonitor reads fields by direct casts and chooses between
 * an exception report and a plain module report. Both attach a tag or info map only when it is
 * non-empty.
 */
package com.meituan.passport.mach.module;

import android.text.TextUtils;

import com.meituan.android.mrn.util.MrnUtils;
import com.meituan.passport.oversea.utils.MonitorReporter;
import com.meituan.passport.oversea.utils.RollbackHornUtils;
import com.sankuai.common.utils.NumberUtils;
import com.sankuai.waimai.mach.utils.MachUtils;
import com.sankuai.waimai.machpro.base.JSMethod;
import com.sankuai.waimai.machpro.base.MachMap;
import com.sankuai.waimai.machpro.instance.MPContext;
import com.sankuai.waimai.machpro.module.MPModule;

import java.util.Map;

public class SOAMonitorModule extends MPModule {

    public SOAMonitorModule(MPContext mpContext) {
        super(mpContext);
    }

    private boolean checkContextNull() {
        return getMachContext() == null || getMachContext().getContext() == null;
    }

    /**
     * Turns a map entry into text: a null map or a missing key gives "", a string is returned
     * unchanged, and any other value goes through String.valueOf, so the number 3 becomes "3".
     */
    private String extractString(MachMap argsMap, String key) {
        if (argsMap == null) {
            return "";
        }
        Object mValue = argsMap.get(key);
        if (mValue == null) {
            return "";
        }
        if (mValue instanceof String) {
            return (String) mValue;
        }
        return String.valueOf(mValue);
    }

    @JSMethod(methodName = "log")
    public void log(String message){
        MrnUtils.logPassportEvent("SOAMonitor.log","passport",message);
    }

    @JSMethod(methodName = "reportCustomMonitor")
    public void reportCustomMonitor(MachMap argsMap) {
        // When the rollback switch disables login path monitoring, the call returns before reading
        // any arguments, so nothing is reported.
        if (RollbackHornUtils.isLoginPathMonitorDisabled()){
            return;
        }
        String method = extractString(argsMap, "method");
        String type = extractString(argsMap, "type");
        String valueStr = extractString(argsMap, "value");
        // 1.0 is passed as the fallback, so an absent value, which reads as "", is reported as
        // 1.0.
        double value = NumberUtils.parseDouble(valueStr, 1.0);
        String rawData = extractString(argsMap, "raw");

        Map<String, Object> tags = null;
        Object objectTags = argsMap.get("tags");
        if (objectTags instanceof MachMap) {
            MachMap machTags = (MachMap) objectTags;
            if (!MachUtils.isEmpty(machTags.getJavaMap())) {
                tags = machTags.getJavaMap();
                // The raw text is added as a "raw" tag only when a non-empty tag map was supplied;
                // without tags it is dropped.
                if (!TextUtils.isEmpty(rawData)) {
                    tags.put("raw", rawData);
                }
            }
        }

        // "perf" and "raptor" select their own reporters, and any other method, including "",
        // falls through to the general report; tags may be null in every branch.
        if (TextUtils.equals("perf", method)) {
            MonitorReporter.reportBabelLogAsync(
                    value,
                    type,
                    tags,
                    tags
            );
        } else if (TextUtils.equals("raptor", method)) {
            MonitorReporter.reportRaptor(
                type,
                value,
                tags
            );
        } else {
            MonitorReporter.report(
                value,
                type,
                tags,
                tags
            );
        }
    }

    @JSMethod(methodName = "reportMonitor")
    public void reportMonitor(MachMap argsMap) {
        String module = (String) argsMap.get("module");
        String type = (String) argsMap.get("type");
        // Only a Boolean TRUE counts as exceptional; a missing key or the string "true" both count
        // as false.
        boolean exceptional = Boolean.TRUE.equals(argsMap.get("exceptional"));
        String description = (String) argsMap.get("description");

        Map<String, Object> info = null;
        MachMap machTags = (MachMap) argsMap.get("info");
        if (!(machTags == null || MachUtils.isEmpty(machTags.getJavaMap()))) {
            info = machTags.getJavaMap();
        }

        // The description is forwarded only on the exceptional branch; a normal report carries
        // module, type and info alone.
        if (exceptional) {
            com.bumptech.glide.request.target.f.reportModuleException(
                module,
                type,
                description,
                info
            );
        } else {
            com.bumptech.glide.request.target.f.reportModule(
                module,
                type,
                info
            );
        }
    }
}
