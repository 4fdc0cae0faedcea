/*
 * Builds request-completion records from one of two sources: a flat string map of metrics plus a
 * header map, or Chromium's CronetMetrics and UrlResponseInfoImpl. It exposes them through the
 * RequestFinishedInfo, Metrics and UrlResponseInfo getters. The outer map constructor passes the
 * same metrics map to both nested classes, then reads the url, finish reason and error fields
 * itself. Each parser swallows any Throwable, so a bad value stops parsing at that key and leaves
 * later fields at their defaults. Durations can also be derived lazily from start and end dates,
 * and network-quality figures come from NqeMonitor only while CronetConfigManager enables that
 * reporting.
 */
package com.meituan.cronet.nativec;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import com.meituan.cronet.config.CronetConfigManager;
import com.meituan.cronet.nqe.NqeMonitor;
import com.meituan.cronet.util.CronetUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.chromium.meituan.net.CronetException;
import org.chromium.meituan.net.RequestFinishedInfo;
import org.chromium.meituan.net.UrlResponseInfo;
import org.chromium.meituan.net.impl.CronetMetrics;
import org.chromium.meituan.net.impl.UrlResponseInfoImpl;

public class CronetCRequestFinishInfo extends RequestFinishedInfo {

    /**
     * Both nested classes read the same metrics map, so a key such as received_byte_count fills
     * both the metrics and the response info. With a null metrics map the nested objects return
     * early empty, the headers map is not read, mUrl stays null and all codes stay 0.
     */
    public CronetCRequestFinishInfo(Map<String, String> metrics, Map<String, String> headers, Map<String, String> extraInfo) {
        mMetrics = new CronetCMetricx(metrics);
        mResponseInfo = new CronetCURLResponseInfo(metrics, headers);
        mExtraInfo = extraInfo;
        if (metrics == null) {
            return;
        }
        mUrl = metrics.get("url");

        // Fields are parsed in order inside one try. For example, a non-numeric error_code aborts
        // before error_message and internal_error_code are read, so they stay null and 0, while a
        // finish reason already parsed is kept.
        try {
            String reason = metrics.get("request_finish_reason");
            if (reason != null) {
                this.mFinishReason = Integer.parseInt(reason);
            }

            String errorCode = metrics.get("error_code");
            if (errorCode != null) {
                this.mErrorCode = Integer.parseInt(errorCode);
            }

            this.mErrorMessage = metrics.get("error_message");

            String internalErrorCode = metrics.get("internal_error_code");
            if (internalErrorCode != null) {
                this.mInternalErrorCode = Integer.parseInt(internalErrorCode);
            }
        } catch (Throwable ignored) {
        }
    }

    private String mUrl;
    /**
     * The numeric codes default to 0 when their key is absent, parsing stopped earlier, or the
     * url-only or three-argument constructor was used.
     */
    private int mFinishReason;
    private int mErrorCode;
    private String mErrorMessage;
    private int mInternalErrorCode;
    /**
     * Final and assigned by every constructor; the three-argument constructor stores whatever it
     * is passed.
     */
    private final CronetCMetricx mMetrics;
    private final CronetCURLResponseInfo mResponseInfo;

    /**
     * Package-visible. It holds the caller's map reference as given, and stays null for the
     * url-only and three-argument constructors.
     */
    Map<String, String> mExtraInfo;

    public CronetCMetricx getCMetrics() {
        return mMetrics;
    }

    public CronetCURLResponseInfo getCResponseInfo() {
        return mResponseInfo;
    }

    public Map<String, String> getExtraInfo() {
        return mExtraInfo;
    }

    /**
     * Keeps the top-level URL and the response info's URL in step. The null check covers a
     * three-argument construction that was given no response info.
     */
    public void setUrl(String url) {
        this.mUrl = url;
        if (mResponseInfo != null) {
            mResponseInfo.setUrl(url);
        }
    }

    /**
     * Builds an empty record around a URL, with the metrics' Long timings and byte counts at 0 and
     * the response info holding the same URL. It is meant to be filled in afterwards through the
     * setters.
     */
    public CronetCRequestFinishInfo(String url) {
        this.mUrl = url;
        mMetrics = new CronetCMetricx();
        mResponseInfo = new CronetCURLResponseInfo();
        mResponseInfo.setUrl(url);
    }

