/*
 * Tracks network traffic two ways: it counts the bytes of the app's own statistics requests and
 * responses, and it takes snapshots of device and app traffic from system counters. The accumulate
 * methods estimate a size for each exchange, read the current network type, and add the size to
 * shared wifi or mobile totals under a lock. getAndResetLxDataTraffic reports those totals and
 * clears them in one step. getDataTraffic builds a snapshot that callers can subtract from a
 * stored launch-time snapshot with minus to get the change between the two.
 */
package com.meituan.android.common.statistics.network;

import android.app.usage.NetworkStats;
import android.app.usage.NetworkStatsManager;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.TrafficStats;
import android.os.SystemClock;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.Gson;
import com.meituan.android.common.statistics.StatisticsDelegate;
import com.meituan.android.common.statistics.utils.LXAppUtils;
import com.meituan.android.common.statistics.utils.LogUtil;
import com.sankuai.meituan.retrofit2.Response;
import com.sankuai.meituan.retrofit2.g0;
import com.sankuai.meituan.retrofit2.h0;
import com.sankuai.meituan.retrofit2.q;

import java.util.Calendar;
import java.util.List;
import java.util.Map;

public class DataTrafficStatsManager {

    /**
     * Returns the single instance, which the JVM creates thread-safely the first time
     * SingletonHolder is loaded.
     */
    public static DataTrafficStatsManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * Guards only mLastAppStartDataTraffic; the byte counters use mLxDataTraffic as their own
     * lock.
     */
    private final Object mAppDataTrafficLock = new Object();

    private DataTraffic mLastAppStartDataTraffic;

    public static class SingletonHolder {
        private static final DataTrafficStatsManager INSTANCE = new DataTrafficStatsManager();

        private SingletonHolder() {
        }
    }

    private DataTrafficStatsManager() {

    }

    /**
     * A snapshot of traffic counters: bytes since local midnight per network type, bytes since
     * boot, and the elapsedRealtime when the snapshot was taken.
     */
    public static class DataTraffic {
        private long txMobileBytesDay;
        private long rxMobileBytesDay;

        private long txWifiBytesDay;
        private long rxWifiBytesDay;

        private long txBytesTotalBoot;
        private long rxBytesTotalBoot;
        private long txBytesMobileBoot;
        private long rxBytesMobileBoot;
        private long txBytesUidBoot;
        private long rxBytesUidBoot;

        /**
         * Milliseconds since boot, so the difference between two snapshots gives the time between
         * them.
         */
        private long elapsedRealtime;

        public DataTraffic() {
        }

        public DataTraffic(@NonNull DataTraffic other) {
            this.txWifiBytesDay = other.txWifiBytesDay;
            this.rxWifiBytesDay = other.rxWifiBytesDay;

            this.txMobileBytesDay = other.txMobileBytesDay;
            this.rxMobileBytesDay = other.rxMobileBytesDay;

            this.txBytesTotalBoot = other.txBytesTotalBoot;
            this.rxBytesTotalBoot = other.rxBytesTotalBoot;
            this.txBytesMobileBoot = other.txBytesMobileBoot;
            this.rxBytesMobileBoot = other.rxBytesMobileBoot;
            this.txBytesUidBoot = other.txBytesUidBoot;
            this.rxBytesUidBoot = other.rxBytesUidBoot;

            this.elapsedRealtime = other.elapsedRealtime;
        }

        /**
         * Subtracts field by field, including the timestamp, giving the change between two
         * snapshots; for example, txBytesTotalBoot of 1500 here minus 1000 in other gives 500.
         */
        @NonNull
        public DataTraffic minus(@NonNull DataTraffic other) {
            DataTraffic result = new DataTraffic();

            result.txWifiBytesDay = this.txWifiBytesDay - other.txWifiBytesDay;
            result.rxWifiBytesDay = this.rxWifiBytesDay - other.rxWifiBytesDay;

            result.txMobileBytesDay = this.txMobileBytesDay - other.txMobileBytesDay;
            result.rxMobileBytesDay = this.rxMobileBytesDay - other.rxMobileBytesDay;

            result.txBytesTotalBoot = this.txBytesTotalBoot - other.txBytesTotalBoot;
            result.rxBytesTotalBoot = this.rxBytesTotalBoot - other.rxBytesTotalBoot;
            result.txBytesMobileBoot = this.txBytesMobileBoot - other.txBytesMobileBoot;
            result.rxBytesMobileBoot = this.rxBytesMobileBoot - other.rxBytesMobileBoot;
            result.txBytesUidBoot = this.txBytesUidBoot - other.txBytesUidBoot;
            result.rxBytesUidBoot = this.rxBytesUidBoot - other.rxBytesUidBoot;

            result.elapsedRealtime = this.elapsedRealtime - other.elapsedRealtime;

            return result;
        }

