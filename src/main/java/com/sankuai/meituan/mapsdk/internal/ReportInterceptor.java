/*
 * Intercepts map search requests in a request chain. It adds region, city and app identifiers to
 * the query, sends the request, estimates upload and download traffic, unwraps gzip bodies and
 * reads the whole response into memory to check its JSON status field. A status other than 200
 * becomes an ApiException2. Otherwise, or when the body is not JSON, the text is wrapped again in
 * a StringResponseBody so callers can still read it after the original stream has been used up.
 */
package com.sankuai.meituan.mapsdk.internal;

import android.net.Uri;
import android.util.ArrayMap;

import com.sankuai.meituan.mapfoundation.starship.ChainHandler;
import com.sankuai.meituan.mapfoundation.starship.RequestChain;
import com.sankuai.meituan.mapfoundation.starship.RequestInfo;
import com.sankuai.meituan.mapfoundation.starship.RequestBodyAdapter;
import com.sankuai.meituan.mapfoundation.starship.Response2;
import com.sankuai.meituan.mapfoundation.starship.ResponseHolder;
import com.sankuai.meituan.mapfoundation.starship.StarShipResponse;
import com.sankuai.meituan.mapsdk.provider.MapServiceConfig;

import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import okio.Buffer;

import org.json.JSONException;
import org.json.JSONObject;

public final class ReportInterceptor implements ChainHandler {

    public static ReportInterceptor instance;

    @Override
    public final String toString() {
        return "MapSearch-ReportInterceptor";
    }

    /**
     * Creates the single shared instance on first use, taking the lock only while it is still
     * null.
     */
    public static ReportInterceptor getInstance() {
        if (instance == null) {
            synchronized (ReportInterceptor.class) {
                if (instance == null) instance = new ReportInterceptor();
            }
        }
        return instance;
    }

    /**
     * Approximates header size as the UTF-8 byte count of every key followed directly by its
     * value, with no separators; for example {"a":"bc"} gives "abc", so 3. A null or empty map
     * gives 0, and a null value is appended as the text "null".
     */
    public static int estimateBytes(Map<String, String> headers) {
        if (null == headers || headers.size() == 0) return 0;

        StringBuilder sb = new StringBuilder();
        for (String key : headers.keySet()) {
            sb.append(key);
            sb.append(headers.get(key));
        }
        return sb.toString().getBytes(StandardCharsets.UTF_8).length;
    }

    public static void reportStatus(int status, String api, String key) {
        Map<String, String> tags = new ArrayMap<>();
        tags.put("status", String.valueOf(status));
        tags.put("api", api);
        tags.put("key", key);
        Map<String, Float> values = new ArrayMap<>();
        values.put("MMapAndroidBizStatusCode", (float) status);
    }

