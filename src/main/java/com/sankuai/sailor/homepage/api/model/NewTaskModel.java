/*
 * Polls the server on a repeating timer for new delivery tasks and reacts to each result by
 * playing a new-order voice for unseen tasks and then showing an overlay or opening the new-task
 * screen. One shared instance holds the state: the cache mapping record id to assignType, the
 * in-flight guard, the voice-playing flag and the self-bidding idle timer. Control runs from
 * startPolling through the Runnable to fetchNewTasksIfEnabled, requestLocationAndFetch and
 * fetchNewTaskList, whose subscriber handles the response on the main thread. Two subjects publish
 * refresh and bid-no-order signals to observers, and a logout stops polling.
 */
package com.sankuai.sailor.homepage.api.model;

import android.os.Handler;
import android.util.Log;

import com.dianping.base.push.pushservice.PushLogger;
import com.dianping.networklog.Logan;
import com.google.gson.JsonObject;
import com.meituan.android.privacy.interfaces.Privacy;
import com.meituan.android.time.ServerClock;
import com.sankuai.sailor.baseadapter.commons.account.LoginManager;
import com.sankuai.sailor.baseadapter.commons.mach.module.EventCenter;
import com.sankuai.sailor.baseadapter.extension.courier.config.CourierConfig;
import com.sankuai.sailor.baseadapter.extension.courier.locate.CourierLocationService;
import com.sankuai.sailor.baseadapter.extension.courier.locate.bean.LocationInfo;
import com.sankuai.sailor.baseadapter.extension.courier.media.MediaManager;
import com.sankuai.sailor.baseadapter.extension.courier.monitor.CourierMonitor;
import com.sankuai.sailor.homepage.NewTaskActivity;
import com.sankuai.sailor.homepage.api.bean.CourierInfo;
import com.sankuai.sailor.homepage.api.bean.DeliveryAssignRecords;
import com.sankuai.sailor.homepage.api.service.NewTaskApi;
import com.sankuai.sailor.homepage.util.VoiceUtils;
import com.sankuai.sailor.infra.base.config.PlatformInfo;
import com.sankuai.sailor.infra.base.network.retrofit.BaseResponse2;
import com.sankuai.sailor.infra.base.network.retrofit.RequestManager;
import com.sankuai.sailor.infra.commons.diagnose.NetDiagnose;
import com.sankuai.sailor.infra.commons.utils.ProcessUtil2;
import com.sankuai.sailor.overlay.OverlayManager;
import com.sankuai.sailor.overlay.WaybillOverlayManager;
import com.sankuai.waimai.mach.utils.GsonUtils;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import lombok.Getter;
import rx.Observable;
import rx.schedulers.Schedulers;
import rx.android.schedulers.AndroidSchedulers;
import rx.subjects.PublishSubject;
import rx.functions.Action1;
import rx.Subscriber;

/**
 * 新任务页面数据模型
 */
public final class NewTaskModel {

    /**
     * Created eagerly when the class loads, so the logout subscription in the constructor exists
     * from then on.
     */
    public static final NewTaskModel INSTANCE = new NewTaskModel();

    /**
     * -- GETTER --
     * 获取最后一次请求的原始响应
     *
     * @return 最后一次API响应的原始字符串
     */
    @Getter
    public String lastResponse;

    /**
     * Created lazily by startPolling; a no-arg Handler binds to the calling thread's Looper, so
     * startPolling must run on a thread that has one, such as the main thread.
     */
    public Handler pollHandler;
    public final PublishSubject<Boolean> refreshSubject = PublishSubject.create();
    public final PublishSubject<Boolean> bidNoOrderSubject = PublishSubject.create();
    /**
     * Maps assignRecordId to assignType for every task that has triggered the voice; this class
     * only adds entries, so an id triggers the voice at most once for this instance.
     */
    public final HashMap assignTypeMap = new HashMap();
    /**
     * Set when the voice starts; cleared by the media listener, or by an empty task list while the
     * new-task screen is inactive.
     */
    public boolean playingNewOrderVoice = false;

    /**
     * Blocks overlapping requests; it is cleared in onError, onCompleted and at the end of onNext.
     */
    public boolean isFetching = false;
    /**
     * Registered with MediaManager the first time a voice plays and kept afterwards, so it is
     * added only once.
     */
    public NewTaskMediaListener mediaListener;
    /**
     * Zero means the idle timer is not running; otherwise it is the wall-clock time in ms of the
     * first qualifying empty response.
     */
    public long bidNoOrderStartTime = 0L;

