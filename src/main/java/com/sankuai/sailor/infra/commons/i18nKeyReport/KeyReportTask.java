/*
 * Builds and sends one key-report request synchronously. call fills an I18nKeyReportRequest with
 * client fields from PlatformInfo and fixed values, the project and namespace ids, and a filtered
 * copy of keyCount. It then serializes the request to JSON and posts it to the i18n host's log
 * path with KeyReportClient's shared client. The result is true only for a successful HTTP
 * response; IOExceptions give false instead of escaping.
 */
package com.sankuai.sailor.infra.commons.i18nKeyReport;

import android.text.TextUtils;
import android.util.Pair;

import com.bumptech.glide.load.model.p;
import com.dianping.codelog.Utils.SailorUtils;
import com.sankuai.sailor.infra.base.config.PlatformInfo;
import com.sankuai.sailor.infra.base.config.ServerUrls;
import com.sankuai.sailor.infra.commons.utils.CompassUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Callable;

import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public final class KeyReportTask implements Callable<Boolean> {
    public final String projectId;
    public final String namespaceId;
    public final Map keyCount;

    public KeyReportTask(String projectId, String namespaceId, Map keyCount) {
        this.projectId = projectId;
        this.namespaceId = namespaceId;
        this.keyCount = keyCount;
    }

    @Override
    public final Boolean call() throws Exception {
        I18nKeyReportRequest report = new I18nKeyReportRequest();
        PlatformInfo.getInstance();
        report.setClientAppkey("your_client_appkey");
        report.setClientVersion(PlatformInfo.getInstance().getVersionName());
        report.setClientEnv("prod");
        PlatformInfo.getInstance();
        report.setRegion(PlatformInfo.getRegion());
        report.setProjectId(projectId);
        report.setNamespaceId(namespaceId);
        // cloned is the same map as keyCount, not a copy; the copying happens in the loop below,
        // and an empty input yields an empty map.
        Map cloned = keyCount;
        Map<String, Map<String, List<Integer>>> resultKeyCount;
        if (cloned.isEmpty()) {
            resultKeyCount = new HashMap<>();
        } else {
            resultKeyCount = new HashMap<>();
            // Outer entries whose value is not a Map are dropped. Inner entries with a null or
            // empty key, or a non-List value, are dropped too, so {"watch": {"": [0], "k": [2]}}
            // becomes {"watch": {"k": [2]}}. A scene that loses every point stays in the result as
            // an empty map.
            for (Map.Entry entry : ((Set<Map.Entry>) cloned.entrySet())) {
                String outer = (String) entry.getKey();
                Object value = entry.getValue();
                if (value instanceof Map) {
                    Map middle = (Map) value;
                    Map<String, List<Integer>> finalMap = new HashMap<>();

                    // 处理内层 Map<String, List<Integer>>
                    for (Map.Entry innerEntry : ((Set<Map.Entry>) middle.entrySet())) {
                        String innerKey = (String) innerEntry.getKey();
                        Object innerValue = innerEntry.getValue();
                        if (!TextUtils.isEmpty(innerKey) && innerValue instanceof List) {
                            List resultList = (List) innerValue;
                            // Copying the list means later merges into the queue's lists do not
                            // change this request body.
                            finalMap.put(innerKey, new ArrayList<Integer>(resultList));
                        }
                    }
                    resultKeyCount.put(outer, finalMap);
                }
            }
        }
        report.setKeyCount(resultKeyCount);

        //上报接口
        MediaType MEDIA_TYPE = MediaType.parse("application/json;charset=UTF-8");
        String json = "";
        // If toJson throws, the error is logged and the request is still built and sent.
        try {
            json = p.gson().toJson(report);
        } catch (Exception e) {
            SailorUtils.logWarnWithTag("I18nKeyNetwork", "keyReportResponse error, e = " + e);
        }

        Pair i18nPlatformApiHost = ServerUrls.i18nHost;
        // The URL is the platform host for ServerUrls.i18nHost plus the fixed log path.
        String reportUrl = CompassUtil.getPlatformHost((String) i18nPlatformApiHost.first, (String) i18nPlatformApiHost.second) + "/api/openapi/v1/log";

        Request request = new Request.Builder()
                .url(reportUrl)
                .addHeader("Content-Type", "application/json")
                .post(RequestBody.create(MEDIA_TYPE, json))
                .build();

        boolean success = false;
        Response response = null;
        try {
            // execute blocks, which is why KeyReportClient runs this on the io scheduler.
            // Exceptions other than IOException leave call and reach the subscriber's onError.
            response = KeyReportClient.httpClient.newCall(request).execute();
            success = response.isSuccessful();
            SailorUtils.logWarnWithTagCopy("I18nKeyNetwork", "Response: success=" + success + ", code=" + response.code());
        } catch (IOException e) {
            SailorUtils.logWarnWithTag("I18nKeyNetwork", "Network error during key report \uff0ce = " + e);
        } finally {
            // response is null when execute threw; closing it otherwise releases the connection
            // back to the shared client.
            if (response != null) {
                response.close();
            }
        }
        return success;
    }
}
