/*
 * Drives reminders for tasks awaiting confirmation. A push calls onPushReceived, which fetches
 * pending tasks with the current or cached location. handleTasks then decides whether to start a
 * repeating confirm-order voice prompt, refresh the order list or open it. scheduleRefresh and
 * stopRefresh share lastRefreshTime and the handler: a non-zero lastRefreshTime means a prompt has
 * played, and stopRefresh resets it to 0. clearIfNoAutoAcceptTasks lets other list refreshes end
 * the reminders.
 */
package com.sankuai.sailor.base.manager;

import android.app.Activity;
import android.os.Handler;

import com.sankuai.sailor.baseadapter.commons.mach.module.EventCenter;
import com.sankuai.sailor.baseadapter.extension.courier.config.CourierConfig;
import com.sankuai.sailor.baseadapter.extension.courier.locate.CourierLocationService;
import com.sankuai.sailor.baseadapter.extension.courier.locate.bean.LocationInfo;
import com.sankuai.sailor.baseadapter.extension.courier.matrix.model.CourierTasksData;
import com.sankuai.sailor.baseadapter.extension.courier.system.MyActivityManager;
import com.sankuai.sailor.baseconfig.AppUrls;
import com.sankuai.sailor.homepage.NewTaskActivity;
import com.sankuai.sailor.homepage.api.service.CourierManageApi;
import com.sankuai.sailor.homepage.orderlist.CourierOrderListActivity;
import com.sankuai.sailor.homepage.util.VoiceUtils;
import com.sankuai.sailor.infra.base.network.retrofit.BaseResponse2;
import com.sankuai.sailor.infra.base.network.retrofit.RequestManager;

import java.util.Iterator;
import java.util.List;

/**
 * @description: 待接单管理器：请求待接单任务并管理语音提醒计时
 */
public final class WaybillConfirmManager {
    /**
     * Extra gap in ms added to the fixed 60 s between prompts, read from config key
     * waybill/autoOrderRingInterval; the default gives 90000 ms between prompts.
     */
    public int ringIntervalMs = 30000;
    public long lastRefreshTime = 0L;
    /**
     * Created without a looper argument, so it uses the looper of the thread that first calls
     * getInstance; stopRefresh clears every message on it.
     */
    public final Handler handler = new Handler();
    public final Runnable refreshTask = new Runnable() {
        @Override
        public void run() {
            // Recording the play time lets scheduleRefresh ignore requests within 60 s of it.
            lastRefreshTime = System.currentTimeMillis();
            VoiceUtils.playOrderConfirmVoice();
            // 下次播报间隔 = 60s + ringIntervalMs(默认30s)
            handler.postDelayed(this, ringIntervalMs + 60 * 1000);
        }
    };

    // 单例模式
    public static final class WaybillConfirmManagerHolder {
        public static final WaybillConfirmManager INSTANCE = new WaybillConfirmManager();
    }

    public static WaybillConfirmManager getInstance() {
        return WaybillConfirmManagerHolder.INSTANCE;
    }

    public WaybillConfirmManager() {
        // 读取配置
        ringIntervalMs = CourierConfig.getInstance().getInt(30000, "waybill/autoOrderRingInterval");
    }

    /**
     * 静态方法：判断是否有自动接单任务
     */
    public static boolean hasAutoAcceptTask(CourierTasksData data) {
        // Returns true at the first task with needConfirmAutoAccept set; null data, a null list or
        // an empty list give false.
        if (data != null && data.deliveryTaskList != null) {
            Iterator<CourierTasksData.DeliveryTaskVO> it = data.deliveryTaskList.iterator();
            do {
                if (it.hasNext()) {
                } else {
                    return false;
                }
            } while (!it.next().needConfirmAutoAccept);
            return true;
        }
        return false;
    }