    /**
     * Stores the given parts as they are, without syncing the URL into the response info; call
     * setUrl afterwards if they must match.
     */
    public CronetCRequestFinishInfo(String url, CronetCMetricx metrics, CronetCURLResponseInfo responseInfo) {
        this.mUrl = url;
        this.mMetrics = metrics;
        this.mResponseInfo = responseInfo;
    }

    /**
     * Overwrites the message and both codes together. The finish reason is left as it was.
     */
    public void setError(String error, int errorCode, int internalErrorCode) {
        mErrorMessage = error;
        mErrorCode = errorCode;
        mInternalErrorCode = internalErrorCode;
    }

    /**
     * Only the map constructor assigns this, from request_finish_reason; every other path returns
     * 0.
     */
    @Override
    public int getFinishedReason() {
        return mFinishReason;
    }

    @Override
    public UrlResponseInfo getResponseInfo() {
        return mResponseInfo;
    }

    @Override
    public String getUrl() {
        return mUrl;
    }

    @Override
    public CronetException getException() {
        return null;
    }

    @Override
    public Metrics getMetrics() {
        return mMetrics;
    }

    public int getErrorCode() {
        return mErrorCode;
    }

    public int getInternalErrorCode() {
        return mInternalErrorCode;
    }

    @Override
    public int getConnectionType() {
        return 0;
    }

    /**
     * Returns the monitor's throughput only while CronetConfigManager enables NQE reporting;
     * otherwise the result is 0.
     */
    @Override
    public int getDownstreamThroughputKbps() {
        if (CronetConfigManager.isNqeReportDolphinEnabled()) {
            return NqeMonitor.getInstance().getThroughput();
        }
        return 0;
    }

    /**
     * Gated by the same configuration flag as the throughput getter, returning 0 when it is off.
     */
    @Override
    public int getHttpRttMs() {
        if (CronetConfigManager.isNqeReportDolphinEnabled()) {
            return NqeMonitor.getInstance().getRtt();
        }
        return 0;
    }

    @Override
    public int getNetStatus() {
        if (CronetConfigManager.isNqeReportDolphinEnabled()) {
            // The monitor's status is queried but not reported
            NqeMonitor.getInstance().getNetStatus();
        }
        return 0;
    }

    @Override
    public int getTransportRttMs() {
        if (CronetConfigManager.isNqeReportDolphinEnabled()) {
            // The monitor keeps one round-trip estimate, so both RTT getters report it.
            return NqeMonitor.getInstance().getRtt();
        }
        return 0;
    }

    @Override
    public Collection<Object> getAnnotations() {
        return null;
    }

    /**
     * Holds per-phase timestamps, byte counts and connection details. Values come from
     * CronetMetrics, from the string map, or from setters after the no-argument constructor.
     */
    public static class CronetCMetricx extends Metrics {
        private Date mRequestStartDate;
        private Date mDNSStartDate;
        private Date mDNSEndDate;
        private Date mConnectStartDate;
        private Date mConnectEndDate;
        private Date mSSLStartDate;
        private Date mSSLEndDate;
        private Date mSendingStartDate;
        private Date mSendingEndDate;
        private Date mPushStartDate;
        private Date mPushEndDate;
        private Date mResponseStartDate;
        private Date mRequestEndDate;
        private boolean mSocketReused;
        private long mSentByteCount;
        private long mReceivedByteCount;
        private String mRemoteIp;
        /**
         * Boxed, so a null copied from CronetMetrics survives here. The lazy getters skip
         * recomputation and return null in that case.
         */
        private Long mTtfbMs;
        private Long mTotalTimeMs;
        /**
         * A code rather than a flag: getZeroRtt treats only 2 as true, while
         * getQuicEarlyDataReason returns the raw code.
         */
        private int mZeroRtt;
        private int mAlternateProtocolUsage;
        private boolean mUseComplexConnect;
        private int mConnectionTryNum;
        private int mConnectionFailedNum;
        private int mRequestSentTimes;
        private int mSuccessConnectionIndex;
        private int mRequestStep;
        private int mProtocolType;
        private int mTlsVersion;
        private int mOcspRes;
        private int mDnsLookupType;
        private boolean mEnable0Rtt;
        private int mTlsHandshakeType;
        private String mHostName;
        /**
         * Filled only from CronetMetrics or setRetryInfo; the map constructor never reads it.
         */
        private String mRetryInfo;
        /**
         * Null when map parsing stopped before its key was reached. Otherwise it is either a
         * fixed-size Arrays.asList view or a fresh empty ArrayList.
         */
        private List<String> mDnsIpList;