    public NewTaskModel() {
        // The subscription is never disposed here, so every logout stops polling for the life of
        // this instance.
        LoginManager.getInstance().observeLogout().subscribe(new Action1() {
            @Override
            public final void call(Object obj) {
                NewTaskModel.this.stopPolling();
            }
        });
    }

    public static NewTaskModel getInstance() {
        return INSTANCE;
    }

    /**
     * Called after each non-empty task list, so having tasks restarts the idle timer and emits
     * FALSE on bidNoOrderSubject when self-bidding is shown but not opened.
     */
    public final void resetSelfBidding() {
        bidNoOrderStartTime = 0L;
        CourierInfo courierInfo = CourierManageModel.getInstance().getCourier();
        if (courierInfo != null && courierInfo.showSelfBidding && !courierInfo.openSelfBidding) {
            bidNoOrderSubject.onNext(Boolean.FALSE);
        }
    }

    public final void fetchNewTasksIfEnabled() {
        // 判断离线状态
        if (!CourierManageModel.getInstance().isOnlineReady()) {
            return;
        }
        requestLocationAndFetch();
    }

    /**
     * 直接请求新任务列表；必要时先定位一次
     */
    public final void requestLocationAndFetch() {
        LocationInfo cached = CourierLocationService.getInstance().getLocationOrCached();
        // A known location is used directly; only without one does a permission-checked single
        // locate run, and a check result of 0 or less means nothing is fetched.
        if (cached != null) {
            // Exceptions thrown while building the request are caught here, so the polling
            // Runnable still reaches its postDelayed call and the loop keeps going.
            try {
                fetchNewTaskList(CourierLocationService.getInstance().getLocationOrCached());
            } catch (Exception e) {
                e.getMessage();
            }
            return;
        }
        // 权限检测并一次定位
        if (Privacy.createPermissionGuard().checkPermission(
                PushLogger.getContext(), "Locate.once", "sailor_d_privacy_token") > 0) {
            // The fetch runs inside the locate callback, outside the try block above.
            CourierLocationService.getInstance().locateOnce(PushLogger.getContext(), loc -> {
                fetchNewTaskList(loc);
            });
        }
    }

