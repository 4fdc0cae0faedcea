/*
 * Resolves domain names through an HTTP DNS service with a cache in front. resolve serves a valid
 * cached record directly; otherwise it serializes lookups per domain with a lock object from a
 * shared map and calls resolveUnlocked. resolveUnlocked checks the cache again, then asks the
 * server through fetchFromServer, unless the backoff after recent failures is still running.
 * Server results update a class-wide fail count and time, and a successful record is written to
 * the cache, optionally with the system resolver's addresses attached. Network changes clear the
 * cache and may start background initialization.
 */
package com.meituan.android.httpdns;

import com.dianping.video.model.AppUtils2;
import com.dianping.video.view.DPVideoTaskRunnable;
import com.facebook.react.uimanager.h0;
import com.meituan.metrics.traffic.hurl.HttpURLWrapper;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

public class DnsResolver implements ResultCallback2 {

    /**
     * Endpoints shared by all instances; they stay null until set by the setters or filled by
     * DefaultDnsResolver.
     */
    public static volatile String host = null;
    public static volatile String vipHost = null;
    public static volatile String fallbackIp = null;
    public static volatile boolean initialized;
    /**
     * Backoff waits in ms, indexed by the consecutive failure count, so 3 failures wait 4000 ms; a
     * count of 7 or more uses 64000 ms.
     */
    public static final long[] BACKOFF_DELAYS = {0, 1000, 2000, 4000, 8000, 16000, 32000, 64000};
    /**
     * Maps each domain to the lock object that serializes its lookups; entries are created on
     * demand, and this class only ever adds them.
     */
    public static final HashMap locks = new HashMap();
    public static int failCount;
    public static long lastFailTime;
    /**
     * In fetchFromServer, 0 selects the IPv4 fallback address and 1 the IPv6 address; other values
     * use the IPv4 address and may add a type parameter.
     */
    public static int ipMode;
    public volatile boolean ipv6Checked;
    public Object lock;
    public volatile String ipv6Address;
    public boolean enabled;
    public DnsCache cache;
    public DnsLogger logger;
    public DnsCallback callback;
    public NetworkType networkType;
    public IpOptimizer dnsPool;
    public volatile boolean initStarted;

    /**
     * Appends appid (the configured status code), platform, uuid (the app key) and a fixed
     * networktunnel value. The url must already carry a query, since the appended text starts with
     * '&'.
     */
    public static String appendCommonParams(String url) {
        return new StringBuilder(url).append("&appid=").append(HttpDnsConfig.getInstance().getStatusCode()).append("&platform=android&uuid=").append(HttpDnsConfig.getInstance().getAppKey()).append("&networktunnel=2").toString();
    }

    public static int getIpMode() {
        return ipMode;
    }

    public static int getIpModeValue() {
        return ipMode;
    }

    /**
     * The config value is in seconds, so 3 gives 3000 ms, while 0 or less falls back to 10000 ms.
     */
    public static int getTimeoutMs() {
        int prefetchTimeout = HttpDnsConfig.getInstance().getPrefetchTimeout() * 1000;
        if (prefetchTimeout > 0) {
            return prefetchTimeout;
        }
        return 10000;
    }

    public static void setVipHost(String hostName) {
        vipHost = hostName;
    }

    public static void setHost(String hostName) {
        host = hostName;
    }

    public static void setFallbackIp(String ip) {
        fallbackIp = ip;
    }

    /**
     * Any network change empties the cache before recording the new type; background
     * initialization starts only when connected and not yet started.
     */
    @Override
    public final void onResult(NetworkType networkType, boolean connected) {
        this.cache.clear();
        log("网络状态变更，变更前:" + this.networkType + ",变更后:" + networkType);
        this.networkType = networkType;
        if (connected && !this.initStarted) {
            this.initStarted = true;
            h0.runInBackground(new DPVideoTaskRunnable(this, 1));
        }
    }

    public final void removeFromCache(String domain) {
        DnsCache dnsCache = this.cache;
        if (dnsCache != null) {
            dnsCache.remove(domain);
        }
    }

