/*
 * Turns exception reports sent from script code into one reporter call each. Every public entry
 * point fixes a type code and a default level, then hands the map to reportException. That method
 * fills missing fields with defaults, builds a grouping name whose shape depends on the type, and
 * adds the current context's bundle name and instance id.
 */
package com.sankuai.sailor.baseadapter.commons.mach.module;

import com.sankuai.sailor.infra.base.exceptionReport.ExceptionReporter;
import com.sankuai.waimai.machpro.base.JSMethod;
import com.sankuai.waimai.machpro.base.MachMap;
import com.sankuai.waimai.machpro.instance.MPContext;
import com.sankuai.waimai.machpro.module.MPModule;

public class SLExceptionModule extends MPModule {

    public SLExceptionModule(MPContext mpContext) {
        super(mpContext);
    }

    /**
     * A null map reports nothing. Missing fields fall back as follows: message to "unknown", extra
     * to "", level to the caller's default, and biz to "sailor".
     */
    private void reportException(MachMap exceptionDetail, String type, String defaultLevel) {
        if (exceptionDetail == null) {
            return;
        }
        String bundleId = getMachContext().getBundleName();
        String instanceId = getMachContext().getInstance().getInstanceId();
        String msg = getStringWithDefaultValue(exceptionDetail.get("message"), "unknown");
        String extra = getStringWithDefaultValue(exceptionDetail.get("extra"), "");
        String level = getStringWithDefaultValue(exceptionDetail.get("level"), defaultLevel);
        String biz = getStringWithDefaultValue(exceptionDetail.get("biz"), "sailor");
        // The grouping name depends on the type. B with code 500 and path "/a" gives "500_/a", and
        // with no code it gives "_/a". R_Image with message "timeout" and no path gives
        // "timeout_unknown". N_Exception and N_Assert prefix the bundle name, as in
        // "bundle_timeout". F_Core, F_Module and O use the message alone.
        String uniqueName;
        // Types are compared case-insensitively. Each caller in this class passes a non-null
        // literal, so type is never null here.
        if (type.equalsIgnoreCase("B")) {
            uniqueName = getStringWithDefaultValue(exceptionDetail.get("code"), "") + "_" + getStringWithDefaultValue(exceptionDetail.get("path"), "unknown");
        } else if (type.equalsIgnoreCase("R_Image") || type.equalsIgnoreCase("R_Video")) {
            uniqueName = msg + "_" + getStringWithDefaultValue(exceptionDetail.get("path"), "unknown");
        } else if (type.equalsIgnoreCase("N_Exception") || type.equalsIgnoreCase("N_Assert")) {
            uniqueName = bundleId + "_" + msg;
        } else {
            uniqueName = msg;
        }
        ExceptionReporter.getInstance().reportDaltaVo(uniqueName, type, extra, bundleId, instanceId, level, biz);
    }

    /**
     * Any non-null value is turned into text with toString, so a numeric code 404 becomes "404".
     * Only null gets the default, so an empty string stays empty.
     */
    private String getStringWithDefaultValue(Object o, String defaultV) {
        if (o != null) {
            return o.toString();
        }
        return defaultV;
    }

    @JSMethod(methodName = "reportAssertException")
    public void reportAssertException(MachMap params) {
        reportException(params, "N_Assert", "warn");
    }

    @JSMethod(methodName = "reportBackendException")
    public void reportBackendException(MachMap params) {
        reportException(params, "B", "info");
    }

    @JSMethod(methodName = "reportCodeTryException")
    public void reportCodeTryException(MachMap params) {
        reportException(params, "N_Exception", "warn");
    }

    @JSMethod(methodName = "reportFrontendCoreException")
    public void reportFrontendCoreException(MachMap params) {
        reportException(params, "F_Core", "error");
    }

    @JSMethod(methodName = "reportFrontendModuleException")
    public void reportFrontendModuleException(MachMap params) {
        reportException(params, "F_Module", "error");
    }

    @JSMethod(methodName = "reportImageException")
    public void reportImageException(MachMap params) {
        reportException(params, "R_Image", "info");
    }

    @JSMethod(methodName = "reportOtherException")
    public void reportOtherException(MachMap params) {
        reportException(params, "O", "error");
    }

    @JSMethod(methodName = "reportVideoException")
    public void reportVideoException(MachMap params) {
        reportException(params, "R_Video", "info");
    }
}
