/*
 * Java side of the native Cronet configuration. init loads the mtcronet library once and then runs
 * the native engine setup. The other static entry points (Brotli decode and file unzip, DNS
 * resolve, socket preconnect) first check that the Cronet library is loaded, and the ones that use
 * the engine also check that isInit reports success. Load and init outcomes live in the volatile
 * fields mtcronetLoadSuccess, sIsContextNull, isInitEngineCatched and initialized, and isInit
 * turns them into a status code. Native methods are instance methods on one lazily created object
 * reached through getInstance. Most failures are logged through CronetReportHelper and returned as
 * codes, while decodeData throws BrotliException instead.
 */
package com.meituan.cronet.nativec;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.meituan.android.soloader.SoLoader;
import com.meituan.cronet.CronetLibraryLoader2;
import com.meituan.cronet.config.CronetConfigManager;
import com.meituan.cronet.report.CronetReportHelper;
import com.meituan.cronet.util.CronetLogger;
import com.sankuai.meituan.kernel.net.IBrotliService;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.chromium.meituan.net.impl.BrotliUtils;
import org.chromium.meituan.net.impl.CronetLibraryLoader;

public class CronetNativeConfig {
    /**
     * Passed to SoLoader.loadSo in loadMTCronetAndEnsureInitialized.
     */
    private static final String MT_CRONET_LIBRARY_NAME = "mtcronet";
    /**
     * Set in the finally block under the class lock, so once true, init never runs setup again,
     * even after a failed setup.
     */
    private static volatile boolean initialized = false;
    /**
     * Set when engine setup threw; makes isInit return 5 instead of 4 when native code reports the
     * engine as not initialized.
     */
    private static volatile boolean isInitEngineCatched = false;

    /**
     * Status codes returned by isInit; 101 means isInit itself caught a throwable.
     */
    public static int CRONET_NATIVE_INIT_SUCCESS = 0;

    // cronet so 没有加载
    public static int CRONET_NATIVE_INIT_CRONET_SO_LOAD_FAILED = 100;
    // mtcronet so 没有加载
    public static int CRONET_NATIVE_INIT_MTCRONET_SO_LOAD_FAILED = 3;
    // 注入的 context 为空
    public static int CRONET_NATIVE_INIT_CONTEXT_IS_NULL = 1;
    // 还没初始化过
    public static int CRONET_NATIVE_INIT_ENGIN_FAILED = 4;
    // 初始化过但是出现异常，但是方法已经结束
    public static int CRONET_NATIVE_INIT_ENGINE_FAILED_CATCH = 5;
    // 在方法的顶层 catch 住的异常
    public static int CRONET_NATIVE_INIT_FAILED_CATCH = 101;

    public static int CRONET_ENGINE_NOT_INIT = 5;

    /**
     * Values: -1 never tried, 0 loaded, 1 SoLoader threw, 3 init saw a null context, 4 Cronet
     * library not loaded at init, 5 init's pre-checks threw. isInit adds 1000 to non-zero values,
     * so 1001 means the load threw and 999 means nothing was tried yet.
     */
    private static volatile int mtcronetLoadSuccess = -1;


    // cronet so 没有加载
    public static int CRONET_SO_LOAD_FAILED = 51;
    // 解压缩成功
    public static int Brotli_UNZIP_SUCCESS = 0;
    // 原始文件不存在
    public static int ORIGIN_FILE_IS_EMPTY = 1;
    // 目标文件为 null
    public static int DEST_FILE_IS_NULL = 2;
    // 目标文件已经存在
    public static int DEST_FILE_NOT_EMPTY = 3;
    // native 解压缩抛出异常
    public static int NATIVE_EXCEPTION_CATCH = 4;
    // cronet 注入 context 是空
    private static volatile boolean sIsContextNull = false;



    /**
     * The holder class, and with it the single instance, is created on the first call.
     */
    private static CronetNativeConfig getInstance() {
        return ConfigInstanceHolder.instance;
    }

    public static int compareAscPriority(NativeTypes.PriorityItem lhs, NativeTypes.PriorityItem rhs) {
        return compareAscPriorityInternal(lhs, rhs);
    }