    @SuppressWarnings("ConstantConditions")
    @Override
    public final Response2 handle(RequestChain requestChain) throws IOException {

        final RequestInfo requestInfo = requestChain.getRequestInfo();

        // 添加Query参数
        final HashMap<String, String> queryParams = requestInfo.getQueryParams();
        // These are put before applyRequest so that the request passed down the chain carries
        // them.
        queryParams.put("region", MapServiceConfig.getInstance().getRegion());
        queryParams.put("cityId", MapServiceConfig.getInstance().getCityId());
        queryParams.put("appId", MapServiceConfig.getInstance().getAppId());

        final StarShipResponse starShipResponse = requestChain.applyRequest(requestInfo);
        Response2 response = starShipResponse;
        // The API name is the URL path with "/v1/" removed, e.g. "/v1/outlineConfig" gives
        // "outlineConfig"; the key comes from the URL's own query string.
        final Uri parse = Uri.parse(requestInfo.getUrl());
        // api
        final String api = parse.getPath().replace("/v1/", "");
        final String key = parse.getQueryParameter("key");
        // 上行流量，包括header、url、body
        final int uploadForHeader = estimateBytes(requestInfo.getHeaders());
        final int uploadForUrl = requestInfo.getUrl().getBytes(StandardCharsets.UTF_8).length;

        final RequestBodyAdapter requestBody = requestInfo.getBody();
        // A body length of -1 means unknown and counts as 0, so a streamed body adds nothing to
        // the upload total.
        long uploadForBody = 0;
        if (requestBody != null) {
            long contentLength = requestBody.getContentLength();
            if (contentLength != -1) {
                uploadForBody = contentLength;
            }
        }
        final long uploadFlow = uploadForHeader + uploadForUrl + uploadForBody;
        // 下行流量，包括header、body
        int downStreamForHeader = estimateBytes(response.headers());
        // The same rule applies to the response: an unknown body length of -1 adds nothing to the
        // download total.
        long downstreamForBody = 0;
        Response2.Body responseBody = response.body();
        if (responseBody != null) {
            long contentLength = responseBody.contentLength();
            if (contentLength != -1L) {
                downstreamForBody = contentLength;
            }
        }
        final long downStreamFlow = downStreamForHeader + downstreamForBody;
        // 状态码
        final int code = response.code();
        // 状态码、下行流量、上行流量指标
        Map<String, String> tags = new ArrayMap<>();
        tags.put("status", String.valueOf(code));
        tags.put("api", api);
        Map<String, Float> values = new ArrayMap<>();
        values.put("MMapAndroidUploadFlow", (float) uploadFlow);
        values.put("MMapAndroidDownloadFlow", (float) downStreamFlow);

        // 接口与 key 指标
        Map<String, String> givesCompressed = new ArrayMap<>();
        givesCompressed.put("search_sdk_api", api);
        givesCompressed.put("search_sdk_key", key);
        Map<String, String> stringMap = response.headers();
        final String contentEncoding = stringMap.get("Content-Encoding");
        // The header is removed and the body wrapped so that everything read below, and every
        // later reader, sees decompressed bytes; the traffic figures above were taken earlier and
        // so reflect the compressed length.
        if ("gzip".equals(contentEncoding)) {
            stringMap.remove("Content-Encoding");
            final GzipResponseBody gzipResponseBody = new GzipResponseBody(response.body());
            response = new DecodedResponse(starShipResponse, gzipResponseBody);
        }
        // 将返回内容读取到内存，以便解析错误码
        final String contentType = response.body().contentType();
        // UTF-8 is used when there is no Content-Type or it names no charset; "application/json;
        // charset=GBK" would decode as GBK instead.
        Charset charset = StandardCharsets.UTF_8;
        String s = null;
        try {
            if (contentType != null) {
                final okhttp3.MediaType mediaType = okhttp3.MediaType.parse(contentType);
                if (mediaType != null && mediaType.charset() != null) {
                    charset = mediaType.charset();
                }
            }
            final Buffer buffer = new Buffer();
            // Reading here drains the original stream, which is why the text is wrapped in a
            // StringResponseBody before it is returned.
            buffer.readFrom(response.body().source());
            s = buffer.clone().readString(charset);
            final JSONObject jsonObject = new JSONObject(s);
            // A missing status field defaults to -1 and so counts as a failure; only 200 lets the
            // response through.
            int stateCode = jsonObject.optInt("status", -1);
            String failedReason = jsonObject.optString("msg", "");
            reportStatus(stateCode, api, key);
            if (stateCode != 200) {
                // The failure message is the msg field, or empty when the field is absent.
                throw new ApiException2(stateCode, failedReason);
            }
            final ResponseHolder responseHolder = new ResponseHolder(response);
            final StringResponseBody body = new StringResponseBody(s, response);
            responseHolder.setBody(body);
            return responseHolder.getResponse();
        } catch (JSONException ignore) {
            reportStatus(1810, api, key);
            final ResponseHolder responseHolder = new ResponseHolder(response);
            responseHolder.setBody(new StringResponseBody(s, response));
            return responseHolder.getResponse();
        }
    }
}