    /**
     * 请求待接单任务
     */
    public void fetchTasks() {
        // Empty strings are sent when no location, live or cached, is available.
        String longitude = "";
        String latitude = "";
        LocationInfo locationInfo = CourierLocationService.getInstance().getLocationOrCached();
        if (locationInfo != null) {
            longitude = String.valueOf(locationInfo.getLongitude());
            latitude = String.valueOf(locationInfo.getLatitude());
        }
        RequestManager.subscribe(RequestManager.create(CourierManageApi.class).getTasks(3, longitude, latitude), new RequestManager.QuietSubscriber() {
            @Override
            public final void onNext(Object obj) {
                BaseResponse2 dataRes = (BaseResponse2) obj;
                if (dataRes != null) {
                    CourierTasksData courierTasksData = (CourierTasksData) dataRes.data;
                    handleTasks(courierTasksData);
                }
            }

            // A failed request leaves the reminder state unchanged.
            @Override
            public final void onError(Throwable th) {
            }
        }, null);
    }

    /**
     * 处理推送
     */
    public void onPushReceived(String pushCode) {
        com.dianping.codelog.Utils.SLLogger.warn(WaybillConfirmManager.class.getSimpleName(), "WaybillConfirmManager: Push Code = ".concat(pushCode));
        fetchTasks();
    }

    /**
     * 根据任务列表决定是否播放语音并跳转订单列表
     */
    public void handleTasks(CourierTasksData data) {
        // With a pending auto-accept task, the order list screen refreshes in place and the
        // new-task screen is left alone with no prompt started. Any other screen starts the prompt
        // and opens the order list when an activity exists.
        if (hasAutoAcceptTask(data)) {
            // 当前为订单列表页时启动计时并刷新列表
            Activity currentActivity = MyActivityManager.INSTANCE.getCurrentActivity();
            if (currentActivity instanceof CourierOrderListActivity) {
                scheduleRefresh();
                EventCenter.notifyEvent("courier_waybillList_refresh", null);
            } else if (currentActivity instanceof NewTaskActivity) {
                com.dianping.codelog.Utils.SLLogger.warn(WaybillConfirmManager.class.getSimpleName(), "currentActivity instanceof NewTaskActivity");
            } else {
                scheduleRefresh();
                if (currentActivity != null) {
                    com.sankuai.waimai.router.Router.startUri(currentActivity, AppUrls.scheme + "/order_list");
                }
            }
        } else {
            // 无待接任务时取消计时
            stopRefresh();
            // 处理店铺打烊
            if (data != null) {
                // Without auto-accept tasks, a non-empty shop-rest list still refreshes or opens
                // the order list, but no voice prompt is played.
                List<CourierTasksData.shopRestPopupVO> restPopupList = data.shopRestPopupVOList;
                if (restPopupList != null && !restPopupList.isEmpty()) {
                    Activity currentActivity = MyActivityManager.INSTANCE.getCurrentActivity();
                    if (currentActivity instanceof CourierOrderListActivity) {
                        EventCenter.notifyEvent("courier_waybillList_refresh", null);
                    } else if (currentActivity instanceof NewTaskActivity) {
                        com.dianping.codelog.Utils.SLLogger.warn(WaybillConfirmManager.class.getSimpleName(), "currentActivity instanceof NewTaskActivity");
                    } else if (currentActivity != null) {
                        com.sankuai.waimai.router.Router.startUri(currentActivity, AppUrls.scheme + "/order_list");
                    }
                }
            }
        }
    }

    /**
     * 接口刷新数据：如果不包含自动接单任务，则取消计时
     */
    public void clearIfNoAutoAcceptTasks(CourierTasksData data) {
        if (!hasAutoAcceptTask(data)) {
            stopRefresh();
        }
    }

    /**
     * 启动刷新定时任务
     */
    public void scheduleRefresh() {
        // Limits prompts to one cycle per minute: a lastRefreshTime of 0 always passes, while a
        // call 20 s after a prompt returns without rescheduling.
        if (System.currentTimeMillis() - lastRefreshTime < 60 * 1000) {
            return;
        }
        // Clearing first leaves only one self-reposting chain, and the following post plays
        // immediately.
        stopRefresh();
        // 立即播报
        handler.post(refreshTask);
    }

    /**
     * 停止刷新定时任务
     */
    public void stopRefresh() {
        // Stops the voice only if a prompt has played since the last reset.
        if (lastRefreshTime > 0) {
            VoiceUtils.stopOrderConfirmVoice();
        }
        lastRefreshTime = 0L;
        // Removes all callbacks and messages on this handler, not just refreshTask.
        handler.removeCallbacksAndMessages(null);
    }
}