        /**
         * Starts the Long timings at 0 rather than null, so getTtfbMs and getTotalTimeMs can
         * derive them once the setters supply the start and end dates.
         */
        public CronetCMetricx() {
            this.mTtfbMs = 0L;
            this.mTotalTimeMs = 0L;
            this.mZeroRtt = 0;
            this.mSentByteCount = 0;
            this.mReceivedByteCount = 0;
        }

        /**
         * Copies from Chromium's metrics object. The boolean zero-RTT flag becomes code 2 or 0, so
         * getZeroRtt returns the same answer again. A throw part-way through keeps the fields
         * copied so far and leaves the rest at their defaults.
         */
        @SuppressLint("VisibleForTests")
        public CronetCMetricx(CronetMetrics metrics) {
            this.mTtfbMs = 0L;
            this.mTotalTimeMs = 0L;
            this.mZeroRtt = 0;
            this.mSentByteCount = 0;
            this.mReceivedByteCount = 0;

            if (metrics == null) {
                return;
            }

            try {
                mRequestStartDate = metrics.getRequestStart();
                mDNSStartDate = metrics.getDnsStart();
                mDNSEndDate = metrics.getDnsEnd();
                mConnectStartDate = metrics.getConnectStart();
                mConnectEndDate = metrics.getConnectEnd();
                mSSLStartDate = metrics.getSslStart();
                mSSLEndDate = metrics.getSslEnd();
                mSendingStartDate = metrics.getSendingStart();
                mSendingEndDate = metrics.getSendingEnd();
                mPushStartDate = metrics.getPushStart();
                mPushEndDate = metrics.getPushEnd();
                mResponseStartDate = metrics.getResponseStart();
                mRequestEndDate = metrics.getRequestEnd();
                mSocketReused = metrics.getSocketReused();
                // Unboxing a null Long into these primitive fields would throw and abort the copy,
                // hence the explicit fallback to 0.
                mSentByteCount = metrics.getSentByteCount() != null ? metrics.getSentByteCount() : 0;
                mReceivedByteCount = metrics.getReceivedByteCount() != null ? metrics.getReceivedByteCount() : 0;
                mRemoteIp = metrics.getRemoteIp();
                mTtfbMs = metrics.getTtfbMs();
                mTotalTimeMs = metrics.getTotalTimeMs();
                mZeroRtt = metrics.getZeroRtt() ? 2 : 0;
                mAlternateProtocolUsage = metrics.getAlternateProtocolUsage();

                mUseComplexConnect = metrics.getUseComplexConnect();
                mConnectionTryNum = metrics.getConnectionTryNum();
                mConnectionFailedNum = metrics.getConnectionFailedNum();
                mRequestSentTimes = metrics.getRequestSentTimes();
                mSuccessConnectionIndex = metrics.getSuccessConnectionIndex();
                mRequestStep = metrics.getRequestStep();
                mProtocolType = metrics.getProtocolType();
                mTlsVersion = metrics.getTlsVersion();
                mOcspRes = metrics.getOcspRes();
                mDnsLookupType = metrics.getDnsLookupType();
                mEnable0Rtt = metrics.getEnable0Rtt();
                mTlsHandshakeType = metrics.getTlsHandshakeType();
                mHostName = metrics.getHostName();
                mDnsIpList = metrics.getDnsIpList();
                mRetryInfo = metrics.getRetryInfo();
            } catch (Throwable ignored) {
            }
        }

