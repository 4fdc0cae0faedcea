/*
 * Holds the rider subsidy area list and the single area shown in the popup as two LiveData values
 * on one shared instance. A Handler-driven cycle fetches the list for the current location every
 * pollingInterval and publishes it to courierSubsidyLiveData. processCourierSubsidyPopup picks,
 * from such a list, the area the popup should show and passes it to setPopupViewCourierSubsidy,
 * which rate-limits new popups by a daily count and a minimum gap. Polling settings are read once
 * at construction, and logout stops the cycle.
 */
package com.sankuai.sailor.homepage.api.model;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;

import com.dianping.codelog.Utils.SailorUtils;
import com.sankuai.sailor.baseadapter.commons.account.LoginManager;
import com.sankuai.sailor.baseadapter.extension.courier.cipstorage.CourierCipStorage;
import com.sankuai.sailor.baseadapter.extension.courier.config.CourierConfig;
import com.sankuai.sailor.baseadapter.extension.courier.locate.CourierLocationService;
import com.sankuai.sailor.baseadapter.extension.courier.locate.bean.LocationInfo;
import com.sankuai.sailor.homepage.CourierSubsidyObserver;
import com.sankuai.sailor.homepage.PopupSubsidyObserver;
import com.sankuai.sailor.homepage.api.bean.CourierSubsidyInfo;
import com.sankuai.sailor.homepage.api.service.HeatMapApi;
import com.sankuai.sailor.infra.base.network.retrofit.BaseResponse2;
import com.sankuai.sailor.infra.base.network.retrofit.RequestManager;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 骑手补贴模型
 */
public final class CourierSubsidyModel {
    /**
     * Created eagerly with the class, so the constructor's config reads and logout subscription
     * happen only once.
     */
    public static final CourierSubsidyModel instance = new CourierSubsidyModel();
    /**
     * Milliseconds; the constructor overwrites this default with a config value given in seconds.
     */
    public long pollingInterval = 3 * 60 * 1000;
    /**
     * Most popups a new area may open per calendar day, compared with the count stored under
     * getPopupShowCountKey().
     */
    public long dayLimit = 5;
    /**
     * Minimum gap in seconds between popups; multiplied by 1000 before it is compared with the
     * millisecond clock.
     */
    public long intervalTime = 1800;
    /**
     * Built once by startRequestCourierSubsidyInfoCycle and reused, so stop can remove the same
     * object from the handler.
     */
    public Runnable pollingRunnable;
    /**
     * Set while a list request is in flight and cleared by either callback, so overlapping polls
     * are dropped rather than queued.
     */
    public boolean requesting = false;
    /**
     * Handler() binds to the looper of the thread that creates it, here the thread that
     * initialises this class.
     */
    public final Handler handler = new Handler();

    //骑手补贴数据源
    public final MutableLiveData<CourierSubsidyInfo> courierSubsidyLiveData = new MutableLiveData<>();
    //展示在浮窗上的补贴数据
    public final MutableLiveData<CourierSubsidyInfo.SubsidyArea> popupLiveData = new MutableLiveData<>();

    public CourierSubsidyModel() {
        // Config is in seconds with a default of 180; for example, 180 becomes 180,000 ms below.
        long interval = CourierConfig.getInstance().getLong(3 * 60L, "dynamicSubsidyPollingInterval");
        pollingInterval = interval * 1000;

        dayLimit = CourierConfig.getInstance().getLong(5L, "dynamicSubsidyConfig/dayLimit");

        intervalTime = CourierConfig.getInstance().getLong(1800L, "dynamicSubsidyConfig/intervalTime");

        // Logout only stops the timer; it leaves both LiveData values and the requesting flag as
        // they are.
        LoginManager.getInstance().observeLogout().subscribe(user -> stopRequestCourierSubsidyInfoCycle());
    }

    public static CourierSubsidyModel getInstance() {
        return instance;
    }

    /**
     * Builds one key per local calendar day from a yyyyMMdd stamp, so each day's popup count is
     * kept under its own key; Locale.ENGLISH keeps the digits ASCII whatever the device locale.
     */
    public static String getPopupShowCountKey() {
        return "dynamicSubsidyPopupShowCount_" +
                new SimpleDateFormat("yyyyMMdd", Locale.ENGLISH).format(new Date());
    }

