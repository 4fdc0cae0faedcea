/*
 * Adds platform tags (region, city, app and system version, build number, fixed env and platform)
 * to an API call record. If the record then passes type, name, config and sampling checks, it is
 * reported as an apiCall real-time log. reportApiCall merges the extras and calls reportIfSampled,
 * which picks the sample rate and calls logApiCall to flatten the record into tags. Each step
 * catches its own failures, so reporting never throws to the caller.
 */
package com.sankuai.sailor.ksi.runtime.report;

import android.os.Build;
import android.text.TextUtils;

import androidx.camera.camera2.internal.ArithmeticStringAndBufferSteps;

import com.dianping.codelog.Utils.SailorUtils;
import com.meituan.android.common.babel.Babel;
import com.meituan.android.common.kitefly.Log;
import com.meituan.msi.metrics.ApiReportDispatcher.ApiCallRecord;
import com.meituan.msi.metrics.ApiCallReporter;
import com.meituan.msi.util.WbrConfig;
import com.sankuai.sailor.infra.base.config.PlatformInfo;

import java.util.HashMap;
import java.util.Random;

public final class KsiApiCallReporter implements ApiCallReporter {
    /**
     * Used for the per-call draw in reportIfSampled; nextFloat returns a value in [0, 1).
     */
    public final Random random = new Random();

    @Override
    public final void reportApiCall(ApiCallRecord record) {
        try {
            HashMap extra = new HashMap<>();

            PlatformInfo.getInstance();
            extra.put("region", PlatformInfo.getRegion());
            PlatformInfo.getInstance();
            String slCityId = PlatformInfo.getCityId();
            extra.put("slCityId", slCityId);
            extra.put("slEnv", "prod");

            extra.put("slAppVer", PlatformInfo.getInstance().getVersionName());
            extra.put("slSysVer", Build.VERSION.RELEASE);
            extra.put("slPlatform", "Android");

            if (PlatformInfo.getInstance().getBuildNum() != null) {
                extra.put("slBuildVer", PlatformInfo.getInstance().getBuildNum());
            }

            // Extras are merged before sampling so that logApiCall can copy them into the log
            // tags.
            record.putAllExtras(extra);
            reportIfSampled(record);
        } catch (Throwable e) {
            // Catches Throwable, so a failing platform lookup is only logged as a warning, and the
            // record is then not reported.
            SailorUtils.logWarnThrowable(ArithmeticStringAndBufferSteps.appendMessage(e, new StringBuilder("KsiApiCallReporter reportApi error: ")), e);
        }
    }

    public final void reportIfSampled(ApiCallRecord record) {
        if (record.getType() == 0) {
            return;
        }

        if (TextUtils.isEmpty(record.getApiName())) {
            return;
        }

        try {
            // Config can skip a call by API name and source-type name, and this check runs before
            // any sampling.
            if (WbrConfig.getConfig().shouldSkipReport(record.getApiName(),
                    androidx.camera.video.internal.config.NameAndStringSteps.sourceTypeName(record.getType()))) {
                return;
            }

            // Allowed sources are always logged, tagged with the record's own rate. Others are
            // kept with the config rate as the probability: with rate 0.05, a draw of 0.03 is
            // logged and a draw of 0.2 is dropped.
            if (WbrConfig.getConfig().isSourceAllowed(record.getType())) {
                logApiCall(record, record.getSampleRate());
            } else if (random.nextFloat() <= WbrConfig.getConfig().sampleRate) {
                logApiCall(record, WbrConfig.getConfig().sampleRate);
            }
        } catch (Exception e) {
            Babel.logRT(new Log.Builder("" + e)
                    .tag("apiCallException")
                    .reportChannel("prism-report-knb")
                    .build());
        }
    }

    /**
     * Record extras go in first, so the fixed keys set after them win on a name clash.
     */
    public static void logApiCall(ApiCallRecord record, float sampleRate) {
        try {
            HashMap<String, Object> tags = new HashMap<>();
            if (record.getExtras() != null) {
                tags.putAll(record.getExtras());
            }

            tags.put("$sr", sampleRate);

            String source = androidx.camera.video.internal.config.NameAndStringSteps.sourceTypeName(record.getType());
            tags.put("source", source);
            // Type 4 reports source as ksi. Its mapped name equals sourceTypeName(4), so it gets
            // no scope tag; a type gets scope-<name> only when its mapped name differs from type
            // 4's.
            if (4 == record.getType()) {
                tags.put("source", "ksi");
            }

            if (!androidx.camera.video.internal.config.NameAndStringSteps.sourceTypeName(4).equals(source)) {
                tags.put("scope", "scope-".concat(source));
            }

            if (!TextUtils.isEmpty(record.getCallSource())) {
                tags.put("callAPISource", record.getCallSource());
            } else {
                tags.put("callAPISource", "self");
            }

            if (!TextUtils.isEmpty(record.getApiName())) {
                tags.put("apiName", record.getApiName());
            } else {
                tags.put("apiName", "apiName null");
            }

            if (!TextUtils.isEmpty("")) {
                tags.put("from", "");
            }

            if (record.getTitansNewArchitecture() != null) {
                tags.put("titansNewArchitecture", record.getTitansNewArchitecture().toString());
            }

            tags.put("reportType", "native");
            Babel.logRT(new Log.Builder("")
                    .tag("apiCall")
                    .reportChannel("prism-report-knb")
                    .optional(tags)
                    .build());
        } catch (Exception e) {
            Babel.logRT(new Log.Builder("" + e)
                    .tag("apiCallException")
                    .reportChannel("prism-report-knb")
                    .build());
        }
    }
}
