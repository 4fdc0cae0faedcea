package com.dianping.base.push.pushservice.dp;

import android.content.Context;
import android.text.TextUtils;

import com.dianping.base.push.pushservice.PushSdkInfo;
import com.google.gson.Gson;
import com.google.zxing.qrcode.encoder.d;
import com.meituan.android.regioninfo.serviceinterface.IRegionInfoService;
import com.meituan.android.singleton.RawCallFactoryRegistry;
import com.sankuai.meituan.retrofit2.Retrofit;
import com.sankuai.meituan.retrofit2.converter.gson.GsonConverterFactory;
import com.sankuai.sailor.baseadapter.extension.fooddelivery.mach.component.slidescroll.SlideScrollComponent;
import com.sankuai.waimai.machpro.base.MachMap;
import com.sankuai.waimai.monitor.model.HeadParamsInfo;
import com.sankuai.waimai.monitor.model.NativeParamsInfo;
import com.sankuai.waimai.monitor.utils.IRaptorReport;

import java.util.ArrayList;
import java.util.List;

/**
 * Runs one of several tasks chosen by action. target must match it: 0 needs a Context, 1 a
 * SlideScrollComponent, any other value a NativeParamsInfo. A mismatch throws ClassCastException.
 */
public final class PushTaskRunnable implements Runnable {
    public final Object target;
    public final int action;

    public PushTaskRunnable(Object s, int index) {
        action = index;
        target = s;
    }

    @Override
    public void run() {
        switch (action) {
            case 0:
                PushSdkInfo.startPush((Context) target, "localChangeCauseIpChange");
                break;
            case 1:
                SlideScrollComponent slideScrollComponent = (SlideScrollComponent) target;

                MachMap machMap = new MachMap();
                machMap.put("x", 0);
                // Scrolls vertically to the pending offset, with x pinned to 0.
                machMap.put("y", slideScrollComponent.pendingScrollTop);
                slideScrollComponent.scrollToOffset(machMap, slideScrollComponent.scrollWithAnimation);
                break;
            default:
                // The cast is outside the try, so a wrong target type is not swallowed.
                NativeParamsInfo nativeParamsInfo = (NativeParamsInfo) target;
                try {
                    List<HeadParamsInfo<NativeParamsInfo>> metricInfoList = new ArrayList<>();
                    HeadParamsInfo<NativeParamsInfo> headParamsInfo = new HeadParamsInfo<>();
                    headParamsInfo.setProject(nativeParamsInfo.getRaptorProject());
                    headParamsInfo.setPageUrl(nativeParamsInfo.getPageId());
                    headParamsInfo.setCategory(nativeParamsInfo.getAppName());
                    headParamsInfo.setSec_category(nativeParamsInfo.getAppVersion());
                    headParamsInfo.setLevel("warn");
                    headParamsInfo.setUnionId(nativeParamsInfo.getUnionId());
                    headParamsInfo.setTimestamp(System.currentTimeMillis());
                    headParamsInfo.setOs(nativeParamsInfo.getOs());
                    headParamsInfo.setContent("谛听识别码:" + nativeParamsInfo.getDitingIdentifyCode());
                    headParamsInfo.setDynamicMetric(nativeParamsInfo);
                    metricInfoList.add(headParamsInfo);
                    // Serialized as a one-element JSON array of header entries.
                    String msg = new Gson().toJson(metricInfoList);


                    StringBuilder reportUrlSB = new StringBuilder();
                    // When the region service or its "Raptor.webUrl" value is absent, the fixed
                    // host is used.
                    IRegionInfoService regionInfoService = d.q();
                    if (regionInfoService != null) {
                        String webHost = regionInfoService.getRegionInfo("Raptor.webUrl");
                        if (!TextUtils.isEmpty(webHost)) {
                            reportUrlSB.append("https://").append(webHost).append("/");
                        } else {
                            reportUrlSB.append("https://").append("monitor.example").append("/");
                        }
                    } else {
                        reportUrlSB.append("https://").append("monitor.example").append("/");
                    }

                    reportUrlSB.append("api/log?v="
                            + "1&sdk=1.5.28" + "&pageId=" + nativeParamsInfo
                            .getPageId());

                    String reportUrl = reportUrlSB.toString();
                    Retrofit.Builder retrofitBuilder = new Retrofit.Builder();
                    retrofitBuilder.baseUrl("https://monitor.example/");
                    retrofitBuilder.callFactory(RawCallFactoryRegistry.getCallFactory("defaultokhttp"));
                    retrofitBuilder.addConverterFactory(GsonConverterFactory.create());
                    // execute() is synchronous, so the request runs on whatever thread runs this
                    // task. All failures are silently dropped.
                    retrofitBuilder.build().create(IRaptorReport.class).report(reportUrl, msg).execute();
                } catch (Exception ignore) {
                }
        }
    }
}