    /**
     * Picks the popup area from a fresh list in this order: the area now shown, if it is still
     * listed and was opened by a click; else the last listed area flagged popup; else the area now
     * shown, if still listed; else null, which hides it. A null info or list leaves the popup
     * untouched. Example: with area A shown after a click and a new list [A, B(popup)], A is kept;
     * had A not been opened by a click, B would replace it.
     */
    public static void processCourierSubsidyPopup(CourierSubsidyInfo courierSubsidyInfo) {
        if (courierSubsidyInfo == null || courierSubsidyInfo.courierSubsidyList == null) {
            return;
        }
        CourierSubsidyModel courierSubsidyModel = getInstance();
        boolean isCurrentPopupSubsidyAreaValid = false;
        boolean isSamePopupSubsidyAreaAndIsClickToShowPopup = false;
        CourierSubsidyInfo.SubsidyArea showPopupInitiativeSubsidyArea = null;
        CourierSubsidyInfo.SubsidyArea currentPopupSubsidyArea = courierSubsidyModel.getPopupViewCourierSubsidy();
        CourierSubsidyInfo.SubsidyArea iterationCurrentSubsidyArea = null;
        if (currentPopupSubsidyArea != null) {
            iterationCurrentSubsidyArea = currentPopupSubsidyArea;
        }
        for (CourierSubsidyInfo.SubsidyArea subsidyArea : courierSubsidyInfo.courierSubsidyList) {
            if (subsidyArea == null) continue;
            if (subsidyArea.popup) {
                showPopupInitiativeSubsidyArea = subsidyArea;
            }

            // Matches by areaId rather than identity, so the refreshed list entry replaces the old
            // object and inherits its click flag, and the popup shows fresh data for the same
            // area.
            if (iterationCurrentSubsidyArea != null && TextUtils.equals(iterationCurrentSubsidyArea.areaId, subsidyArea.areaId)) {
                isCurrentPopupSubsidyAreaValid = true; //当前浮窗还有效（补贴区域id）
                if (iterationCurrentSubsidyArea.isClickToShowPopup) {
                    isSamePopupSubsidyAreaAndIsClickToShowPopup = true;
                    subsidyArea.isClickToShowPopup = true;
                }
                iterationCurrentSubsidyArea = subsidyArea;
            }
        }
        SailorUtils.info("CourierSubsidyModel", "processCourierSubsidyPopup " +
                "isCourierClickPopupViewStillValid: " + isSamePopupSubsidyAreaAndIsClickToShowPopup +
                ", isCurrentPopupViewCourierSubsidyValid: " + isCurrentPopupSubsidyAreaValid);

        // The first and third branches need a popup already shown, so setPopupViewCourierSubsidy
        // skips its rate limit for them.
        if (isSamePopupSubsidyAreaAndIsClickToShowPopup) {
            courierSubsidyModel.setPopupViewCourierSubsidy(iterationCurrentSubsidyArea);
        } else if (showPopupInitiativeSubsidyArea != null) {
            courierSubsidyModel.setPopupViewCourierSubsidy(showPopupInitiativeSubsidyArea);
        } else if (isCurrentPopupSubsidyAreaValid) {
            courierSubsidyModel.setPopupViewCourierSubsidy(iterationCurrentSubsidyArea);
        } else {
            courierSubsidyModel.setPopupViewCourierSubsidy(null);
        }
    }

    public final CourierSubsidyInfo.SubsidyArea getPopupViewCourierSubsidy() {
        return popupLiveData.getValue();
    }

    /**
     * 监听骑手补贴信息
     *
     * @param owner    生命周期控制者
     * @param observer 当骑手补贴信息发生变化时，观察者会被调用
     */
    public final void observeCourierSubsidy(@NonNull LifecycleOwner owner,
                                            @NonNull CourierSubsidyObserver observer) {
        courierSubsidyLiveData.observe(owner, observer);
    }

    /**
     * 监听展示在浮窗上的补贴数据
     *
     * @param owner    生命周期控制者
     * @param observer 当展示在浮窗上的补贴数据发生变化时，观察者会被调用
     */
    public final void observePopupViewCourierSubsidy(@NonNull LifecycleOwner owner,
                                                     @NonNull PopupSubsidyObserver observer) {
        popupLiveData.observe(owner, observer);
    }


