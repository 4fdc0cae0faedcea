package com.sankuai.waimai.mach.model.data;

/**
 * A page error to report: where it happened (instance, bundle and version, the monitoring
 * project), its message, and whether it is fatal and is to be sent.
 */
public class MachErrorReport {
    public String instanceId;
    public String bundleName;
    public String bundleVersion;
    public String errorMessage;
    public String extra;
    public boolean needReport;
    public boolean isFatal;
    public String raptorProject;
}
