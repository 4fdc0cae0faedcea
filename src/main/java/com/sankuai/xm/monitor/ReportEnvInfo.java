/*
 * Mutable holder for report metadata, plus an enabled flag and a report URL derived from it.
 * setEnabled parses the SDK config's tunnel id as JSON and takes its ReportMagic entry as the URL.
 * If that entry is missing, it falls back to a default chosen by the flag and the isHkOrSa check.
 * enabled and reportUrl are volatile so threads calling isEnabled or getReportUrl see the latest
 * values written by setEnabled.
 */
package com.sankuai.xm.monitor;

import com.dianping.nvnetwork.CommonUtils2;
import com.sankuai.xm.base.SdkConfig;
import com.sankuai.xm.log.Logger2;

import org.json.JSONObject;

public final class ReportEnvInfo {
    public short priority;
    public long timestamp;
    public String name;
    public String type;
    public String content;
    public String extra;
    public String source;
    public String host;
    public String tag;
    /**
     * enabled starts as true, but reportUrl stays empty until setEnabled runs, so the two disagree
     * before the first call.
     */
    public volatile boolean enabled = true;
    public volatile String reportUrl = "";

    public final short getPriority() {
        return priority;
    }

    public final String getType() {
        return type;
    }

    public final String getName() {
        return name;
    }

    public final String getContent() {
        return content;
    }

    public final String getExtra() {
        return extra;
    }

    public final String getSource() {
        return source;
    }

    public final String getTag() {
        return tag;
    }

    public final String getHost() {
        return host;
    }

    /**
     * Returns the report URL picked by setEnabled.
     */
    public final String getReportUrl() {
        return reportUrl;
    }

    public final long getTimestamp() {
        return timestamp;
    }

    public final boolean isEnabled() {
        return enabled;
    }

    public final void setPriority(short priority) {
        this.priority = priority;
    }

    public final void setType(String type) {
        this.type = type;
    }

    public final void setName(String name) {
        this.name = name;
    }

    public final void setContent(String content) {
        this.content = content;
    }

    public final void setExtra(String extra) {
        this.extra = extra;
    }

    /**
     * Stores the flag and picks the report URL: the "ReportMagic" entry of the
     * SDK config if present, otherwise a default depending on the flag.
     */
    public final void setEnabled(boolean enabled) {
        this.enabled = enabled;
        String reportMagicUrlByConfig;
        try {
            // Any failure while reading or parsing the tunnel id is logged and treated as no
            // configured URL.
            String tunnelId = SdkConfig.getInstance().getTunnelId();
            reportMagicUrlByConfig = "";
            if (!CommonUtils2.isEmpty(tunnelId)) {
                reportMagicUrlByConfig = new JSONObject(tunnelId).optString("ReportMagic", "");
            }
        } catch (Throwable e) {
            Logger2.error(this, "ElephantEnvInfo::getReportMagicUrlByConfig:: e = %s", e);
            reportMagicUrlByConfig = "";
        }
        // With the flag true the main default is used. With it false, the overseas default is used
        // only when isHkOrSa is true; otherwise the URL is empty.
        if (CommonUtils2.isEmpty(reportMagicUrlByConfig)) {
            reportMagicUrlByConfig = this.enabled ? "https://report.example" :
                SdkConfig.getInstance().isHkOrSa() ? "https://sdk-report-overseas.example" : "";
        }
        Logger2.info("ElephantEnvInfo", "ElephantEnvInfo::setDomestic reportMagicUrl:%s", reportMagicUrlByConfig);
        // The URL is written once, after the choice is made, so readers of the volatile field see
        // only a finished value.
        reportUrl = reportMagicUrlByConfig;
    }

    public final void setSource(String source) {
        this.source = source;
    }

    public final void setTag(String tag) {
        this.tag = tag;
    }

    public final void setHost(String host) {
        this.host = host;
    }

    public final void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }
}