    /**
     * The reporter drops calls with null request headers and does the work on its executor, so
     * this returns without waiting.
     */
    public static void callRequestFinished(Map<String, String> requestHeaders, Map<String, String> responseHeaders,
                                           Map<String, String> extraInfo) {
        FinishInfoReporter.getInstance().reportRequestFinished(requestHeaders, responseHeaders, extraInfo);
    }

    /**
     * Reached through FinishInfoReporter.initFinishInfoListener as the last step of init.
     */
    public static void createGlobalFinishInfoListener() {
        getInstance().createNativeGlobalFinishInfoListener();
    }

    /**
     * Null input returns null without loading anything. Otherwise the Cronet library is loaded on
     * demand from the app context. A non-zero native error code is thrown as the exception's code,
     * and any throwable from native code becomes code 4.
     */
    public static byte[] decodeData(byte[] encodedData) throws IBrotliService.BrotliException {
        if (encodedData == null) {
            return null;
        }
        if (!CronetLibraryLoader2.isLoaded()) {
            CronetLibraryLoader2.init(CronetConfigManager.getAppContext());
            if (!CronetLibraryLoader2.isLoaded()) {
                throw new IBrotliService.BrotliException(CRONET_SO_LOAD_FAILED, "cronet load failed");
            }
        }

        byte[] result = null;
        int errorCode = -1;
        try {
            result = BrotliUtils.nativeBrotliDecodeData(encodedData);
            errorCode = BrotliUtils.getDecodeLastErrorCode();
        } catch (Throwable t) {
            throw new IBrotliService.BrotliException(NATIVE_EXCEPTION_CATCH, "native exception");
        }
        if (errorCode != 0) {
            throw new IBrotliService.BrotliException(errorCode, "brotli decode failed");
        }
        return result;
    }

    /**
     * The checks before the lock leave initialized false, so a later call can retry after a null
     * context or an unloaded Cronet library. Past the lock, initialized becomes true in finally
     * whether or not setup succeeded.
     */
    public static void init(NativeTypes nativesType, Context context) {

        try {
            if (context == null) {
                sIsContextNull = true;
                CronetLogger.logWarn("cronet native config init, context is null");
                // Keeps an earlier successful load (0) instead of overwriting it with 3.
                if (mtcronetLoadSuccess != 0) {
                    mtcronetLoadSuccess = 3;
                }
                return;
            }
            if (!CronetLibraryLoader2.isLoaded()) {
                CronetLogger.logWarn("cronet native config init, cronet so not load");
                mtcronetLoadSuccess = 4;
                return;
            }
        } catch (Throwable e) {
            mtcronetLoadSuccess = 5;
            return;
        }
        // Unlocked fast path; the re-check under the class lock makes concurrent callers run setup
        // only once.
        if (initialized) {
            return;
        }
        synchronized (CronetNativeConfig.class) {
            try {
                if (initialized) {
                    return;
                }
                // False on a null context, a SoLoader failure, or
                // CronetLibraryLoader.ensureInitialized throwing; the finally block still marks
                // initialized.
                if (!loadMTCronetAndEnsureInitialized(context)) {
                    return;
                }
                CronetNativeConfig instance = getInstance();
                // Engine params are created before the global engine, and the finish-info listener
                // is created only after both calls return without throwing.
                instance.createGlobalEngineParams();
                instance.initGlobalCronetEngine();
                FinishInfoReporter.initFinishInfoListener();
            } catch (Throwable e) {
                isInitEngineCatched = true;
                CronetReportHelper.logCronet("cronet_native_init_failed", e.getMessage(), Log.getStackTraceString(e));
            } finally {
                initialized = true;
            }
        }
    }

    /**
     * Checks run in this order: Cronet library loaded (else 100), mtcronet state (1 for a null
     * context, else state + 1000), native init flag (0), then 5 if engine setup threw, or 4
     * otherwise. Example: SoLoader threw with a non-null context, the state is 1, and the result
     * is 1001.
     */
    public static int isInit() {
        if (!CronetLibraryLoader2.isLoaded()) {
            CronetLogger.logWarn("cronet native isInit, cronet so not load");
            return CRONET_NATIVE_INIT_CRONET_SO_LOAD_FAILED;
        }

        if (mtcronetLoadSuccess != 0) {
            if (sIsContextNull) {
                return CRONET_NATIVE_INIT_CONTEXT_IS_NULL;
            }
            CronetLogger.logWarn("cronet native isInit, mtcronet so not load");
            return mtcronetLoadSuccess + 1000;
        }


        try {
            if (getInstance().isInitNative()) {
                return CRONET_NATIVE_INIT_SUCCESS;
            }
            if (isInitEngineCatched) {
                return CRONET_NATIVE_INIT_ENGINE_FAILED_CATCH;
            }
            return CRONET_NATIVE_INIT_ENGIN_FAILED;
        } catch (Throwable e) {
            CronetReportHelper.logCronet("cronet_native_is_init_failed", e.getMessage(), Log.getStackTraceString(e));
            return CRONET_NATIVE_INIT_FAILED_CATCH;
        }
    }

