/*
 * Static helpers around the Cronet request path: config-driven gates that decide whether a host
 * gets QUIC, rewrites of OkHttp requests, transfer of OkHttp headers and bodies onto a
 * CronetHttpRequest, and conversion of a CronetResponse back into an OkHttp Response. The other
 * methods map numeric network and TLS codes to names, parse timestamps and composite error
 * strings, and locate a downloaded Cronet native library. Headers and body go onto the request
 * before CronetHttpRequest.execute() runs, and buildResponse consumes what execute() returns.
 */
package com.meituan.cronet.util;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.camera.camera2.internal.ErrorMessageAndFileSteps;

import com.dianping.nvnetwork.shark.monitor.SharkNetworkMonitor;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.meituan.cronet.config.CronetConfigManager;
import com.meituan.cronet.report.CronetReportHelper;
import com.meituan.cronet.report.CronetReportHelper.StepTimer;
import com.meituan.cronet.request.CronetHttpRequest;
import com.meituan.cronet.request.CronetResponse;
import com.sankuai.common.utils.ProcessUtils;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import okhttp3.Headers;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okhttp3.TlsVersion;

import okio.Buffer;
import okio.BufferedSink;
import okio.Okio;

public final class CronetUtil {


    /**
     * Returns true only when the fake alt-svc switch is on and the domain list maps this exact
     * host to an object whose "inject_enable" primitive reads as true. Gson reads the string
     * "true" as true and a number such as 1 as false. Any missing level, or any exception while
     * parsing, yields false.
     */
    public static boolean isInjectEnabled(String host) {
        if (!CronetConfigManager.isFakeAltSvcEnabled()) {
            return false;
        }
        JsonObject hostSet = CronetConfigManager.getDomainList();
        if (hostSet == null) {
            return false;
        }
        try {
            if (!hostSet.has(host)) {
                return false;
            }
            JsonElement object = hostSet.get(host);
            if (object != null && object.isJsonObject()) {
                JsonObject obj = object.getAsJsonObject();
                if (!obj.has("inject_enable")) {
                    return false;
                }
                JsonElement primaryE = obj.get("inject_enable");
                if (primaryE != null && primaryE.isJsonPrimitive()) {
                    return primaryE.getAsBoolean();
                }
            }
        } catch (Exception ignored) {
            // ignored
        }
        return false;
    }

    /**
     * Wraps the Cronet result as an OkHttp Response tied to the original request. The body streams
     * from CronetResponse's body with the declared length, which may be -1 when unknown. A failed
     * request with a null body gets an empty body instead. Reading the code and message from the
     * connection can throw IOException, and so can Protocol.get for a name it does not know.
     */
    @NonNull
    public static Response buildResponse(@NonNull final CronetResponse cronetResponse, @NonNull final Request request)
            throws IOException {
        final StepTimer stats = cronetResponse.getStats();
        String protocol = cronetResponse.getProtocol();
        String contentType = cronetResponse.getContentType();
        MediaType mediaType = null;
        if (contentType != null) {
            // MediaType.get throws IllegalArgumentException on a malformed content type, and that
            // exception escapes this method.
            mediaType = MediaType.get(contentType);
        }
        int contentLength = cronetResponse.getContentLength();
        ResponseBody responseBody;
        if (cronetResponse.getBody() != null) {
            responseBody = ResponseBody.create(mediaType, contentLength,
                    Okio.buffer(Okio.source(cronetResponse.getBody())));
        } else {
            responseBody = ResponseBody.create(mediaType, "");
        }

        Response.Builder responseBuilder = new Response.Builder()
                .message(cronetResponse.getResponseMessage())
                .code(cronetResponse.getResponseCode())
                .request(request)
                .headers(cronetResponse.getHeaders())
                .body(responseBody);

        if (protocol != null) {
            responseBuilder.protocol(Protocol.get(protocol));
        } else {
            responseBuilder.protocol(Protocol.HTTP_1_1);
        }

        // Records the conversion as its own step on the same timer that execute() used.
        stats.markStep();
        return responseBuilder.build();
    }