    public final DnsResult resolve(DnsRequest dnsRequest, String domain) {
        // Double-checked on the static flag, so the first resolve across all instances starts
        // background init just once.
        if (!initialized) {
            synchronized (DnsResolver.class) {
                if (!initialized) {
                    h0.runInBackground(new DPVideoTaskRunnable(this, 1));
                    initialized = true;
                }
            }
        }
        // Fast path without the domain lock: a valid cached record returns with code 1.
        DnsRecord cachedRecord = this.cache.getValidRecord(dnsRequest, domain);
        if (cachedRecord != null) {
            DnsResult dnsResult = new DnsResult();
            dnsResult.setResultCode(1);
            dnsResult.setDnsRecord(cachedRecord);
            log("getAllByName, 域名" + domain + "成功从缓存中获取到数据");
            return dnsResult;
        }
        HashMap lockMap = locks;
        Object hostLock;
        // Access to the lock map is synchronized, so two threads always get the same lock object
        // for a domain.
        synchronized (lockMap) {
            hostLock = lockMap.get(domain);
            if (hostLock == null) {
                hostLock = new Object();
                lockMap.put(domain, hostLock);
            }
        }
        DnsResult result;
        // Under the domain lock, concurrent lookups of one domain run one after another, and later
        // ones can find the first one's result in the cache.
        synchronized (hostLock) {
            result = resolveUnlocked(dnsRequest, domain);
        }
        return result;
    }

    public final DnsResult resolveUnlocked(DnsRequest dnsRequest, String domain) {
        DnsResult dnsResult = new DnsResult();
        // An empty domain fails at once with code 3 and the error type emptyHost.
        if (AppUtils2.isEmptySequence(domain)) {
            DnsRequest.setErrorType(dnsRequest, "emptyHost");
            dnsResult.setResultCode(3);
            return dnsResult;
        }
        DnsCache dnsCache = this.cache;
        // The previous record, valid or not, is kept to pass to cache.update.
        DnsRecord oldRecord = dnsCache.getRecord(domain);
        // The cache is checked again after waiting on the domain lock; a hit here returns code 2,
        // not 1.
        DnsRecord cachedRecord = dnsCache.getValidRecord(dnsRequest, domain);
        if (cachedRecord != null) {
            dnsResult.setResultCode(2);
            dnsResult.setDnsRecord(cachedRecord);
            log("getAllByNameUnlock, 域名" + domain + "排队等待后成功从缓存中获取到数据");
            return dnsResult;
        }
        long currentTimeMillis = System.currentTimeMillis();
        long coolingTime = 0;
        int fails = failCount;
        // Example: with failCount 2 the cooling time is 2000 ms, so a server request is made only
        // if more than 2 s have passed since the last failure. Otherwise the method falls through
        // to the failCooling result.
        if (fails > 0) {
            coolingTime = fails >= 8 ? BACKOFF_DELAYS[7] : BACKOFF_DELAYS[fails];
        }
        if (fails == 0 || (fails > 0 && currentTimeMillis - lastFailTime > coolingTime)) {
            int timeout = getTimeout();
            long httpStart = System.currentTimeMillis();
            log("getAllFromServerAndLocalDns, 域名" + domain + "开始httpDns查询");
            DnsRecord record = fetchFromServer(domain, false, timeout, dnsRequest);
            HttpDnsConfig.Config2 config = HttpDnsConfig.getInstance().getConfig();
            // The system resolver is queried only after a successful server lookup and only when
            // config.retry is set. Its addresses are attached to the record, and a failure there
            // leaves the record unchanged.
            if (record != null && config != null && config.retry) {
                dnsRequest.localDnsUsed = true;
                long localDnsStart = System.currentTimeMillis();
                StringBuilder sb = new StringBuilder();
                sb.append("getAllFromServerAndLocalDns, 域名");
                sb.append(domain);
                sb.append("开始兜底localDns查询");
                log(sb.toString());
                try {
                    InetAddress[] allByName = InetAddress.getAllByName(domain);
                    if (allByName != null && allByName.length > 0) {
                        ArrayList arrayList = new ArrayList();
                        dnsRequest.localDnsCacheList = arrayList;
                        arrayList.addAll(Arrays.asList(allByName));
                        record.setLocalDnsCacheList(dnsRequest.localDnsCacheList);
                    }
                } catch (UnknownHostException unused) {
                    log("getAllFromServerAndLocalDns, 域名" + domain + "兜底localDns查询失败");
                } catch (Throwable th) {
                    log("InetAddress.getAllByName()查询失败，error:" + th.toString());
                }
                long localDnsEnd = System.currentTimeMillis();
                // The first figure is the server time, measured from before fetchFromServer to the
                // start of the system lookup.
                log("getAllFromServerAndLocalDns, 域名" + domain + "httpDns耗时" + (localDnsStart - httpStart) + "ms, localDns耗时" + (localDnsEnd - localDnsStart) + "ms");
            }
            // A failure raises the shared count and time, which lengthens the next backoff; a
            // success below resets both to zero.
            if (record == null) {
                synchronized (DnsResolver.class) {
                    failCount++;
                    lastFailTime = System.currentTimeMillis();
                }
            }
            if (record != null) {
                synchronized (DnsResolver.class) {
                    failCount = 0;
                    lastFailTime = 0;
                }
                // On success the record replaces oldRecord in the cache, and the method returns
                // code 2.
                dnsResult.setResultCode(2);
                dnsResult.setDnsRecord(record);
                dnsCache.update(domain, oldRecord, record);
            } else {
                dnsResult.setResultCode(3);
                log("getAllByNameUnlock, 域名" + domain + "httpDns请求失败");
            }
            return dnsResult;
        }
        // Still cooling down: no request is made, and the request is marked failCooling with the
        // wait in ms before returning code 3.
        log("getAllByNameUnlock, 域名" + domain + "处于http请求失败冷却期,降级到localDns,当前冷却时间为" + coolingTime + "ms");
        DnsRequest.setErrorType(dnsRequest, "failCooling");
        DnsRequest.setErrorMessage(dnsRequest, "coolingTime " + coolingTime);
        dnsResult.setResultCode(3);
        return dnsResult;
    }