    /**
     * 拉取新任务列表
     */
    public final void fetchNewTaskList(LocationInfo location) {
        // A request already in flight causes this call to be dropped, not queued; the next poll
        // tick tries again.
        if (isFetching) {
            return;
        }
        isFetching = true;
        // Subscribes on the io scheduler and observes on the main thread, so every callback below
        // changes this model's fields on the main thread.
        RequestManager.create(NewTaskApi.class)
                .getNewTaskList(location.getLatitude(), location.getLongitude(), "", 1, 3)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BaseResponse2<String>>() {
                    @Override
                    public final void onCompleted() {
                        isFetching = false;
                    }

                    @Override
                    public final void onError(Throwable e) {
                        Logan.w(Log.getStackTraceString(e), 3);
                        Log.getStackTraceString(e);
                        isFetching = false;
                        NetDiagnose.getInstance().onException(PushLogger.getContext());
                    }

                    @Override
                    public final void onNext(BaseResponse2<String> response) {

                        // The raw JSON string is stored in lastResponse and later passed unchanged
                        // to the overlay.
                        String tasksStr = response.data;
                        lastResponse = tasksStr;
                        Logan.w(lastResponse + "NewTaskModel", 3);

                        DeliveryAssignRecords deliveryAssignRecords = GsonUtils.newGson()
                                .fromJson(lastResponse, DeliveryAssignRecords.class);
                        if (deliveryAssignRecords != null && deliveryAssignRecords.deliveryAssignRecordList != null
                                && deliveryAssignRecords.deliveryAssignRecordList.size() > 0) {
                            // 通知待抢任务列表有变化
                            EventCenter.notifyEvent("receiveNewBillNoti", null);
                            Logan.w("NewTaskModel NewTaskActivity.start()", 3);
                            List<JsonObject> newTasks = deliveryAssignRecords.deliveryAssignRecordList;

                            // Each task must carry assignRecordId and assignType; the map keeps
                            // one entry per id, the last one winning.
                            HashMap<String, Integer> currentMap = new HashMap<>();
                            for (JsonObject task : newTasks) {
                                String assignRecordId = task.get("assignRecordId").getAsString();
                                int assignType = task.get("assignType").getAsInt();
                                currentMap.put(assignRecordId, assignType);
                            }
                            HashMap<String, Integer> cacheMap = assignTypeMap;
                            Set<String> cacheTaskIdSet = cacheMap.keySet();
                            Set<String> currentTaskIdSet = currentMap.keySet();

                            // Only new ids count as a change; tasks that disappear do not. For
                            // example, a cache of {A,B} and a current list of {B,C} give a change
                            // with playMap {C}.
                            boolean isTaskChanged = !cacheTaskIdSet.containsAll(currentTaskIdSet);
                            if (isTaskChanged) {
                                com.dianping.codelog.Utils.SailorUtils.logWarnWithTagCopy("NewTaskModel", "\u64ad\u653e\u58f0\u97f3\u5f00\u59cb----------------------------");
                                Set<String> playMap = new HashSet<>(currentTaskIdSet);
                                playMap.removeAll(cacheTaskIdSet);
                                // The result does not depend on set order: true if any new task
                                // has type 5, otherwise false if any has type 3, otherwise true.
                                // For example, types [3,1] give false and [3,5] give true.
                                boolean playSingleVoice = true;
                                for (String taskId : playMap) {
                                    Integer currentTaskAssignType = currentMap.get(taskId);
                                    com.dianping.codelog.Utils.SailorUtils.logWarnWithTagCopy("NewTaskModel", "currentTaskAssignType=" + currentTaskAssignType);
                                    if (currentTaskAssignType == null) {
                                        continue;
                                    }
                                    if (3 == currentTaskAssignType) {
                                        playSingleVoice = false;
                                    } else if (5 == currentTaskAssignType) {
                                        playSingleVoice = true;
                                        break;
                                    }
                                }
                                com.dianping.codelog.Utils.SailorUtils.logWarnWithTagCopy("NewTaskModel", "playSingleVoice=" + playSingleVoice);
                                if (mediaListener == null) {
                                    mediaListener = new NewTaskMediaListener(NewTaskModel.this);
                                    MediaManager.getInstance().addMediaStatusListener(
                                            mediaListener
                                    );
                                }
                                VoiceUtils.playNewOrderVoice(playSingleVoice);
                                // The cache is merged only after the voice starts, so these ids
                                // will not trigger it again on later polls.
                                cacheMap.putAll(currentMap);
                                playingNewOrderVoice = true;
                            }

                            // 启动新任务Activity（仅当当前Activity未激活时）
                            boolean newActivityLaunched = NewTaskActivity.isActive();

                            // 若有悬浮窗权限，触发悬浮窗
                            boolean shouldShowOverlay = com.alibaba.fastjson.parser.f.isOverlayOn() && (!PlatformInfo.getInstance().isSessionActive()) && OverlayManager.getInstance().canDrawOverlays(PushLogger.getContext());

                            // An already active new-task screen is told to refresh instead of
                            // being launched again.
                            if (newActivityLaunched) {
                                EventCenter.notifyEvent("courier_newwaybill_refresh", null);
                            }


                            // The overlay wins when the switch is on, the session is inactive and
                            // overlay drawing is allowed; otherwise the screen is launched only if
                            // it is not already active.
                            if (shouldShowOverlay) {
                                WaybillOverlayManager.getInstance().showWaybills(lastResponse);
                            } else if (!newActivityLaunched) {
                                // 打开新订单列表
                                NewTaskActivity.launch();
                            }

                            // Runs for every non-empty response, not only new tasks: one
                            // open-start count, then one arrival event per task with server time
                            // and id.
                            CourierMonitor.getInstance().trackCount("NewWaybillOpenStart");
                            List<JsonObject> taskList = deliveryAssignRecords.deliveryAssignRecordList;
                            if (taskList != null && taskList.size() != 0) {
                                for (JsonObject task : taskList) {
                                    HashMap<String, String> monitorMap = new HashMap<>();
                                    monitorMap.put("curTime", String.valueOf(ServerClock.currentTimeMillis()));
                                    monitorMap.put("id",
                                            task.get("assignRecordId").getAsString());

                                    CourierMonitor.getInstance().trackEvent("NewWaybillArrive", monitorMap);
                                }
                            }
                            resetSelfBidding();
                        } else {
                            // Only an explicit success (code 0) with a present but empty list may
                            // stop the voice; a missing list or failed parse leaves it playing.
                            if (response.code == 0 && deliveryAssignRecords != null && deliveryAssignRecords.deliveryAssignRecordList != null && deliveryAssignRecords.deliveryAssignRecordList.isEmpty()) {
                                // 新任务为0
                                if (CourierConfig.getInstance().getBoolean("stopVoiceWhenNewTaskEmptyDegrade", false)) {
                                    com.dianping.codelog.Utils.SailorUtils.logWarnWithTagCopy("NewTaskModel", "checkAndStopNewOrderVoice degrade");
                                } else if (playingNewOrderVoice) {
                                    // With the new-task screen active the voice keeps playing;
                                    // only when it is inactive are voice and vibration stopped.
                                    if (NewTaskActivity.isActive()) {
                                        com.dianping.codelog.Utils.SailorUtils.logWarnWithTagCopy("NewTaskModel", "checkAndStopNewOrderVoice isNewTaskActivityLaunched");
                                    } else {
                                        com.dianping.codelog.Utils.SailorUtils.logWarnWithTagCopy("NewTaskModel", "checkAndStopNewOrderVoice stopVoiceAndVibrate");
                                        playingNewOrderVoice = false;
                                        VoiceUtils.stopAllVoiceAndVibrate();
                                    }
                                }
                            }

                            CourierInfo courierInfo = CourierManageModel.getInstance().getCourier();
                            // The idle timer runs on every response in this branch, whatever its
                            // code, and needs the courier to have no unfinished tasks while
                            // self-bidding is shown.
                            if (courierInfo != null && courierInfo.unFinishedTasksCount <= 0 && courierInfo.showSelfBidding) {
                                if (bidNoOrderStartTime == 0L) {
                                    bidNoOrderStartTime = System.currentTimeMillis();
                                } else {
                                    // The threshold is bidNoOrderMinute in minutes, 15 by default;
                                    // for example 15 × 60000 gives 900000 ms.
                                    long config = CourierConfig.getInstance().getInt(15, "bidNoOrderMinute") * 60000L;
                                    // The start time is not reset after emitting, so TRUE is
                                    // emitted again on each qualifying poll once the threshold has
                                    // passed.
                                    if (System.currentTimeMillis() - bidNoOrderStartTime >= config) {
                                        if (courierInfo.showSelfBidding && !courierInfo.openSelfBidding) {
                                            bidNoOrderSubject.onNext(Boolean.TRUE);
                                        }
                                    }
                                }
                            } else {
                                // A missing courier, any unfinished task or self-bidding being
                                // hidden stops the idle timer.
                                bidNoOrderStartTime = 0L;
                            }
                        }
                        isFetching = false;
                    }


                });
    }

    /**
     * 通知刷新
     */
    public final void triggerRefresh() {
        // The subject keeps no history, so only observers subscribed at this moment receive the
        // signal.
        refreshSubject.onNext(true);
    }

    public final Observable<Boolean> getRefreshObservable() {
        // Up to 32 pending signals are buffered for a slow subscriber; an overflow ends the stream
        // with an error.
        return refreshSubject
                .onBackpressureBuffer(32L)
                .observeOn(AndroidSchedulers.mainThread());
    }

    public final Observable<Boolean> getBidNoOrderObservable() {
        return bidNoOrderSubject
                .onBackpressureBuffer(32L)
                .observeOn(AndroidSchedulers.mainThread());
    }

    public final void setLastResponse(String lastResponse) {
        this.lastResponse = lastResponse;
    }

    public final void clearPlayingNewOrderVoice() {
        // Called from the media listener when a type 4 or 5 playback ends.
        com.dianping.codelog.Utils.SailorUtils.logWarnWithTagCopy("NewTaskModel", "setPlayingNewOrderVoice: false");
        playingNewOrderVoice = false;
    }

    public final void startPolling() {
        // Falls back to 30000 ms when no config value is set; the value is read once per start, so
        // a config change needs another startPolling.
        int interval = CourierConfig.getInstance().getInt(30 * 1000, "waybill/pollingTime");

        if (pollHandler == null) {
            pollHandler = new Handler();
        }
        // Removes any pending Runnable first, so repeated calls do not stack several polling
        // loops.
        stopPolling();
        // The first fetch happens one interval after starting, not immediately; each run then
        // schedules the next one.
        pollHandler.postDelayed(new Runnable() {
            @Override
            public final void run() {
                INSTANCE.fetchNewTasksIfEnabled();
                com.dianping.codelog.Utils.SailorUtils.logWarnWithTagCopy("NewTaskModel", "getNewTaskList from Cycle");
                pollHandler.postDelayed(this, interval);
                // 检查守护进程
                if (PushLogger.getContext() != null && CourierManageModel.getInstance().isWorking()
                        && !ProcessUtil2.isProcessRunning(PushLogger.getContext(), PushLogger.getContext().getPackageName() + ":daemon")) {
                    com.bumptech.glide.AppHelpers.startDaemon(PushLogger.getContext());
                }
            }
        }, interval);
    }

    public final void stopPolling() {
        // removeCallbacksAndMessages(null) removes everything queued on this handler; before the
        // first startPolling this does nothing.
        if (pollHandler != null) {
            pollHandler.removeCallbacksAndMessages(null);
        }
    }
}
