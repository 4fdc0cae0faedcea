/*
 * Sets up Koom memory monitoring after startup. execute schedules KoomRunnable 10 s later on a
 * single scheduler. KoomRunnable fills a KoomConfigImpl from the cached "koom_d_config" Horn
 * entry, registers a listener, and starts Koom. The cache load and the listener both go through
 * parseConfig, which writes the three fields that Koom reads through the overridden getters.
 */
package com.sankuai.sailor.launcher.task;

import android.app.Application;
import android.text.TextUtils;

import com.dianping.codelog.Utils.SailorUtils;
import com.meituan.android.aurora.AuroraUITask;
import com.meituan.android.common.horn.Horn;
import com.meituan.android.common.horn.HornCallback;
import com.meituan.android.common.metricx.koom.KoomConfig;
import com.sankuai.android.jarvis.JarvisExecutors;
import com.sankuai.sailor.infra.base.config.PlatformInfo;

import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

public final class KoomTask extends AuroraUITask {

    public KoomTask() {
        super("koom");
    }

    /**
     * Applies each successful Horn update to the same KoomConfigImpl that Koom was started with;
     * failed updates keep the earlier values.
     */
    public static final class KoomHornListener implements HornCallback {

        public final KoomConfigImpl config;

        public KoomHornListener(KoomConfigImpl config) {
            this.config = config;
        }

        @Override
        public void onChanged(boolean isSuccess, String data) {
            if (!isSuccess) {
                return;
            }
            SailorUtils.logWarnWithTagCopy("KoomTask", "onChanged parseJson: " + data);
            parseConfig(data, config);
        }
    }

    public static final class KoomConfigImpl extends KoomConfig {

        /**
         * All three fields keep Java defaults (false, false, 0) until parseConfig succeeds, so the
         * default limit of 20 applies only once some JSON has been parsed.
         */
        public boolean enabled;
        public boolean memoryThresholdMumpEnabled;
        public int unrestrictedUploadSizeLimit;

        @Override
        public boolean isEnable() {
            return enabled;
        }

        @Override
        public boolean isMemoryThresholdDumpEnable() {
            return memoryThresholdMumpEnabled;
        }

        @Override
        public int getUnrestrictedUploadSizeLimit() {
            return unrestrictedUploadSizeLimit;
        }

        /**
         * Parsing the cache first gives Koom values before its start call; the region is sent both
         * at registration and for region refresh.
         */
        public void loadAndRegisterHorn() {
            String cache = Horn.accessCache("koom_d_config");
            parseConfig(cache, this);

            HornCallback hornCallback = new KoomHornListener(this);
            HashMap<String, Object> params = new HashMap<>();
            params.put("region", PlatformInfo.getInstance().getRegion());
            Horn.register("koom_d_config", hornCallback, params);
            Horn.addToRegionRefresh("koom_d_config", new HornParams(params));
        }
    }

    /**
     * Empty or null data leaves config unchanged. Missing keys fall back to enable=false, limit 20
     * and dump=false; for example, {"enable":true} sets enabled to true, the limit to 20 and dump
     * to false. Malformed JSON throws in the constructor, before any field is written, so config
     * stays as it was.
     */
    public static void parseConfig(String data, KoomConfigImpl config) {
        if (TextUtils.isEmpty(data)) {
            return;
        }
        try {
            SailorUtils.logWarnWithTagCopy("KoomTask", "onCache parseJson: " + data);
            JSONObject jsonObject = new JSONObject(data);
            boolean enabled = jsonObject.optBoolean("enable", false);
            int unrestrictedSizeLimit = jsonObject.optInt("unrestricted_upload_size_limit", 20);
            boolean memoryThresholdDumpEnabled = jsonObject.optBoolean("memory_threshold_dump_enable", false);
            config.enabled = enabled;
            config.unrestrictedUploadSizeLimit = unrestrictedSizeLimit;
            config.memoryThresholdMumpEnabled = memoryThresholdDumpEnabled;
        } catch (Exception jsonE) {
            SailorUtils.logWarnWithTagCopy("KoomTask", "parseJson-error: " + jsonE.getMessage());
        }
    }

    @Override
    public void execute(Application application) {
        JarvisExecutors.createDefaultSingleScheduler("keetarider-oom-delay-task").schedule(new KoomRunnable(),
                10 * 1000, TimeUnit.MILLISECONDS);
    }
}