    /**
     * Builds the query URL, sends a GET that uses the timeout for both connect and read, and
     * parses the body into a record. Any failure returns null with an error message on dnsRequest,
     * plus the error type networkError unless the body was fully read. With a status code of -1
     * the URL stays empty and fails as urlBuildError.
     */
    public final DnsRecord fetchFromServer(String domain, boolean useHttps, int timeout, DnsRequest dnsRequest) {
        String urlString = "";
        if (HttpDnsConfig.getInstance().getStatusCode() != -1) {
            // Uses plain HTTP to an IP address unless HTTPS is forced by the config or the
            // useHttps argument; the HTTPS branch uses the host name.
            if (!HttpDnsConfig.getInstance().isUseHttps() && !useHttps) {
                // With the new-IPv4-host option on and IPv6 not yet checked, the shared static
                // fallback IP is overwritten for every instance.
                if (HttpDnsConfig.getInstance().isUseNewIpv4Host() && !this.ipv6Checked) {
                    fallbackIp = "203.0.113.30";
                }
                String typeParam = "";
                String baseUrl;
                synchronized (this.lock) {
                    int ipMode = getIpMode();
                    if (ipMode == 0) {
                        baseUrl = "http://" + fallbackIp;
                    } else if (ipMode == 1) {
                        baseUrl = "http://[" + this.ipv6Address + "]";
                    } else if ("IPv4".equals(null)) {
                        baseUrl = "http://" + fallbackIp;
                    } else if ("IPv6".equals(null)) {
                        baseUrl = "http://[" + this.ipv6Address + "]";
                    } else {
                        // For other modes, IPv6 priority only adds &type=ipv6; the request still
                        // goes to the IPv4 fallback address.
                        if (HttpDnsConfig.getInstance().isIpv6Priority()) {
                            typeParam = "&type=ipv6";
                        }
                        baseUrl = "http://" + fallbackIp;
                    }
                }
                urlString = appendCommonParams(baseUrl + "/fetch?dm=" + domain + typeParam);
            } else {
                urlString = appendCommonParams("https://" + host + "/fetch?dm=" + domain);
            }
        }
        log("getAllFromServer, 发起http请求, url:" + urlString + " timeout:" + timeout + "ms");
        URL url;
        try {
            url = new URL(urlString);
            if (dnsRequest != null) {
                dnsRequest.host = url.getHost();
            }
        } catch (MalformedURLException e) {
            DnsRequest.setErrorType(dnsRequest, "urlBuildError");
            DnsRequest.setErrorMessage(dnsRequest, e.getMessage());
            return null;
        }
        BufferedInputStream inputStream = null;
        ByteArrayOutputStream byteArrayOutputStream = null;
        // set once the response body was read completely; otherwise the request counts as a network error
        boolean responseRead = false;
        try {
            HttpDnsConfig.Config2 config = HttpDnsConfig.getInstance().getConfig();
            if (config != null && config.useCronet) {
                HttpDnsConfig.getInstance().getClass();
            }
            HttpURLConnection httpURLConnection = (HttpURLConnection) HttpURLWrapper.wrapURLConnection(url.openConnection());
            httpURLConnection.setRequestMethod("GET");
            httpURLConnection.setConnectTimeout(timeout);
            httpURLConnection.setReadTimeout(timeout);
            httpURLConnection.setDoInput(true);
            // getInputStream opens the connection; a null stream returns null and is later tagged
            // networkError.
            if (httpURLConnection.getInputStream() == null) {
                DnsRequest.setErrorMessage(dnsRequest, "inputStream null");
                return null;
            }
            inputStream = new BufferedInputStream(httpURLConnection.getInputStream());
            byteArrayOutputStream = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            while (true) {
                int read = inputStream.read(buffer);
                if (read == -1) {
                    break;
                }
                byteArrayOutputStream.write(buffer, 0, read);
                byteArrayOutputStream.flush();
            }
            // The response counts as read only once the whole body is decoded as UTF-8, so parse
            // failures keep their message without becoming networkError.
            String body = byteArrayOutputStream.toString("UTF-8");
            responseRead = true;
            return HttpDnsUtils.parseRecord(body, domain, dnsRequest);
        } catch (SocketTimeoutException e) {
            DnsRequest.setErrorMessage(dnsRequest, "socket timeout");
            return null;
        } catch (Throwable th) {
            DnsRequest.setErrorMessage(dnsRequest, th.getMessage());
            return null;
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException unused) {
                }
            }
            if (byteArrayOutputStream != null) {
                try {
                    byteArrayOutputStream.close();
                } catch (IOException unused) {
                }
            }
            if (!responseRead) {
                DnsRequest.setErrorType(dnsRequest, "networkError");
            }
        }
    }

    public final NetworkType getNetworkType() {
        return this.networkType;
    }

    public final IpOptimizer getDnsPool() {
        return this.dnsPool;
    }

    /**
     * Network types with ordinal 0, 1 or 5 always get 10000 ms. Other types use the configured
     * HTTP timeout in seconds, so 4 gives 4000 ms, or 5000 ms when that value is 0 or less.
     */
    public final int getTimeout() {
        NetworkType currentType = this.networkType;
        if (currentType != null) {
            int ordinal = currentType.ordinal();
            if (ordinal == 0 || ordinal == 1 || ordinal == 5) {
                return 10000;
            }
        }
        int httpTimeout = HttpDnsConfig.getInstance().getHttpTimeout() * 1000;
        if (httpTimeout > 0) {
            return httpTimeout;
        }
        return 5000;
    }

    public final void log(String message) {
        DnsLogger dnsLogger = this.logger;
        if (dnsLogger != null) {
            dnsLogger.log(message);
        }
    }
}
