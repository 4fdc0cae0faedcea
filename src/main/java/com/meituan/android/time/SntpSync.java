package com.meituan.android.time;

import android.content.Context;

import com.meituan.android.time.retrofit.SntpNetWorkResult;
import com.meituan.android.time.retrofit.SntpRetrofit;
import com.sankuai.meituan.retrofit2.Response;
import com.sankuai.meituan.retrofit2.raw.RawCall;

/**
 * Sets ServerClock from the time service at start (SntpTask): init asks the service (the system property
 * sntp.url, else the default address) once in the background through the call factory set before, and
 * takes the offset from its answer with half the round trip added.
 */
public final class SntpSync {
    static final String DEFAULT_URL = "https://time.example/api/time";
    private static final SntpSync INSTANCE = new SntpSync();

    private volatile RawCall.Factory callFactory;

    private SntpSync() {
    }

    public static SntpSync getInstance() {
        return INSTANCE;
    }

    public void setCallFactory(RawCall.Factory callFactory) {
        this.callFactory = callFactory;
    }

    public static void init(Context context) {
        Thread thread = new Thread(INSTANCE::sync, "sntp");
        thread.setDaemon(true);
        thread.start();
    }

    /** Returns whether the clock was set. */
    boolean sync() {
        try {
            long sent = System.currentTimeMillis();
            Response<SntpNetWorkResult> response = SntpRetrofit.getInstance(callFactory)
                    .fetchStandardNetTime(System.getProperty("sntp.url", DEFAULT_URL)).execute();
            long received = System.currentTimeMillis();
            SntpNetWorkResult result = response.body();
            if (!response.isSuccessful() || result == null || result.currentTime <= 0) {
                return false;
            }
            ServerClock.setOffset(result.currentTime + (received - sent) / 2 - received);
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
