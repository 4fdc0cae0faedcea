/*
 * Holds process-wide video tuning values that a Horn remote config can change at run time. The
 * static block runs on first use of the class. It reads Horn's cache for the key and registers one
 * listener with device model, brand and SDK level. On each update the listener parses the JSON
 * into HornParams and copies four fields into the static fields under the class lock. Values stay
 * at their defaults until a usable update arrives.
 */
package com.dianping.video.config;

import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.Keep;

import com.dianping.video.log.GlideModelCache;
import com.google.gson.Gson;
import com.meituan.android.common.horn.Horn;
import com.meituan.android.common.horn.HornCallback;

import java.util.HashMap;

/**
 * peacock 特殊处理配置
 */
public final class PeacockHornConfig {
    /**
     * Read without the lock; the listener replaces it, along with renderHdr, decoderUseHandler and
     * calculateSarSize, whenever an update is applied.
     */
    public static int asyncWaitTime = 10000;
    //是否开启HDR
    public static boolean renderHdr = true;
    /**
     * 是否使用系统 handler
     */
    public static boolean decoderUseHandler = true;

    /**
     * 是否计算sar
     */
    public static boolean calculateSarSize = true;

    @Keep
    public static class HornParams {
        int asyncWaitTime = 10000;
        boolean useJniAudioSpeed = false;
        boolean previewUseSoftDecode = false;
        boolean useNewSoftDecoder = false;
        boolean softDecodeContent = false;
        int softDecoderCacheSize = 2;
        int previewUseSoftDecodeSize = 720;
        int previewUseSoftDecodeLevel = 1;
        boolean renderHdr = true;
        boolean decoderUseHandler = true;
        boolean calculateSarSize = true;
        boolean cameraAudioEncoderUseNewApi = true;

        @Override
        public String toString() {
            return "HornParams{" +
                    ", asyncWaitTime = " + asyncWaitTime +
                    ", useJniAudioSpeed = " + useJniAudioSpeed +
                    ", previewUseSoftDecode = " + previewUseSoftDecode +
                    ", useNewSoftDecoder = " + useNewSoftDecoder +
                    ", softDecodeContent = " + softDecodeContent +
                    ", softDecoderCacheSize = " + softDecoderCacheSize +
                    ", previewUseSoftDecodeSize = " + previewUseSoftDecodeSize +
                    ", previewUseSoftDecodeLevel = " + previewUseSoftDecodeLevel +
                    ", renderHdr = " + renderHdr +
                    ", decoderUseHandler = " + decoderUseHandler +
                    ", calculateSarSize = " + calculateSarSize +
                    ", cameraAudioEncoderUseNewApi = " + cameraAudioEncoderUseNewApi +
                    '}';
        }
    }


    public static final Gson gson = new Gson();

    public static final class HornChangeListener implements HornCallback {
        @Override
        public void onChanged(boolean enable, String result) {
            GlideModelCache.getInstance().logNormal(PeacockHornConfig.class, "PeacockHornConfig result is " + result + ",enable is " + enable);
            // A disabled or empty config leaves every current value unchanged.
            if (!enable || TextUtils.isEmpty(result)) {
                return;
            }
            try {
                // Malformed JSON throws here and is swallowed by the catch below, keeping the old
                // values; a JSON null literal yields null, which the lock block returns on.
                HornParams hornParams = gson.fromJson(result, HornParams.class);
                synchronized (PeacockHornConfig.class) {
                    if (null == hornParams) {
                        return;
                    }
                    // 其余不支持热更的暂时不支持
                    PeacockHornConfig.asyncWaitTime = hornParams.asyncWaitTime;
                    PeacockHornConfig.renderHdr = hornParams.renderHdr;
                    PeacockHornConfig.decoderUseHandler = hornParams.decoderUseHandler;
                    PeacockHornConfig.calculateSarSize = hornParams.calculateSarSize;
                }
            } catch (Throwable e) {
            }
        }
    }

    static {
        String configKey = "android_peacock_process_video";
        HornChangeListener listener = new HornChangeListener();
        Horn.accessCache(configKey, listener);
        //监听target 变化
        HashMap<String, Object> params = new HashMap<>();
        params.put("phone_model", Build.MODEL);
        params.put("phone_brand", Build.BRAND);
        params.put("os_version", Build.VERSION.SDK_INT);
        Horn.register(configKey, listener, params);

    }
}
