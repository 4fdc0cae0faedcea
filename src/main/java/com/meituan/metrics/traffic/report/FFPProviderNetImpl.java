/*
 * Passes page-match events to NetReportCache when reporting is enabled. ffpStart calls extend, and
 * ffpMatch always calls reduce whether or not it records anything. A match is recorded under the
 * tag "ffp_" plus tType, with a page ID built from the properties.
 */
package com.meituan.metrics.traffic.report;

import com.meituan.metrics.FFPProvider;

import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

public class FFPProviderNetImpl implements FFPProvider {

    /**
     * For example, tType "mmp" with mmp_appid "a1" and pagePath "p/q" gives "a1/p/q". A missing
     * key becomes the text "null". A knb pagePath that is not a valid URL gives "unknown_knb".
     */
    private static String generatePageID(Map<String, Object> map) {
        Object tType = map.get("tType");
        if (!(tType instanceof String)) {
            return "unknown";
        }
        switch ((String) tType) {
            case "mrn":
                return Objects.toString(map.get("pagePath")) ;
            case "mmp":
                return map.get("mmp_appid") + "/" + map.get("pagePath");
            case "msc":
                return map.get("mscAppId") + "/" + map.get("pagePath");
            case "knb":
                try {
                    return new URL(Objects.toString(map.get("pagePath"))).getPath();
                } catch (Throwable ignored) {
                    return "unknown_knb";
                }
            case "native":
                return Objects.toString(map.get("nPage"));
            default:
                return "unknown_tech";
        }
    }

    @Override
    public void ffpMatch(long latency, long create, Map<String, Object> properties) {
        if (!NetReportCache.allEnabled()) {
            return;
        }

        // When fType is not "success", the match is recorded only if enableNeoCoreImage is on;
        // otherwise only the reduce below runs.
        if (properties != null
                && ("success".equals(properties.get("fType")) || NetReportCache.enableNeoCoreImage())
        ) {
            String status = Objects.toString(properties.get("fType"));
            Map<String, Object> ext = new HashMap<>();
            ext.put("ffp_page", generatePageID(properties));
            if (NetReportCache.enableLag()) {
                Object ffpSampleType = properties.get("ffpSampleType");
                // A missing ffpSampleType is reported as 0, so the key is always present while
                // enableLag is on.
                ext.put("ffpSampleType", ffpSampleType == null ? 0 : ffpSampleType);
            }

            String techType = "ffp_" + properties.get("tType");
            NetReportCache.getInstance().color(techType, latency, create, ext, status);
        }
        NetReportCache.getInstance().reduce();
    }

    @Override
    public void ffpStart(long start) {
        if (!NetReportCache.allEnabled()) {
            return;
        }

        NetReportCache.getInstance().extend();
    }
}
