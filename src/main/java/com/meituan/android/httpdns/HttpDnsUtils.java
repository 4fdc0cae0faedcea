/*
 * Groups unrelated static helpers. They read a four-byte header and a following int from a
 * downloaded stream, pick an audio recorder by format name, fetch a device UUID from the app
 * context, trim API paths and log search failures. They also turn an HTTP DNS JSON reply into a
 * DnsRecord while writing failure details onto the request, and resolve a host's address text. The
 * only shared state is idleShark, which getIdleShark loads reflectively once and reuses on later
 * calls.
 */
package com.meituan.android.httpdns;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.dianping.dataservice.mapi.utils.MapiUtils;
import com.dianping.video.model.AppUtils2;
import com.facebook.react.uimanager.h0;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.meituan.dio.easy.UrlDownloader;
import com.meituan.msi.api.record.AacRecorder;
import com.meituan.msi.api.record.DefaultRecorder;
import com.meituan.msi.api.record.Recorder;
import com.meituan.msi.api.record.WavRecorder;
import com.meituan.uuid.GetUUID;
import com.sankuai.meituan.mapfoundation.logcenter.LogCenter;
import com.sankuai.meituan.mapsdk.search.core.MTMapException;
import com.obdarel.sdk.pri_mini.l0;
import dianping.com.remoteshark.RemoteShark;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.List;

public final class HttpDnsUtils implements l0 {
    /**
     * Checked and assigned by getIdleShark without a lock, so concurrent first calls can each run
     * the reflective lookup; volatile makes the assignment visible to other threads.
     */
    public static volatile RemoteShark idleShark;

    // Returns the int stored after the magic header, or -1 when the header is missing or unreadable.
    public static int readMagicNumber(UrlDownloader urlDownloader) {
        try (InputStream stream = urlDownloader.openStream()) {
            boolean hasMagic = false;
            try {
                byte[] header = new byte[4];
                stream.read(header);
                // A read failure here is swallowed and leaves hasMagic false, so the method
                // returns -1 instead of reaching the outer catch.
                hasMagic = com.bumptech.glide.manager.b.readIntBigEndian(0, header) == -83111451;
            } catch (IOException e) {
            }
            if (!hasMagic) {
                return -1;
            }
            // Skipping four bytes means the returned int is decoded from bytes 8 to 11 of the
            // stream.
            stream.skip(4L);
            byte[] value = new byte[4];
            stream.read(value);
            return com.bumptech.glide.manager.b.readIntBigEndian(0, value);
        } catch (IOException e) {
            return -1;
        }
    }

    public static boolean checkMagic(UrlDownloader urlDownloader) {
        // Each call opens a new stream, so this check and readMagicNumber each read from the start
        // independently; any IOException yields false.
        try (InputStream stream = urlDownloader.openStream()) {
            byte[] header = new byte[4];
            stream.read(header);
            return -83111451 == com.bumptech.glide.manager.b.readIntBigEndian(0, header);
        } catch (IOException e) {
            return false;
        }
    }

    public static Recorder createRecorder(int sampleRate, int encodeBitRate, int numberOfChannels, String format) {
        // Matching ignores case, so "AAC" selects AacRecorder; a null or unknown format falls
        // through to DefaultRecorder, and the WAV recorder never receives encodeBitRate.
        return "aac".equalsIgnoreCase(format) ? new AacRecorder(sampleRate, encodeBitRate, numberOfChannels) : "wav".equalsIgnoreCase(format) ? new WavRecorder(sampleRate, numberOfChannels) : new DefaultRecorder();
    }

    public static void ensureUuid() {
        if (MapiUtils.getAppContext() == null) {
            LogCenter.e("MapFoundation.mapContext() == null ！无法获取UUID");
        } else {
            // The UUID result is discarded; this call exists only for its side effect, and without
            // a context only an error is logged.
            GetUUID.getInstance().getSyncUUID(MapiUtils.getAppContext(), null);
        }
    }

    public static String extractApiPath(String url) {
        if (url == null) {
            return "";
        }
        String path = Uri.parse(url).getPath();
        return path == null ? "" : path.replace("/v1/", "");
    }