        /**
         * Parses the flat string map. Dates go through CronetUtil.parseDate, and booleans are true
         * only for the exact text "true", so "TRUE" or "1" read as false. A missing key leaves its
         * default, but an unparsable number throws and ends the whole parse at that key.
         */
        public CronetCMetricx(Map<String, String> metrics) {
            this.mTtfbMs = 0L;
            this.mTotalTimeMs = 0L;
            this.mZeroRtt = 0;
            this.mSentByteCount = 0;
            this.mReceivedByteCount = 0;

            if (metrics == null) {
                return;
            }
            try {
                mRequestStartDate = CronetUtil.parseDate(metrics.get("request_start"));
                mDNSStartDate = CronetUtil.parseDate(metrics.get("dns_start"));
                mDNSEndDate = CronetUtil.parseDate(metrics.get("dns_end"));
                mConnectStartDate = CronetUtil.parseDate(metrics.get("connect_start"));
                mConnectEndDate = CronetUtil.parseDate(metrics.get("connect_end"));
                mSSLStartDate = CronetUtil.parseDate(metrics.get("ssl_start"));
                mSSLEndDate = CronetUtil.parseDate(metrics.get("ssl_end"));
                mSendingStartDate = CronetUtil.parseDate(metrics.get("sending_start"));
                mSendingEndDate = CronetUtil.parseDate(metrics.get("sending_end"));
                mPushStartDate = CronetUtil.parseDate(metrics.get("push_start"));
                mPushEndDate = CronetUtil.parseDate(metrics.get("push_end"));
                mResponseStartDate = CronetUtil.parseDate(metrics.get("response_start"));
                mRequestEndDate = CronetUtil.parseDate(metrics.get("request_end"));
                final String socketReused = metrics.get("socket_reused");
                mSocketReused = socketReused != null && socketReused.equals("true");

                final String sentCount = metrics.get("sent_byte_count");
                final String receivedCount = metrics.get("received_byte_count");
                if (sentCount != null) {
                    // Long.parseLong rejects text such as "12.0" or "", which throws and skips
                    // every later field, including the DNS list.
                    mSentByteCount = Long.parseLong(sentCount);
                }
                if (receivedCount != null) {
                    mReceivedByteCount = Long.parseLong(receivedCount);
                }
                mRemoteIp = metrics.get("remote_ip");

                // TTFB and total time are derived from the date pairs via CronetUtil.timeDiff
                // rather than read from keys. When either date is missing they stay 0, and the
                // lazy getters can fill them later.
                if (null != mResponseStartDate && null != mRequestStartDate) {
                    mTtfbMs = CronetUtil.timeDiff(mRequestStartDate, mResponseStartDate);
                }
                if (null != mRequestStartDate && null != mRequestEndDate) {
                    mTotalTimeMs = CronetUtil.timeDiff(mRequestStartDate, mRequestEndDate);
                }

                // Kept as the raw integer. Only "2" makes getZeroRtt true, while a value such as
                // "1" still reaches getQuicEarlyDataReason as 1.
                final String zeroRtt = metrics.get("zero_rtt");
                if (zeroRtt != null) {
                    mZeroRtt = Integer.parseInt(zeroRtt);
                }
                final String alternateProtocolUsage = metrics.get("alternate_protocol_usage");
                if (alternateProtocolUsage != null) {
                    mAlternateProtocolUsage = Integer.parseInt(alternateProtocolUsage);
                }

                final String useComplexConnect = metrics.get("use_complex_connect");
                mUseComplexConnect = useComplexConnect != null && useComplexConnect.equals("true");
                final String connectionTryNum = metrics.get("connection_try_num");
                if (connectionTryNum != null) {
                    mConnectionTryNum = Integer.parseInt(connectionTryNum);
                }
                final String connectionFailedNum = metrics.get("connection_failed_num");
                if (connectionFailedNum != null) {
                    mConnectionFailedNum = Integer.parseInt(connectionFailedNum);
                }
                // From here several keys use camelCase instead of underscores; each lookup must
                // match its exact spelling or the field silently stays at its default.
                final String requestSentTimes = metrics.get("requestSentTimes");
                if (requestSentTimes != null) {
                    mRequestSentTimes = Integer.parseInt(requestSentTimes);
                }
                final String successConnectionIndex = metrics.get("success_connection_index");
                if (successConnectionIndex != null) {
                    mSuccessConnectionIndex = Integer.parseInt(successConnectionIndex);
                }
                final String requestStep = metrics.get("requestStep");
                if (requestStep != null) {
                    mRequestStep = Integer.parseInt(requestStep);
                }
                final String protocolType = metrics.get("protocolType");
                if (protocolType != null) {
                    mProtocolType = Integer.parseInt(protocolType);
                }
                final String tlsVersion = metrics.get("tlsVersion");
                if (tlsVersion != null) {
                    mTlsVersion = Integer.parseInt(tlsVersion);
                }
                final String ocspRes = metrics.get("ocspRes");
                if (ocspRes != null) {
                    mOcspRes = Integer.parseInt(ocspRes);
                }
                final String dnsType = metrics.get("dnsType");
                if (dnsType != null) {
                    mDnsLookupType = Integer.parseInt(dnsType);
                }

                // Assigned only when present, so it stays false without the key; any text other
                // than "true" also gives false.
                final String enable0Rtt = metrics.get("enable0Rtt");
                if (enable0Rtt != null) {
                    mEnable0Rtt = enable0Rtt.equals("true");
                }
                final String tlsHandshakeType = metrics.get("tlsHandshakeType");
                if (tlsHandshakeType != null) {
                    mTlsHandshakeType = Integer.parseInt(tlsHandshakeType);
                }

                mHostName = metrics.get("hostName");
                // Splits on '&', so "a&b" gives [a, b] as a fixed-size list that cannot grow or
                // shrink. An absent or empty value gives a new empty ArrayList instead.
                final String dnsIpListString = metrics.get("dnsIpList");
                if (dnsIpListString != null && !TextUtils.isEmpty(dnsIpListString)) {
                    mDnsIpList = Arrays.asList(dnsIpListString.split("&"));
                } else {
                    mDnsIpList = new ArrayList<>();
                }

            } catch (Throwable ignored) {

            }
        }