    /**
     * Forces https, optionally points the URL at a literal IP, and adds an enableQuic: 1 header.
     * addHeader appends, so rewriting an already rewritten request carries the header twice.
     */
    public static Request rewriteToQuic(Request request, String ip) {
        HttpUrl originUrl = request.url();
        if (originUrl == null) {
            return request;
        }

        HttpUrl.Builder builder = originUrl.newBuilder();
        builder.scheme("https");
        if (ip != null) {
            builder.host(ip);
        }
        return request.newBuilder()
                .addHeader("enableQuic", "1")
                .url(builder.build()).build();
    }

    /**
     * The host is replaced only together with a scheme. A null scheme returns the request
     * unchanged even when newHost is given, and a null newHost keeps the original host.
     */
    public static Request rewriteUrl(Request request, String scheme, String newHost) {
        HttpUrl originUrl = request.url();
        if (originUrl == null) {
            return request;
        }

        if (scheme != null) {
            HttpUrl.Builder builder = originUrl.newBuilder();
            builder.scheme(scheme);
            if (newHost != null) {
                builder.host(newHost);
            }
            return request.newBuilder().url(builder.build()).build();
        }

        return request;
    }

    /**
     * Parses a timestamp in milliseconds.
     *
     * @param date timestamp in milliseconds
     * @return the date, or null if the value is empty or not a number
     */
    @Nullable
    public static Date parseDate(String date) {
        if (TextUtils.isEmpty(date)) {
            return null;
        }
        try {
            // Accepts anything Long.parseLong accepts, including negative values. The catch also
            // covers NumberFormatException for input such as "12a".
            long newDate = Long.parseLong(date);
            return new Date(newDate);
        } catch (Throwable e) {
            return null;
        }
    }

    /**
     * Translates the codes from NetworkChangeNotifier.getCurrentConnectionType(), as read in
     * CronetHttpRequest.execute(), into the names passed to CronetManager.setNetworkType().
     * Unmapped codes keep their number, so 9 gives "Unknown connection type 9".
     */
    public static String networkTypeName(int type) {
        switch (type) {
            case 0:
                return "Unknown";
            case 1:
                return "Ethernet";
            case 2:
                return "WiFi";
            case 3:
                return "2G";
            case 4:
                return "3G";
            case 5:
                return "4G";
            case 6:
                return "NONE";
            case 7:
                return "Bluetooth";
            case 8:
                return "5G";
            default:
                return "Unknown connection type " + type;
        }
    }

    /**
     * Uses the same 0–8 numbering as networkTypeName but returns Chinese display labels, with one
     * fixed label for any other code.
     */
    public static String networkTypeDescription(int connectionType) {
        switch (connectionType) {
            case 0:
                return "未知网络状态";
            case 1:
                return "wap";
            case 2:
                return "WIFI网络";
            case 3:
                return "2G网络";
            case 4:
                return "3G网络";
            case 5:
                return "4G网络";
            case 6:
                return "没有网络";
            case 7:
                return "蓝牙网络";
            case 8:
                return "5G网络";
            default:
                return "代码未知";
        }
    }

    /**
     * Splits an "&"-separated string. The first field is the original error code, the second is
     * the retry count, and any further fields become a list, so "E1&2&a&b" gives "E1", "2" and [a,
     * b], all kept as strings. Null or empty input returns an empty map, and so does input made
     * only of separators such as "&&", since split drops trailing empty fields.
     */
    public static HashMap<String, Object> parseErrorInfo(String erroInfo) {
        HashMap<String, Object> errorMap = new HashMap<>();
        try {
            if (TextUtils.isEmpty(erroInfo)) {
                return errorMap;
            }
            String[] arr = erroInfo.split("&");
            if (arr.length <= 0) {
                return errorMap;
            }
            errorMap.put("new_origin_err_code", arr[0]);
            if (arr.length > 1) {
                errorMap.put("new_retry_count", arr[1]);
            }
            if (arr.length > 2) {
                List<String> temp = new ArrayList<>();
                for (int i = 2; i < arr.length; i++) {
                    temp.add(arr[i]);
                }
                errorMap.put("new_strategys_used", temp);
            }
        } catch (Throwable ignored) {
            // ignored
        }

        return errorMap;
    }

