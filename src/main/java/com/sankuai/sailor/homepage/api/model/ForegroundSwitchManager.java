/*
 * Fetches page data from the foreground-switch endpoint and passes it on to the notice list, the
 * courier work status and a PublishCenter event. A static block builds the single instance, marks
 * it enabled and subscribes helper objects wrapping it to the platform's foreground and background
 * streams before exposing INSTANCE. The last raw response string is kept in foregroundSwitchData.
 */
package com.sankuai.sailor.homepage.api.model;

import android.util.Log;

import com.dianping.networklog.Logan;
import com.dianping.nvtunnelkit.ext.TunnelHelper2;
import com.meituan.android.mrn.config.handler.ConcurrentConfigStore;
import com.sankuai.sailor.homepage.api.bean.HomePageInfo;
import com.sankuai.sailor.homepage.api.service.GetSwitchToForegroundInfoApi;
import com.sankuai.sailor.infra.base.network.retrofit.BaseResponse2;
import com.sankuai.sailor.infra.base.network.retrofit.RequestManager;
import com.sankuai.titans.protocol.utils.PublishCenter;
import com.sankuai.waimai.mach.utils.GsonUtils;

import org.json.JSONObject;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 拉取切前台信息并分发
 */
public final class ForegroundSwitchManager {

    public static final ForegroundSwitchManager INSTANCE;
    public boolean enabled;
    public String foregroundSwitchData;

    static {
        // INSTANCE is assigned only after both subscriptions are in place.
        ForegroundSwitchManager manager = new ForegroundSwitchManager();
        manager.enabled = true;
        com.sankuai.sailor.baseadapter.extension.courier.system.ForegroundSwitchManager.observeForeground().subscribe(new TunnelHelper2(manager));
        com.sankuai.sailor.baseadapter.extension.courier.system.ForegroundSwitchManager.observeBackground().subscribe(new ConcurrentConfigStore(manager, 1));
        INSTANCE = manager;
    }

    public static ForegroundSwitchManager getInstance() {
        return INSTANCE;
    }

    /**
     * Fetches foreground switch information.
     */
    public final void fetchForegroundSwitchInfo() {
        // Sends no request unless the courier is online-ready.
        if (!CourierManageModel.getInstance().isOnlineReady()) {
            return;
        }
        // Network work runs on the IO scheduler and the result is handled on the main thread,
        // where notices and work status are updated.
        RequestManager.create(GetSwitchToForegroundInfoApi.class).getInfo()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .onBackpressureBuffer().subscribe(new Subscriber<BaseResponse2<String>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable th) {
                    }

                    @Override
                    public void onNext(BaseResponse2<String> baseResponse2) {
                        // Only code 0 is used; the raw string is stored even if it then parses to
                        // null.
                        if (baseResponse2.code == 0) {
                            foregroundSwitchData = baseResponse2.data;
                            // The same string is parsed here into HomePageInfo and again below
                            // into a JSONObject for publishing; Gson yields null for a null body,
                            // which the check skips.
                            HomePageInfo homePageInfo = GsonUtils.newGson().fromJson(foregroundSwitchData, HomePageInfo.class);
                            if (homePageInfo != null) {
                                NoticeManager.getInstance().setNotices(homePageInfo.pageExceptionTipList);
                                CourierManageModel.getInstance().applyWorkStatus(homePageInfo.workStatus);
                                try {
                                    // Listeners of update_courier_info_front get the raw data as a
                                    // JSONObject; if the string is not a JSON object, the
                                    // exception is logged and the notice and work-status updates
                                    // above still stand.
                                    PublishCenter.getInstance().publish("update_courier_info_front", new JSONObject(foregroundSwitchData));
                                } catch (Exception exception) {
                                    Logan.w("getForegroundSwitchData" + Log.getStackTraceString(exception), 3);
                                }
                            }
                        }
                    }
                });
    }

    public final boolean isEnabled() {
        return enabled;
    }

}