    /**
     * Fetches the list for the latest or cached position, and returns at once when there is no
     * location or a request is already running. Only a response with code 0 and non-null data
     * replaces courierSubsidyLiveData; any other reply, or an error, keeps the previous value.
     */
    public final void requestCourierSubsidyList() {
        LocationInfo locationInfo = CourierLocationService.getInstance().getLocationOrCached();
        if (locationInfo == null) {
            return;
        }
        if (requesting) {
            return;
        }
        // Set before subscribing, so a poll that fires during this request is ignored.
        requesting = true;
        String latitude = String.valueOf(locationInfo.getLatitude());
        String longitude = String.valueOf(locationInfo.getLongitude());
        RequestManager.subscribe(RequestManager.create(HeatMapApi.class)
                .getCourierSubsidyList(latitude, longitude), new RequestManager.QuietSubscriber() {
            @Override
            public void onError(Throwable th) {
                requesting = false;
                SailorUtils.info("CourierSubsidyModel", "getCourierSubsidyList error: " + th.getMessage());
            }

            @Override
            public void onNext(Object baseResponse2) {
                BaseResponse2<CourierSubsidyInfo> response = (BaseResponse2<CourierSubsidyInfo>) baseResponse2;
                requesting = false;
                if (response != null && response.code == 0 && response.data != null) {
                    SailorUtils.info("CourierSubsidyModel", "getCourierSubsidyList success: " + response.data);
                    courierSubsidyLiveData.setValue(response.data);
                }
            }
        }, RequestManager.LOCK);
    }

    /**
     * Limits only the case where no popup is shown and the new area was not opened by a click: it
     * is dropped when today's count has reached dayLimit or the last show was less than
     * intervalTime seconds ago. With the defaults, a count of 5 blocks, and a last show 600,000 ms
     * ago is under 1800 × 1000 = 1,800,000 ms, so it also blocks. Replacing, clearing and
     * click-opened areas always pass.
     */
    public final void setPopupViewCourierSubsidy(CourierSubsidyInfo.SubsidyArea courierSubsidy) {
        if (getPopupViewCourierSubsidy() == null &&
                courierSubsidy != null &&
                courierSubsidy.isClickToShowPopup == false) {
            long showCount = CourierCipStorage.getInstance().getLong(CourierSubsidyModel.getPopupShowCountKey());
            long lastShowTime = CourierCipStorage.getInstance().getLong(" lastDynamicSubsidyPopupShowTime");
            long dayLimitTemp = dayLimit;
            long intervalTimeTemp = intervalTime;
            SailorUtils.info("CourierSubsidyModel", "setPopupViewCourierSubsidy: dayLimit=" + dayLimitTemp + ", intervalTime=" + intervalTimeTemp);
            if (showCount >= dayLimitTemp || System.currentTimeMillis() - lastShowTime < intervalTimeTemp * 1000) {
                SailorUtils.info("CourierSubsidyModel", "setPopupViewCourierSubsidy: showCount=" + showCount + ", lastShowTime=" + lastShowTime);
                return;
            }
        }
        //主线程同步设置，其他线程 postValue
        if (Looper.myLooper() == Looper.getMainLooper()) {
            popupLiveData.setValue(courierSubsidy);
        } else {
            // postValue delivers later on the main thread, and if several posts arrive before
            // that, only the last is delivered.
            popupLiveData.postValue(courierSubsidy);
        }
    }

    /**
     * 立即请求一次，之后按 pollingInterval 周期轮询
     */
    public final void startRequestCourierSubsidyInfoCycle() {
        // Starts nothing unless the user is logged in and CourierManageModel reports online-ready;
        // an earlier cycle keeps running in that case.
        if (!LoginManager.getInstance().isLoggedIn()) {
            return;
        }

        if (CourierManageModel.getInstance().isOnlineReady() == false) {
            return;
        }
        long interval = pollingInterval;
        SailorUtils.info("CourierSubsidyModel", "startRequestCourierSubsidyInfoCycle pollingInterval=" + interval);
        // The first request goes out at once; the timer below only schedules the next ones.
        requestCourierSubsidyList();
        // Removes any pending run, so calling start again restarts the countdown instead of adding
        // a second chain of polls.
        stopRequestCourierSubsidyInfoCycle();
        if (pollingRunnable == null) {
            pollingRunnable = new Runnable() {
                @Override
                public void run() {
                    requestCourierSubsidyList();
                    // Re-posts itself and reads pollingInterval on every tick, so a changed value
                    // takes effect from the next tick.
                    handler.postDelayed(this, pollingInterval);
                }
            };
        }
        handler.postDelayed(pollingRunnable, interval);
    }

    /**
     * 停止周期轮询
     */
    public final void stopRequestCourierSubsidyInfoCycle() {
        // Removes only queued runs; a request already sent still completes and may update the
        // LiveData.
        handler.removeCallbacks(pollingRunnable);
    }
}