    public static boolean isMtcronetLoadSuccess() {
        return mtcronetLoadSuccess == 0;
    }

    /**
     * With no app context this returns false without trying; otherwise it attempts one on-demand
     * load and reports the outcome.
     */
    public static boolean isSupportBrotli() {
        if (CronetLibraryLoader2.isLoaded()) {
            return true;
        }
        if (CronetConfigManager.getAppContext() == null) {
            return false;
        }
        CronetLibraryLoader2.init(CronetConfigManager.getAppContext());
        return CronetLibraryLoader2.isLoaded();
    }

    private static int compareAscPriorityInternal(NativeTypes.PriorityItem lhs, NativeTypes.PriorityItem rhs) {
        return Long.compare(0L, 0L);
    }

    private static void configNativeEngine(CronetNativeConfig config, NativeTypes nativesType, Context context) {
    }

    /**
     * Sets mtcronetLoadSuccess to 0 or 1 from SoLoader. If CronetLibraryLoader.ensureInitialized
     * then throws, the method returns false but the state stays 0, so isInit goes on to query the
     * native init flag.
     */
    private static boolean loadMTCronetAndEnsureInitialized(Context context) {
        if (context == null) {
            sIsContextNull = true;
            return false;
        }
        try {
            SoLoader.loadSo(MT_CRONET_LIBRARY_NAME);
            mtcronetLoadSuccess = 0;
        } catch (Throwable e) {
            mtcronetLoadSuccess = 1;
        }
        if (mtcronetLoadSuccess != 0) {
            return false;
        }

        try {
            CronetLibraryLoader.ensureInitialized(context.getApplicationContext(), null);
        } catch (Throwable e) {
            return false;
        }
        return true;
    }

    /**
     * After CronetConfigManager.initWithContext, success is judged by re-checking isLoaded; any
     * throwable is logged and gives false.
     */
    public static boolean loadSo(Context context) {
        try {
            if (CronetLibraryLoader2.isLoaded()) {
                return true;
            }
            CronetConfigManager.initWithContext(context);
            return CronetLibraryLoader2.isLoaded();
        } catch (Throwable t) {
            CronetReportHelper.logCronet("cronet_native_load_so_failed", t.getMessage(), Log.getStackTraceString(t));
            return false;
        }
    }

    /**
     * Returns silently when the interface switch is off, the count is not positive, the url is
     * empty, or isInit is not 0. The log line comes before the count and url checks, so rejected
     * calls are still logged.
     */
    public static void preconnectSockets(String url, long socketCount) {
        if (!CronetConfigManager.isPreconnectInterfaceEnabled()) {
            return;
        }

        CronetLogger.logWarn("preconnectSockets:" + url + " socketCount:" + socketCount);
        if (socketCount <= 0) {
            return;
        }

        if (TextUtils.isEmpty(url)) {
            return;
        }

        if (CronetNativeConfig.isInit() != CRONET_NATIVE_INIT_SUCCESS) {
            return;
        }

        getInstance().nativePreconnectSockets(url, socketCount);
    }