    /**
     * Looks under files/dynlib/<abi>/ for one fixed library file. It first tries the directory
     * picked by process bitness (arm64-v8a or armeabi), then, if different, the directory named by
     * Build.CPU_ABI. It returns null when neither file is found, so callers must handle a missing
     * library.
     */
    public static String getCronetLibraryPath(Context context) {
        String dynlibPath = context.getFilesDir() + File.separator + "dynlib";
        String libSoName = "armeabi";
        if (ProcessUtils.is64Bit()) {
            libSoName = "arm64-v8a";
        }
        String CPU_ABI = Build.CPU_ABI;
        String cronetLibNameSo = "libcronet_90_0_4402_0_12_26_400.so";
        String path = dynlibPath + File.separator + libSoName + File.separator + cronetLibNameSo;
        String CPU_ABI_PATH = dynlibPath + File.separator + CPU_ABI + File.separator + cronetLibNameSo;
        if (ErrorMessageAndFileSteps.fileExists(path)) {
            return path;
        }
        if (!TextUtils.equals(libSoName, CPU_ABI) && ErrorMessageAndFileSteps.fileExists(CPU_ABI_PATH)) {
            return CPU_ABI_PATH;
        }

        return null;
    }

    /**
     * Null passes through, "unknown" becomes "http/1.1", and any name containing h3 or quic, such
     * as "h3-29", becomes "quic". Other names such as "h2" are returned unchanged for Protocol.get
     * in buildResponse.
     */
    public static String mapProtocol(String protocol) {
        if (protocol != null) {
            if ("unknown".equals(protocol)) {
                protocol = Protocol.HTTP_1_1.toString();
            } else if (protocol.contains("h3") || protocol.contains("quic")) {
                protocol = Protocol.QUIC.toString();
            }
        }
        return protocol;
    }

    /**
     * Returns end minus start in milliseconds, or -1 when either date is null. The difference
     * itself is negative when end precedes start.
     */
    public static long timeDiff(Date start, Date end) {
        if (start == null || end == null) {
            return -1;
        }
        return end.getTime() - start.getTime();
    }

    /**
     * Maps codes 2 through 6 to Java TLS protocol names (5 gives "TLSv1.2"), 7 to "QUIC", and any
     * other code to "unknown".
     */
    public static String tlsVersionName(int version) {
        switch (version) {
            case 2:
                return TlsVersion.SSL_3_0.javaName();
            case 3:
                return TlsVersion.TLS_1_0.javaName();
            case 4:
                return TlsVersion.TLS_1_1.javaName();
            case 5:
                return TlsVersion.TLS_1_2.javaName();
            case 6:
                return TlsVersion.TLS_1_3.javaName();
            case 7:
                return "QUIC";
            default:
                return "unknown";
        }
    }

    // region quic 相关逻辑
    public static boolean shouldInjectQuic(HttpUrl url, int caller, int subCaller) {
        // Every caller code must pass both gates: the primary-path switch and isInjectEnabled for
        // the host. Caller 1 needs nothing more. Caller 2 also needs subCaller 1. Caller 3 also
        // needs a non-empty host that the network monitor reports as over its latency limit. Any
        // other caller gets false.
        switch (caller) {
            case 1:
                return CronetConfigManager.isPrimaryPathEnabled() && isInjectEnabled(url.host());
            case 2:
                return CronetConfigManager.isPrimaryPathEnabled() && isInjectEnabled(url.host())
                        && (subCaller == 1);
            case 3:
                if (!CronetConfigManager.isPrimaryPathEnabled() || !isInjectEnabled(url.host())) {
                    return false;
                }
                // additionally requires the network monitor to report the host's latency as exceeded
                String host = url.host();
                return !TextUtils.isEmpty(host)
                        && SharkNetworkMonitor.getInstance(CronetConfigManager.getAppContext()).isLatencyExceeded(host);
            default:
                break;
        }

        return false;
    }

