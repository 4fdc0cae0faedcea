/*
 * Builds the shared request and reporting parameter maps from device, locale, region, user and
 * login state held by PlatformInfo and related singletons. An optional static provider, set
 * through setExtraProvider, adds extra entries. buildStatsParams starts from buildBaseParams and
 * then adds request and sequence ids. Each call builds a new raw HashMap, so callers may modify
 * the result.
 */
package com.sankuai.sailor.infra.base.network;

import com.sankuai.sailor.baseadapter.extension.courier.monitor.CourierMonitor;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.MutableLiveData;

import com.dianping.base.push.pushservice.PushLogger;
import com.dianping.codelog.Utils.SailorUtils;
import com.google.gson.GsonBuilder;
import com.meituan.android.common.statistics.Statistics;
import com.sankuai.sailor.i18n.sdk.I18nManager;
import com.sankuai.sailor.infra.base.config.PlatformInfo;
import com.sankuai.sailor.infra.base.config.SsoConfig;
import com.sankuai.sailor.infra.base.network.util.NetworkUtils2;
import com.sankuai.sailor.infra.compliance.WithdrawAPI;
import com.sankuai.sailor.infra.provider.ProviderRegistry;
import com.sankuai.sailor.launcher.task.InfraTask;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * 描述: 公共参数
 */
public final class CommonParams {
    /**
     * Static and mutable, shared by getExtraParams and buildBaseParams; stays null until
     * setExtraProvider is called, and both readers then fall back to empty maps.
     */
    @Nullable
    public static InfraTask.ExtraParamsProvider extraProvider;

    public static void setExtraProvider(InfraTask.ExtraParamsProvider extraProvider) {
        CommonParams.extraProvider = extraProvider;
    }

    @NonNull
    public static Map<String, String> getExtraParams() {
        if (extraProvider == null) {
            return Collections.emptyMap();
        }
        Map<String, String> riderParams = extraProvider.getRiderParams();
        // A non-empty result is the provider's own map instance, not a copy; otherwise the
        // immutable empty map is returned, so callers must not write to it.
        if (NetworkUtils2.isEmpty(riderParams)) {
            return Collections.emptyMap();
        }
        return riderParams;
    }

    /**
     * 生成用于上报的参数
     */
    public static HashMap buildStatsParams(String url) {
        // Base params go in first, so the keys put after this overwrite any base or provider
        // entries of the same name.
        HashMap reportMap = new HashMap<>();
        //上传的数据
        reportMap.putAll(buildBaseParams(url));
        reportMap.put("request_id", Statistics.getRequestId(""));
        String seqId = "";
        // If the channel or sequence lookup throws, seq_id stays an empty string and the build
        // continues.
        try {
            seqId = String.valueOf(Statistics.getChannel().getSeq());
        } catch (Exception e) {
        }
        reportMap.put("seq_id", seqId);
        reportMap.put("trace_id", "");
        return reportMap;
    }

    /**
     * 生成请求参数
     */
    public static HashMap buildBaseParams(@Nullable String url) {
        //Map参数
        HashMap params = new HashMap<>();
        // 客户端类型
        PlatformInfo.getClientType();
        // The return value of getClientType above is ignored; a fixed literal is sent instead.
        params.put("clientType", "d_android");
        // app版本号
        params.put("appVersion", PlatformInfo.getInstance().getVersionName());
        // 设备型号
        params.put("deviceType", PlatformInfo.getInstance().getDeviceModel());
        // 操作系统版本
        params.put("osVersion", PlatformInfo.getInstance().getOsVersion());
        //设备id
        params.put("uuid", PlatformInfo.getInstance().getUuid());
        //渠道号
        final String channel = PlatformInfo.getInstance().getChannel();
        // Channel is omitted entirely when empty, unlike region below, which is always put.
        if (!TextUtils.isEmpty(channel)) {
            params.put("channel", channel);
        }
        //i18n appid
        params.put("appId", I18nManager.getInstance().getAppId());
        //语言Tag
        params.put("locale", PlatformInfo.getInstance().getLocaleTag());

        //国家
        String region = PlatformInfo.getRegion();
        // An empty region does not stop the build; it is only reported as a monitor event and as a
        // warning log tagged with the url.
        if (TextUtils.isEmpty(region)) {
            HashMap tags = com.alibaba.android.bindingx.core.internal.b.mapOf("url", url);
            CourierMonitor.getInstance().reportEvent("statsparams_empty_region", tags);

            String prefix = "raptorKey: statsparams_empty_region";
            StringBuilder stringBuilder = new StringBuilder(prefix);
            // The tags text is appended to the log line only when the tags map has entries.
            if (!tags.isEmpty()) {
                stringBuilder.append(" tags:");
                stringBuilder.append(tags);
            }
            SailorUtils.logWarnWithTagCopy("StatsParams", stringBuilder.toString());
        }
        // Put even when empty, so the region key is always present.
        params.put("region", region);

        //城市
        params.put("cityId", PlatformInfo.getCityId());
        // Time zone and district id are sent only while the config reports timezone removal as
        // disabled.
        if (!ProviderRegistry.getInstance().getConfigHelper().isTimezoneRemovalEnabled()) {
            //时区
            params.put("timeZone", PlatformInfo.getInstance().getGmtOffset());
            //districtId
            params.put("districtId", PlatformInfo.getInstance().getDistributeId());
        }

        MutableLiveData<String> ssoIdLiveData = SsoConfig.ssoIdLiveData;
        //UserId为-1时不传
        String userId = PlatformInfo.getInstance().getUserId();
        // Skipped when empty as well as when it equals -1.
        if (!TextUtils.isEmpty(userId) && !TextUtils.equals(userId, "-1")) {
            params.put("userId", userId);
        }
        // 登录态
        params.put("Cookie", "token=" + PlatformInfo.getInstance().getLoginToken());
        // 可能需要处理的参数
        InfraTask.ExtraParamsProvider provider = extraProvider;
        Map extraParams;
        // The provider was read once into a local, so the null check and the getProcessParams call
        // use the same instance even if setExtraProvider runs meanwhile.
        if (provider == null) {
            extraParams = Collections.emptyMap();
        } else {
            HashMap commonParams = provider.getProcessParams();
            extraParams = commonParams;
            if (NetworkUtils2.isEmpty(commonParams)) {
                extraParams = Collections.emptyMap();
            }
        }
        // Extras are merged after the device and user keys, so they can overwrite those (for
        // example clientType), but platform, partner and globalExp are put afterwards and win over
        // any extra of the same name.
        params.putAll(extraParams);
        PlatformInfo.getPlatform();
        params.put("platform", "4");
        // 业务线信息，用于标识业务线
        params.put("partner", "85204");
        ArrayList globalABList = SailorUtils.getAbStrategies(PushLogger.getContext());
        // The AB list is serialized to JSON only when it is non-null and non-empty; otherwise
        // globalExp is left out.
        if (globalABList != null && !globalABList.isEmpty()) {
            params.put("globalExp", new GsonBuilder().create().toJson(globalABList));
        }
        // Runs after every key is set, so it receives the complete map together with the url.
        WithdrawAPI.INSTANCE.process(params, url);
        return params;
    }
}