    /**
     * Returns an empty list for an empty host name or when isInit is not 0. Otherwise it merges
     * the HTTPDNS and normal native results by host: normal entries go in first, and hosts found
     * only by HTTPDNS are appended.
     */
    public static ArrayList<ResolvedHost> resolve(String hostName) {
        ArrayList<ResolvedHost> list = new ArrayList<>();
        try {

            if (TextUtils.isEmpty(hostName)) {
                return list;
            }

            if (CronetNativeConfig.isInit() != CRONET_NATIVE_INIT_SUCCESS) {
                return list;
            }

            HashMap<String, ResolvedHost> httpDnsResolvedHostMap = resolve(hostName, true);
            HashMap<String, ResolvedHost> normalResolvedHostMap = resolve(hostName, false);
            list.addAll(normalResolvedHostMap.values());
            for (Map.Entry<String, ResolvedHost> entry : httpDnsResolvedHostMap.entrySet()) {
                String key = entry.getKey();
                ResolvedHost resolvedHost = entry.getValue();
                ResolvedHost resolvedHost1 = normalResolvedHostMap.get(key);
                if (resolvedHost1 != null) {
                    long score = resolvedHost.getScore();
                    if (score > 0) {
                        long score1 = resolvedHost1.getScore();
                        // An HTTPDNS entry with a positive score replaces the normal entry when
                        // the normal score is 0 or larger. Example: normal 30 and HTTPDNS 10 keeps
                        // 10; HTTPDNS 0 keeps 30. remove matches by identity because ResolvedHost
                        // does not override equals.
                        if (score1 == 0 || score1 > score) {
                            list.remove(resolvedHost1);
                            list.add(resolvedHost);
                        }
                    }
                } else {
                    list.add(resolvedHost);
                }
            }

            // Orders positive scores ascending, then zeros, then negatives from closest to zero
            // downward: 0, 20, -3, 5, -1 sorts to 5, 20, 0, -1, -3.
            Collections.sort(list, new Comparator<ResolvedHost>() {
                @Override
                public int compare(ResolvedHost item1, ResolvedHost item2) {
                    if (item2.getScore() > 0) {
                        if (item1.getScore() > 0) {
                            return Long.compare(item1.getScore(), item2.getScore());
                        }
                    } else if (item2.getScore() == 0) {
                        if (item1.getScore() >= 0) {
                            return Long.compare(item2.getScore(), item1.getScore());
                        }
                    } else {
                        return item1.getScore() >= 0 ? -1 : Long.compare(item2.getScore(), item1.getScore());
                    }
                    return 1;
                }
            });
        } catch (Throwable t) {
            // Any throwable is logged, and the list built so far is returned, possibly unsorted.
            CronetReportHelper.logCronet("cronet_native_resolve_failed", t.getMessage(), Log.getStackTraceString(t));
        }

        return list;
    }

    /**
     * Sorts in place and returns the same list; null or empty input is returned as is.
     */
    public static <T extends NativeTypes.PriorityItem> List<T> sortArrayAscPriority(List<T> list) {
        if (list != null && !list.isEmpty()) {
            Collections.sort(list, new ArrayAscPriorityComparator());
        }
        return list;
    }

    /**
     * Checks run in this order: library (51), source exists (1), destination non-null (2),
     * destination absent (3). The destination must not already exist.
     */
    public static int unzipBrotliFile(File compressedFile, File dstFile) {
        if (!CronetLibraryLoader2.isLoaded()) {
            CronetLibraryLoader2.init(CronetConfigManager.getAppContext());
            if (!CronetLibraryLoader2.isLoaded()) {
                return CRONET_SO_LOAD_FAILED;
            }
        }
        if (compressedFile == null || !compressedFile.exists()) {
            return ORIGIN_FILE_IS_EMPTY;
        }
        if (dstFile == null) {
            return DEST_FILE_IS_NULL;
        }
        if (dstFile.exists()) {
            return DEST_FILE_NOT_EMPTY;
        }

        try {
            int unzipResult = BrotliUtils.unzipBrotliFile(compressedFile.getAbsolutePath(), dstFile.getAbsolutePath());
            // A non-zero native result is returned unchanged as the method's code.
            return unzipResult == 0 ? Brotli_UNZIP_SUCCESS : unzipResult;
        } catch (Throwable t) {
            CronetReportHelper.logCronet("cronet_unzipBrotliFile_failed", t.getMessage(), Log.getStackTraceString(t));
            return NATIVE_EXCEPTION_CATCH;
        }
    }

    /**
     * Only ConfigInstanceHolder creates an instance.
     */
    private CronetNativeConfig() {
    }
    private native void  createNativeGlobalFinishInfoListener();

    private native boolean isInitNative();

    private native void createGlobalEngineParams();

    private native void initGlobalCronetEngine();

    private native void setNQEEnable(boolean enable);

    private native void setStoragePath(String path);

    private native void setConnectConfig(String[] hosts,
                                         boolean[] flags,
                                         long[] qps, long[] pst, long[] pgt, long[] t,
                                         long[] connectionFlag
    );