        @NonNull
        @Override
        public String toString() {
            // Output order is wifi, mobile, boot totals, then elapsedRealtime, which differs from
            // the field declaration order, so anything parsing this string depends on this
            // sequence.
            return txWifiBytesDay +
                    "," +
                    rxWifiBytesDay +
                    "," +
                    txMobileBytesDay +
                    "," +
                    rxMobileBytesDay +
                    "," +
                    txBytesTotalBoot +
                    "," +
                    rxBytesTotalBoot +
                    "," +
                    txBytesMobileBoot +
                    "," +
                    rxBytesMobileBoot +
                    "," +
                    txBytesUidBoot +
                    "," +
                    rxBytesUidBoot +
                    "," +
                    elapsedRealtime;
        }
    }

    /**
     * Running byte totals for the statistics traffic, split by direction and network type; reset
     * between reports.
     */
    public static class LxDataTraffic {
        private long txMobileBytes;
        private long rxMobileBytes;

        private long txWifiBytes;
        private long rxWifiBytes;

        public void reset() {
            txMobileBytes = 0;
            rxMobileBytes = 0;

            txWifiBytes = 0;
            rxWifiBytes = 0;
        }

        @NonNull
        @Override
        public String toString() {
            // Mobile comes before wifi here, the reverse of DataTraffic.toString.
            return txMobileBytes +
                    "," +
                    rxMobileBytes +
                    "," +
                    txWifiBytes +
                    "," +
                    rxWifiBytes;
        }
    }


    @NonNull
    private final Gson mGson = new Gson();

    @NonNull
    private final LxDataTraffic mLxDataTraffic = new LxDataTraffic();

    /**
     * The network type is read when the bytes are added, not when the request was made, so traffic
     * can be credited to whichever network is current at that moment.
     */
    public void accumulateLxTxBytes(@Nullable g0 request) {
        long txBytes = calcLxTxBytes(request);
        // Non-positive sizes are dropped, which also covers null input, since that returns 0.
        if (txBytes <= 0) {
            return;
        }

        boolean isWifi = isWifiNet();

        synchronized (mLxDataTraffic) {
            if (isWifi) {
                mLxDataTraffic.txWifiBytes += txBytes;
            } else {
                mLxDataTraffic.txMobileBytes += txBytes;
            }
        }
    }

    /**
     * Same flow as accumulateLxTxBytes, but for received bytes.
     */
    public void accumulateLxRxBytes(@Nullable Response<NetworkController.RealResponse> response) {
        long rxBytes = calcLxRxBytes(response);
        if (rxBytes <= 0) {
            return;
        }

        boolean isWifi = isWifiNet();

        synchronized (mLxDataTraffic) {
            if (isWifi) {
                mLxDataTraffic.rxWifiBytes += rxBytes;
            } else {
                mLxDataTraffic.rxMobileBytes += rxBytes;
            }
        }
    }

    /**
     * Sums the byte length of a string taken from the request, the byte lengths of its header
     * names and values, and the body's contentLength when there is a body.
     */
    private long calcLxTxBytes(@Nullable g0 request) {
        if (request == null) {
            return 0;
        }

        long txBytes = 0;

        txBytes += LXAppUtils.getStrBytesLength(request.l());
        txBytes += calcHeaderBytesLength(request.d());

        h0 requestBody = request.a();
        if (requestBody != null) {
            txBytes += requestBody.contentLength();
        }

        return txBytes;
    }

    /**
     * Estimates received size as header bytes plus the length of the response object re-serialized
     * to JSON with Gson, not the bytes actually transferred.
     */
    private long calcLxRxBytes(@Nullable Response<NetworkController.RealResponse> response) {
        if (response == null) {
            return 0;
        }

        long rxBytes = 0;

        rxBytes += calcHeaderBytesLength(response.e());

        NetworkController.RealResponse realResponse = response.a();
        if (realResponse != null) {
            // If serialization throws, the error is swallowed and only the header bytes count.
            try {
                rxBytes += LXAppUtils.getStrBytesLength(mGson.toJson(realResponse));
            } catch (Exception e) {
            }
        }

        return rxBytes;
    }