        @Override
        public boolean getUseComplexConnect() {
            return mUseComplexConnect;
        }

        @Override
        public int getConnectionTryNum() {
            return mConnectionTryNum;
        }

        @Override
        public int getConnectionFailedNum() {
            return mConnectionFailedNum;
        }

        @Override
        public int getSuccessConnectionIndex() {
            return mSuccessConnectionIndex;
        }

        @Override
        public int getRequestStep() {
            return mRequestStep;
        }

        @Override
        public int getProtocolType() {
            return mProtocolType;
        }

        @Override
        public int getTlsVersion() {
            return mTlsVersion;
        }

        @Override
        public int getOcspRes() {
            return mOcspRes;
        }

        @Override
        public int getDnsLookupType() {
            return mDnsLookupType;
        }

        @Override
        public boolean getEnable0Rtt() {
            return mEnable0Rtt;
        }

        @Override
        public int getTlsHandshakeType() {
            return mTlsHandshakeType;
        }

        @Override
        public String getHostName() {
            return mHostName;
        }

        @Override
        public int getRequestSentTimes() {
            return mRequestSentTimes;
        }

        @Override
        public String getRetryInfo() {
            return mRetryInfo;
        }

        @Override
        public List<String> getDnsIpList() {
            return mDnsIpList;
        }

        @Override
        public Date getRequestStart() {
            return mRequestStartDate;
        }

        @Override
        public Date getDnsStart() {
            return mDNSStartDate;
        }

        @Override
        public Date getDnsEnd() {
            return mDNSEndDate;
        }

        @Override
        public Date getConnectStart() {
            return mConnectStartDate;
        }

        @Override
        public Date getResponseStart() {
            return mResponseStartDate;
        }

        @Override
        public Date getRequestEnd() {
            return mRequestEndDate;
        }

        @Override
        public boolean getSocketReused() {
            return mSocketReused;
        }

        @Override
        public Long getSentByteCount() {
            return mSentByteCount;
        }

        @Override
        public Long getReceivedByteCount() {
            return mReceivedByteCount;
        }

        @Override
        public Date getPushStart() {
            return mPushStartDate;
        }

        @Override
        public Date getPushEnd() {
            return mPushEndDate;
        }

        @Override
        public Date getSendingStart() {
            return mSendingStartDate;
        }

        @Override
        public Date getSendingEnd() {
            return mSendingEndDate;
        }

        @Override
        public Date getSslStart() {
            return mSSLStartDate;
        }

        @Override
        public Date getSslEnd() {
            return mSSLEndDate;
        }

        @Override
        public Date getConnectEnd() {
            return mConnectEndDate;
        }

        @Override
        public String getRemoteIp() {
            return mRemoteIp;
        }