    private native void setHTTPDNSConfig(String[] appkeys, String[] dnsIds, boolean[] networkchanged_disables, long[] tos, long[] configTtls, int[] elegant_hosts_direct_ip_config, int[] elegant_hosts_https_config, long v_so6548, long v_so7150, boolean dns_podweakv4, boolean dns_podweakv6, long dns_connecttimeout, long dns_readtimeout, long property_next_try, long property_v6_delay, long stat_stage_db, String[] extra_elegant_hosts_direct_ip_config, String[] extra_elegant_hosts_https_config,
                                          long reportWeakInterval, long dnsServerInterval, long v90DnsInterval);

    private native void setDnsTaskTimeoutMilSesond(long dns_timeout);

    private native void setTransportConnectTimeoutMilSecond(long connectTimeout);

    private native void setSpeedTestConfig(long maxCount, long totalCount, long sockefd, long sendBufferSize, long recvBufferSize);

    /**
     * Returns the flat array parsed by the private resolve; the flag is its isHDns argument passed
     * through.
     */
    private native Object[] getResolveIP(String host, boolean enableHDns);

    private native void setPreConnectConfig(String[] dnsDomains, boolean[] dnsenables, long[] dnsTimes, long dnsPreconnectMaxCount, long dnsPreconnectSingleTimeout);

    private native void setComplexConnectConfig(boolean networCheckEnable,
                                                long leastTime, long leastSpeed,
                                                long higherTime, long higherSpeed,
                                                int updateSeconds
    );

    private native void nativePreconnectSockets(String url, long socketCount);

    // 结果格式: [0], [1], [2] 为头部字段, [3] 为条数 n, 随后 n 个 host, 再 n 个 score
    private static HashMap<String, ResolvedHost> resolve(String url, boolean isHDns) {
        // Keyed by host name, so a repeated host keeps the last score read.
        HashMap<String, ResolvedHost> list = new HashMap<>();
        Object[] resolvedResult = null;
        try {
            resolvedResult = CronetNativeConfig.getInstance().getResolveIP(url, isHDns);
            if (resolvedResult == null) {
                return list;
            }
            // The four header slots must be present; a shorter array gives an empty map.
            if (resolvedResult.length < 4) {
                return list;
            }
            String h5Value = "";
            String forceIpRequesthost = "";
            double qtime = 0d;
            if (resolvedResult[0] instanceof String) {
                h5Value = (String) resolvedResult[0];
            }

            if (resolvedResult[1] instanceof String) {
                forceIpRequesthost = (String) resolvedResult[1];
            }

            if (resolvedResult[2] instanceof String) {
                // A non-numeric string here or in the count or score slots throws
                // NumberFormatException; the catch logs it and returns the entries gathered so
                // far.
                qtime = Double.parseDouble((String) resolvedResult[2]);
            }

            int size = 0;
            if (resolvedResult[3] instanceof String) {
                size = Integer.parseInt((String) resolvedResult[3]);
            }

            // Example: a count of 2 puts hosts at 4 and 5 and scores at 6 and 7, for a length of
            // 8.
            for (int i = 0; i < size; i++) {
                // Only the host slot is bounds-checked; a missing score slot throws, and the catch
                // returns the hosts gathered so far.
                if (resolvedResult.length <= 4 + i) {
                    return list;
                }

                String hostname = "";
                if (resolvedResult[4 + i] instanceof String) {
                    hostname = (String) resolvedResult[4 + i];
                }
                // A non-string or empty host is skipped along with its score.
                if (TextUtils.isEmpty(hostname)) {
                    continue;
                }

                Object scoreValue = resolvedResult[4 + size + i];
                long score = 0;
                // A non-string score stays 0, which the public resolve sorts after every positive
                // score.
                if (scoreValue instanceof String) {
                    score = Long.parseLong((String) scoreValue);
                }

                ResolvedHost item = new ResolvedHost();
                item.setScore(score);
                list.put(hostname, item);
            }
        } catch (Throwable t) {
            CronetReportHelper.logCronet("cronet_native_resolve_failed", t.getMessage(), Log.getStackTraceString(t));
        }
        return list;
    }

    public static final class ConfigInstanceHolder {
        public static final CronetNativeConfig instance;

        static {
            instance = new CronetNativeConfig();
        }
    }
}
