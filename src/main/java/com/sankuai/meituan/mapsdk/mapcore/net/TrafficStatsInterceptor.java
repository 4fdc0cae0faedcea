/*
 * Measures roughly how many bytes each network request sends and receives, then reports the
 * totals. handle first lets the request run through the chain; then, when request info exists,
 * upload is header, URL and body sizes and download is response header and body sizes, with
 * measureMapBytes sizing the header maps. Both totals go to MapReporter as metrics, tagged with
 * the map key when it is valid, and to TrafficRecorder under a label built from the last path
 * segment, a shortened key and the cid parameter.
 */
package com.sankuai.meituan.mapsdk.mapcore.net;

import android.net.Uri;
import android.text.TextUtils;
import android.util.ArrayMap;

import com.sankuai.meituan.mapfoundation.starship.ChainHandler;
import com.sankuai.meituan.mapfoundation.starship.RequestChain;
import com.sankuai.meituan.mapfoundation.starship.RequestInfo;
import com.sankuai.meituan.mapfoundation.starship.RequestInfo.RequestBodyAdapter;
import com.sankuai.meituan.mapfoundation.starship.Response2;
import com.sankuai.meituan.mapfoundation.starship.StarShipResponse;
import com.sankuai.meituan.mapsdk.mapcore.report.MapReporter;
import com.sankuai.meituan.mapsdk.mapcore.report.TrafficRecorder;
import com.sankuai.meituan.mapsdk.mapcore.utils.MapKeyUtils;
import com.sankuai.meituan.mapsdk.mapcore.utils.MapLog;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.Set;

public final class TrafficStatsInterceptor implements ChainHandler {

    /**
     * 计算map数据的字节数
     */
    public static int measureMapBytes(Map map) {
        // Null or empty maps count as zero bytes.
        if (map == null || map.size() == 0) {
            return 0;
        }
        StringBuilder sb = new StringBuilder();
        // Keys and values are cast to String, so a map holding other types fails with
        // ClassCastException; each key is followed directly by its value, with no separators.
        for (String key : (Set<String>) map.keySet()) {
            sb.append(key);
            sb.append((String) map.get(key));
        }

        // The size is the UTF-8 byte count of the joined text; for example {"a":"bc"} gives "abc",
        // which is 3 bytes, while a character such as é adds 2.
        byte[] bytes = sb.toString().getBytes(StandardCharsets.UTF_8);
        return bytes.length;
    }

    @Override
    public final Response2 handle(RequestChain requestChain) throws IOException {
        RequestInfo requestInfo = requestChain.getRequestInfo();

        // 发送请求
        StarShipResponse response = requestChain.applyRequest(requestInfo);

        // Sizes are taken after the request has completed so that the response headers and body
        // length exist; without request info nothing is measured or reported.
        if (requestInfo != null) {
            Uri uri = Uri.parse(requestInfo.getUrl());
            MapLog.debug("uri: " + uri);
            // TX bytes = 请求头数据大小 + 请求url字节数 + post参数字节数
            // RX bytes = 响应头数据大小 + response content大小

            // 请求头数据大小
            int headerLength = measureMapBytes(requestInfo.getHeaders());
            // 请求url长度
            int urlByteLen = requestInfo.getUrl().getBytes(StandardCharsets.UTF_8).length;
            // 请求post数据
            long postBodyByteLen = 0L;
            RequestBodyAdapter body = requestInfo.getBody();
            if (body != null) {
                postBodyByteLen = body.getContentLength();
                // A length of -1 means unknown and is counted as 0 so it cannot lower the total.
                if (postBodyByteLen == -1) {
                    postBodyByteLen = 0L;
                }
            }
            // Example: 20 header bytes, a 50-byte URL and a 100-byte body give 170.
            long uploadFlow = headerLength + urlByteLen + postBodyByteLen;

            // 响应头数据大小
            int respHeaderLen = measureMapBytes(response.headers());
            // 响应内容数据大小
            long respBodyLen = 0L;
            Response2.ResponseBody responseBody = response.body();
            if (responseBody != null) {
                respBodyLen = responseBody.contentLength();
                if (respBodyLen == -1) {
                    respBodyLen = 0L;
                }
            }
            long downloadFlow = respHeaderLen + respBodyLen;
            // 获取map key
            String key = uri.getQueryParameter("key");
            // 汇报流量信息
            ArrayMap<String, String> arrayMap = new ArrayMap<>();
            // The mapKey dimension is added only for keys that MapKeyUtils accepts; the metrics
            // are reported either way.
            if (MapKeyUtils.isValidKey(key)) {
                arrayMap.put("mapKey", key);
            }
            ArrayMap<String, Float> arrayMap2 = new ArrayMap<>();
            arrayMap2.put("MTMapUploadFlow", (float) uploadFlow);
            arrayMap2.put("MTMapDownloadFlow", (float) downloadFlow);
            MapReporter.reportMetrics(arrayMap, arrayMap2);

            // 获取上报相关的信息
            if (key != null && key.length() > 8) {
                // The metrics above carry the full key; only its first 8 characters go into the
                // recorder label.
                key = key.substring(0, 8);
            }
            String path = uri.getPath();
            // String.split drops trailing empty parts, so "/v1/tile/" yields "tile", while "/"
            // yields an empty array, which the length check guards against.
            String[] splits = path.split("/");
            String uriPath = "";
            if (splits.length > 0) {
                uriPath = splits[splits.length - 1];
            }
            String cid = uri.getQueryParameter("cid");

            // Missing parts become NA so the label always has three fields; for example path
            // /api/tile, key abcdefghij and no cid give tile-abcdefgh-NA.
            uriPath = TextUtils.isEmpty(uriPath) ? "NA" : uriPath;
            key = TextUtils.isEmpty(key) ? "NA" : key;
            cid = TextUtils.isEmpty(cid) ? "NA" : cid;
            // 自定义记录网络流量的上报方式
            String report = uriPath + "-" + key + "-" + cid;
            TrafficRecorder.getInstance().record(uploadFlow, downloadFlow, report);

        }
        // The response is returned exactly as received, because the interceptor only observes
        // traffic.
        return response;
    }
}