        /**
         * Recomputes only when the stored value is non-null and not positive and both dates exist,
         * then caches the result. For example, after the no-argument constructor and two date
         * setters, the first call derives the value and later calls reuse it. A stored null is
         * returned unchanged.
         */
        @Override
        public Long getTtfbMs() {
            if (null != mTtfbMs && mTtfbMs <= 0 && null != mResponseStartDate && null != mRequestStartDate) {
                mTtfbMs = CronetUtil.timeDiff(mRequestStartDate, mResponseStartDate);
            }
            return mTtfbMs;
        }

        /**
         * Same lazy rule as getTtfbMs, using the request start and request end dates.
         */
        @Override
        public Long getTotalTimeMs() {
            if (null != mTotalTimeMs && mTotalTimeMs <= 0 && null != mRequestStartDate && null != mRequestEndDate) {
                mTotalTimeMs = CronetUtil.timeDiff(mRequestStartDate, mRequestEndDate);
            }
            return mTotalTimeMs;
        }

        /**
         * True only for code 2, whether it came from the CronetMetrics flag or a zero_rtt value of
         * "2"; other nonzero codes return false here.
         */
        @Override
        public boolean getZeroRtt() {
            return mZeroRtt == 2;
        }

        @Override
        public int getQuicEarlyDataReason() {
            return mZeroRtt;
        }

        @Override
        public int getAlternateProtocolUsage() {
            return mAlternateProtocolUsage;
        }

        @Override
        public boolean getTimeoutEnable() {
            return false;
        }

        /**
         * The setters fill a record field by field. Changing a date after a getter has cached a
         * positive duration does not refresh that duration.
         */
        public void setRequestStart(Date date) {
            mRequestStartDate = date;
        }

        public void setDNSStart(Date date) {
            mDNSStartDate = date;
        }

        public void setDNSEnd(Date date) {
            mDNSEndDate = date;
        }

        public void setConnectStart(Date date) {
            mConnectStartDate = date;
        }

        public void setResponseStart(Date date) {
            mResponseStartDate = date;
        }

        public void setRequestEnd(Date date) {
            mRequestEndDate = date;
        }

        public void setSocketReused(boolean reused) {
            mSocketReused = reused;
        }

        public void setSentByteCount(long bytes) {
            mSentByteCount = bytes;
        }

        public void setReceivedByteCount(long bytes) {
            mReceivedByteCount = bytes;
        }

        public void setSSLStart(Date date) {
            mSSLStartDate = date;
        }

        public void setSSLEnd(Date date) {
            mSSLEndDate = date;
        }

        public void setConnectEnd(Date date) {
            mConnectEndDate = date;
        }

        public void setSendingStart(Date date) {
            mSendingStartDate = date;
        }

        public void setSendingEnd(Date date) {
            mSendingEndDate = date;
        }

        public void setPushStart(Date date) {
            mPushStartDate = date;
        }

        public void setPushEnd(Date date) {
            mPushEndDate = date;
        }

        public void setRemoteIp(String ip) {
            mRemoteIp = ip;
        }

        public void setRetryInfo(String retryInfo) {
            mRetryInfo = retryInfo;
        }
    }

    /**
     * Response summary built from UrlResponseInfoImpl, from the flat metrics and header maps, or
     * left empty for filling through setters. Fields never set stay null, 0 or false.
     */
    public static class CronetCURLResponseInfo extends UrlResponseInfo {
        private String mUrl;

        private List<String> mUrlChain;
        private int mStatusCode;
        private String mStatusText;
        private Map<String, List<String>> mHeaders;
        private boolean mWasCached;
        private String mProtocolName;
        private long mReceivedByteCount;
        private String mProxyServer;

        /**
         * Copies each field from Chromium's response info. A throw keeps the fields copied before
         * it and leaves the rest unset.
         */
        public CronetCURLResponseInfo(UrlResponseInfoImpl responseInfo) {
            if (responseInfo == null) {
                return;
            }
            try {
                mUrl = responseInfo.getUrl();
                mStatusCode = responseInfo.getHttpStatusCode();
                mStatusText = responseInfo.getHttpStatusText();

                mUrlChain = responseInfo.getUrlChain();
                mWasCached = responseInfo.wasCached();
                mProtocolName = responseInfo.getNegotiatedProtocol();
                mReceivedByteCount = responseInfo.getReceivedByteCount();
                mProxyServer = responseInfo.getProxyServer();
                mHeaders = responseInfo.getAllHeaders();
            } catch (Throwable ignored) {
            }
        }