    /**
     * Same structure as shouldInjectQuic, but the per-host gate only requires that the config has
     * an entry for the host; neither the fake alt-svc switch nor the inject_enable flag is
     * checked.
     */
    public static boolean shouldEnableQuic(HttpUrl url, int caller, int subCaller) {
        switch (caller) {
            case 1:
                return CronetConfigManager.isPrimaryPathEnabled() && CronetConfigManager.hasHostEntry(url.host());
            case 2:
                return CronetConfigManager.isPrimaryPathEnabled() && CronetConfigManager.hasHostEntry(url.host())
                        && (subCaller == 1);
            case 3:
                if (!CronetConfigManager.isPrimaryPathEnabled() || !CronetConfigManager.hasHostEntry(url.host())) {
                    return false;
                }
                // additionally requires the network monitor to report the host's latency as exceeded
                String host = url.host();
                return !TextUtils.isEmpty(host)
                        && SharkNetworkMonitor.getInstance(CronetConfigManager.getAppContext()).isLatencyExceeded(host);
            default:
                break;
        }

        return false;
    }

    // endregion

    public static void writeRequestBody(CronetHttpRequest request, Headers headers, @Nullable RequestBody requestBody) {
        // A null body adds no headers and writes nothing.
        if (requestBody == null) {
            return;
        }
        // -1 stands for unknown length, whether the body reports it or contentLength() throws; the
        // failure is only logged.
        long contentLength = -1;
        try {
            contentLength = requestBody.contentLength();
        } catch (IOException ignored) {
            CronetReportHelper.logCronet(
                    "getRequestBodyLengthError", ignored.getMessage(), Log.getStackTraceString(ignored));
        }
        // Headers the caller already set take precedence. With null headers, neither
        // Content-Length nor Content-Type is added.
        if (headers != null && headers.get("Content-Length") == null && contentLength != -1) {
            request.addHeader("Content-Length", String.valueOf(contentLength));
        }
        // Content-Type is added for non-empty bodies and for bodies of unknown length, since -1
        // passes this check, but a zero-length body gets none.
        if (contentLength != 0 && headers != null && headers.get("Content-Type") == null && requestBody.contentType() != null) {
            request.addHeader("Content-Type", requestBody.contentType().toString());
        }
        // Streaming is used only above 1 MiB with the OOM switch on. A 5 MiB upload streams
        // through the fixed-length output stream, while a 512 KiB upload, or any upload of unknown
        // length, is copied into memory first.
        boolean bigFile = contentLength > 1024 * 1024;
        if (!CronetConfigManager.isFixOomEnabled() || !bigFile) {
            // fix oom disabled or not big file
            writeBodyFully(request, requestBody);
        } else {
            try {
                OutputStream outputStream = request.openOutputStream(contentLength);
                BufferedSink bufferedSink = Okio.buffer(Okio.sink(outputStream));
                requestBody.writeTo(bufferedSink);
                bufferedSink.flush();
            } catch (Throwable e) {
                // A streaming failure is logged, and the whole body is then serialized again and
                // written through writeBodyFully.
                CronetReportHelper.logCronet(
                        "writeRequestBodyError", e.getMessage(), Log.getStackTraceString(e));
                // retry
                writeBodyFully(request, requestBody);
            }
        }
    }

    /**
     * Serializes the entire body into an Okio buffer and then one byte array before writing, so
     * memory use grows with body size. An IOException is logged and not rethrown, so the caller
     * gets no failure signal.
     */
    public static void writeBodyFully(CronetHttpRequest request, RequestBody requestBody) {
        Buffer buffer = new Buffer();
        try {
            requestBody.writeTo(buffer);
            byte[] bytes = buffer.readByteArray();
            request.writeBody(bytes);
        } catch (IOException ignored) {
            CronetReportHelper.logCronet(
                    "writeRequestBodyError", ignored.getMessage(), Log.getStackTraceString(ignored));
        }
    }

    /**
     * OkHttp's Headers.get returns the last value for a name, and addHeader replaces earlier
     * values. A name sent twice, such as two Accept lines, therefore reaches Cronet with only its
     * last value.
     */
    public static void copyHeaders(CronetHttpRequest connection, Headers headers) {
        if (headers == null) {
            return;
        }
        for (String name : headers.names()) {
            connection.addHeader(name, headers.get(name));
        }
    }

}