    public static String getUuid() {
        Context context = MapiUtils.getAppContext();
        if (context == null) {
            LogCenter.e("context == null ！无法获取UUID");
            // Callers get null, not an empty string, when no application context is available.
            return null;
        }
        return GetUUID.getInstance().getSyncUUID(context, null);
    }

    public static void logSearchError(String api, Object params, MTMapException mTMapException) {
        // Empty api or null params skip logging silently; mTMapException is dereferenced without a
        // check, so it must be non-null past this point.
        if (TextUtils.isEmpty(api) || params == null) {
            return;
        }
        LogCenter.e(androidx.camera.video.internal.config.NameAndStringSteps.builderOf(mTMapException.getCode(), "Search Error. api: ", api, ", code: ", ", reason: ").append(mTMapException.getReason()).append(", params: ").append(new Gson().toJson(params)).toString());
    }

    /**
     * The result is non-null only when state is "success" and the domain equals host; host must be
     * non-null. Every other outcome records a reason through DnsRequest.setFailure and returns
     * null.
     */
    public static DnsRecord parseRecord(String json, String host, DnsRequest request) {
        DnsRecord record = null;
        boolean hasIps = false;
        try {
            if (AppUtils2.isEmptySequence(json)) {
                DnsRequest.setFailure(request, "empty response");
            } else {
                record = new Gson().fromJson(json, DnsRecord.class);
                if (record == null) {
                    DnsRequest.setFailure(request, "gson parse error");
                } else {
                    if ("success".equals(record.getState())) {
                        if (host.equals(record.getDomain())) {
                            long millis = System.currentTimeMillis();
                            // TTL is taken as seconds: with ttl 60 at time T the record expires at
                            // T + 60000 ms.
                            record.setExpireTime((record.getTtl() * 1000L) + millis);
                            // On the "ip list empty" branch the record is still returned, but
                            // hasIps stays false, so the finally block marks the request as a
                            // server error as well.
                            if (h0.isEmpty((List) record.getIpv4()) && h0.isEmpty((List) record.getIpv6())) {
                                DnsRequest.setFailure(request, "ip list empty");
                            } else {
                                hasIps = true;
                            }
                            // The request is optional; the address lists and client IP are copied
                            // only when it is present.
                            if (request != null) {
                                request.ipv4 = record.getIpv4();
                                request.ipv6 = record.getIpv6();
                                request.clientIp = record.getClientIP();
                            }
                        } else {
                            DnsRequest.setFailure(request, "hostname not match");
                            record = null;
                        }
                    } else {
                        // A non-success state uses the server's detail text as the failure
                        // message, falling back to "no detail", and the record is discarded.
                        String detail = record.getDetail();
                        if (AppUtils2.isEmptySequence(detail)) {
                            detail = "no detail";
                        }
                        DnsRequest.setFailure(request, detail);
                        record = null;
                    }
                }
            }
        } catch (JsonSyntaxException e) {
            // The record stays null here, because fromJson threw before returning.
            DnsRequest.setFailure(request, "json syntax error");
        } finally {
            // Runs on every path, JSON errors included, so any outcome without addresses also gets
            // the "serverError" reason on top of its failure message.
            if (!hasIps) {
                DnsRequest.setErrorReason(request, "serverError");
            }
        }
        return record;
    }

    public static String resolveHostAddress(String host) {
        try {
            // Returns the text form of the first resolved address; an unknown host gives "" rather
            // than an exception.
            return InetAddress.getByName(host).getHostAddress();
        } catch (UnknownHostException e) {
            return "";
        }
    }

    public static RemoteShark getIdleShark(Context context) {
        if (idleShark == null) {
            try {
                // Looks up the class by name and calls its static instance(Context); any failure
                // is swallowed, leaving idleShark null so the next call tries again.
                idleShark = (RemoteShark) Class.forName("dianping.com.idleshark.IdleShark").getMethod("instance", Context.class).invoke(null, context);
            } catch (Throwable th) {
                th.getMessage();
            }
        }
        // A loaded instance is kept even while disabled, and isEnable is re-checked on every call,
        // so callers get null both when loading failed and when it is switched off.
        if (idleShark != null && !idleShark.isEnable()) {
            return null;
        }
        return idleShark;
    }

    @Override
    public boolean a() {
        return true;
    }
}