        public CronetCURLResponseInfo() {
        }

        /**
         * Reads the scalar fields from the metrics map first and converts the headers last. Any
         * earlier parse failure, or a null metrics map, therefore leaves mHeaders null.
         */
        public CronetCURLResponseInfo(Map<String, String> metrics, Map<String, String> headers) {
            if (metrics == null) {
                return;
            }
            try {
                mUrl = metrics.get("url");
                final String statusCode = metrics.get("http_status_code");
                if (statusCode != null) {
                    mStatusCode = Integer.parseInt(statusCode);
                }
                mStatusText = metrics.get("http_status_text");

                // The chain is comma-joined, so "u1,u2" becomes the fixed-size list [u1, u2];
                // without the key the chain stays null.
                final String urlChain = metrics.get("url_chain");
                if (urlChain != null) {
                    mUrlChain = Arrays.asList(urlChain.split(","));
                }
                final String wasCached = metrics.get("response_was_cached");
                mWasCached = wasCached != null && wasCached.equals("true");
                mProtocolName = metrics.get("protocol_name");
                // Read from the same key as the metrics' received count, so both agree when built
                // from one map.
                final String receivedBytes = metrics.get("received_byte_count");
                if (receivedBytes != null) {
                    mReceivedByteCount = Long.parseLong(receivedBytes);
                }
                mProxyServer = metrics.get("proxy_server");
                mHeaders = convertToMapOfLists(headers);
            } catch (Throwable ignored) {
            }
        }

        /**
         * Splits each header value on ";;" into a mutable list. For example, "a;;b" gives [a, b],
         * and "a;;" gives [a] because split drops trailing empty strings. A null map yields an
         * empty map, but a null value throws, which the calling constructor's catch absorbs,
         * leaving mHeaders null.
         */
        private Map<String, List<String>> convertToMapOfLists(Map<String, String> map) {
            Map<String, List<String>> newMap = new HashMap<>();
            if (map == null) {
                return newMap;
            }
            for (Map.Entry<String, String> entry : map.entrySet()) {
                String key = entry.getKey();
                String[] values = entry.getValue().split(";;");
                List<String> list = new ArrayList<>();
                Collections.addAll(list, values);
                newMap.put(key, list);
            }
            return newMap;
        }

        /**
         * Called by the outer setUrl so both URLs match.
         */
        public void setUrl(String url) {
            this.mUrl = url;
        }

        public void setUrlChain(List<String> urlChain) {
            this.mUrlChain = urlChain;
        }

        public void setStatusCode(int statusCode) {
            this.mStatusCode = statusCode;
        }

        public void setStatusText(String statusText) {
            this.mStatusText = statusText;
        }

        /**
         * Stores the map reference as given; getAllHeaders returns that same object.
         */
        public void setHeaders(Map<String, List<String>> headers) {
            this.mHeaders = headers;
        }

        public void setProtocolName(String protocolName) {
            this.mProtocolName = protocolName;
        }

        public void setProxyServer(String proxyServer) {
            this.mProxyServer = proxyServer;
        }

        public void setWasCached(boolean wasCached) {
            this.mWasCached = wasCached;
        }

        @Override
        public String getUrl() {
            return mUrl;
        }

        @Override
        public List<String> getUrlChain() {
            return mUrlChain;
        }

        @Override
        public int getHttpStatusCode() {
            return mStatusCode;
        }

        @Override
        public String getHttpStatusText() {
            return mStatusText;
        }

        @Override
        public Map<String, List<String>> getAllHeaders() {
            return mHeaders;
        }

        @Override
        public List<Map.Entry<String, String>> getAllHeadersAsList() {
            return null;
        }

        @Override
        public boolean wasCached() {
            return mWasCached;
        }

        @Override
        public String getNegotiatedProtocol() {
            return mProtocolName;
        }

        @Override
        public long getReceivedByteCount() {
            return mReceivedByteCount;
        }

        @Override
        public String getProxyServer() {
            return mProxyServer;
        }
    }
}