    /**
     * Adds the byte lengths of both string parts of each header; null entries are skipped, and a
     * null or empty list gives 0.
     */
    private static long calcHeaderBytesLength(@Nullable List<q> headers) {
        long bytesLenSum = 0;

        if (headers == null || headers.isEmpty()) {
            return bytesLenSum;
        }

        for (q header : headers) {
            if (header == null) {
                continue;
            }

            bytesLenSum += LXAppUtils.getStrBytesLength(header.a());
            bytesLenSum += LXAppUtils.getStrBytesLength(header.b());
        }

        return bytesLenSum;
    }

    /**
     * Takes the snapshot and the reset under one lock, so an increment from another thread falls
     * either in this report or in the next one and is never lost.
     */
    @NonNull
    public String getAndResetLxDataTraffic() {
        synchronized (mLxDataTraffic) {
            final String strDataTraffic = mLxDataTraffic.toString();
            mLxDataTraffic.reset();
            return strDataTraffic;
        }
    }

    /**
     * Only an exact "WIFI" value under the "net" key counts as wifi; a null map, a missing key or
     * any other value is treated as mobile.
     */
    private static boolean isWifiNet() {
        final Map<String, String> envMap = StatisticsDelegate.getInstance().getDefaultEnvEnvironmentMap();
        final String net = envMap != null ? envMap.get("net") : null;
        return "WIFI".equals(net);
    }

    /**
     * Each block fails on its own: if the first throws, the per-day fields keep whatever was set
     * before the failure (zero otherwise), and the boot counters are still read.
     */
    @NonNull
    public DataTraffic getDataTraffic(Context context) {
        DataTraffic dataTraffic = new DataTraffic();

        try {
            NetworkStatsManager networkStatsManager = (NetworkStatsManager) context.getApplicationContext().getSystemService(Context.NETWORK_STATS_SERVICE);

            // Sets the calendar to 00:00:00.000 today in the default time zone, so the queries
            // cover local midnight to now.
            Calendar calendar = Calendar.getInstance();

            calendar.set(Calendar.HOUR_OF_DAY, 0);
            calendar.set(Calendar.MINUTE, 0);
            calendar.set(Calendar.SECOND, 0);
            calendar.set(Calendar.MILLISECOND, 0);

            NetworkStats.Bucket mobileBucket = networkStatsManager.querySummaryForUser(ConnectivityManager.TYPE_MOBILE, null, calendar.getTimeInMillis(), System.currentTimeMillis());
            dataTraffic.txMobileBytesDay = mobileBucket.getTxBytes();
            dataTraffic.rxMobileBytesDay = mobileBucket.getRxBytes();

            NetworkStats.Bucket wifiBucket = networkStatsManager.querySummaryForUser(ConnectivityManager.TYPE_WIFI, null, calendar.getTimeInMillis(), System.currentTimeMillis());
            dataTraffic.txWifiBytesDay = wifiBucket.getTxBytes();
            dataTraffic.rxWifiBytesDay = wifiBucket.getRxBytes();
        } catch (Exception e) {
            LogUtil.log(e.getMessage());
        }

        // TrafficStats may return its UNSUPPORTED value, -1, on devices without these counters,
        // and minus then works on those values unchanged; exceptions here are ignored.
        try {
            dataTraffic.txBytesTotalBoot = TrafficStats.getTotalTxBytes();
            dataTraffic.rxBytesTotalBoot = TrafficStats.getTotalRxBytes();

            dataTraffic.txBytesMobileBoot = TrafficStats.getMobileTxBytes();
            dataTraffic.rxBytesMobileBoot = TrafficStats.getMobileRxBytes();

            int uid = android.os.Process.myUid();
            dataTraffic.txBytesUidBoot = TrafficStats.getUidTxBytes(uid);
            dataTraffic.rxBytesUidBoot = TrafficStats.getUidRxBytes(uid);
        } catch (Exception e) {
        }

        dataTraffic.elapsedRealtime = SystemClock.elapsedRealtime();

        return dataTraffic;
    }

    /**
     * Returns a copy so callers can't change the stored snapshot, or null if none has been set.
     */
    @Nullable
    public DataTraffic getLastAppStartDataTraffic() {
        synchronized (mAppDataTrafficLock) {
            return mLastAppStartDataTraffic != null ? new DataTraffic(mLastAppStartDataTraffic) : null;
        }
    }

    /**
     * Stores the given object itself, not a copy, so later changes the caller makes to it show up
     * in the stored snapshot.
     */
    public void setLastAppStartDataTraffic(@Nullable DataTraffic dataTraffic) {
        synchronized (mAppDataTrafficLock) {
            mLastAppStartDataTraffic = dataTraffic;
        }
    }

}
