/*
 * Keeps the signed-in courier's profile in one process-wide instance, loaded from the server, from
 * a JSON string persisted in CourierCipStorage, or from a saved Bundle, and pushes changes out
 * through RxJava PublishSubjects and a LiveData. fetchCourierInfo stores the raw JSON and the
 * parsed CourierInfo, then either applies the result directly through applyCourierInfo or hands it
 * to a region switch first. applyCourierInfo publishes the result and starts the dependent
 * services: task polling, storage keys, matrix state, config polling and the helmet. The shared
 * state is the pair courier and courierInfoJson; updates to work status, virtual job and
 * unfinished task count change the parsed object and also rewrite the cached JSON, so a later cold
 * getCourier sees the same values. The readiness checks all go through getCourier, so they restore
 * the courier from the cache when needed.
 */
package com.sankuai.sailor.homepage.api.model;

import android.app.Activity;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import androidx.lifecycle.MutableLiveData;

import com.dianping.base.push.pushservice.PushLogger;
import com.dianping.codelog.Utils.SailorUtils;
import com.dianping.networklog.Logan;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.meituan.android.cipstorage.CipStorage;
import com.meituan.android.time.ServerClock;
import com.meituan.banma.matrix.base.cmdcenter.CmdCenter;
import com.meituan.banma.matrix.waybill.data.RiderInfo;
import com.meituan.banma.smarthelmet.HelmetManager;
import com.meituan.passport.RegionManager;
import com.sankuai.meituan.dpc.DpcManager;
import com.sankuai.sailor.baseadapter.commons.account.LoginManager;
import com.sankuai.sailor.baseadapter.commons.mach.module.EventCenter;
import com.sankuai.sailor.baseadapter.extension.courier.cipstorage.CourierCipStorage;
import com.sankuai.sailor.baseadapter.extension.courier.config.CourierConfig;
import com.sankuai.sailor.baseadapter.extension.courier.courier.CourierData;
import com.sankuai.sailor.baseadapter.extension.courier.courier.CourierState;
import com.sankuai.sailor.baseadapter.extension.courier.i18n.LocaleReporter;
import com.sankuai.sailor.baseadapter.extension.courier.locate.CourierLocationService;
import com.sankuai.sailor.baseadapter.extension.courier.locate.bean.LocationInfo;
import com.sankuai.sailor.baseadapter.extension.courier.locate.courier.daemon.ForegroundNotifier;
import com.sankuai.sailor.baseadapter.extension.courier.locate.courier.report.LocateReportApi;
import com.sankuai.sailor.baseadapter.extension.courier.matrix.MatrixCacheManager;
import com.sankuai.sailor.baseadapter.extension.courier.matrix.MatrixManager;
import com.sankuai.sailor.baseadapter.extension.courier.matrix.MatrixPermissionUtils;
import com.sankuai.sailor.baseadapter.extension.courier.monitor.CourierMonitor;
import com.sankuai.sailor.baseadapter.extension.courier.system.MyActivityManager;
import com.sankuai.sailor.helmet.HelmetStarter;
import com.sankuai.sailor.homepage.api.bean.CourierInfo;
import com.sankuai.sailor.homepage.api.bean.RequestResult;
import com.sankuai.sailor.homepage.api.bean.ReturnMealTaskCount;
import com.sankuai.sailor.homepage.api.bean.VirtualJobStatus;
import com.sankuai.sailor.homepage.api.bean.WorkStatusInfo;
import com.sankuai.sailor.homepage.api.service.CourierManageApi;
import com.sankuai.sailor.homepage.api.service.NewTaskApi;
import com.sankuai.sailor.homepage.logic.CourierPopupUtils;
import com.sankuai.sailor.homepage.util.MapUtils2;
import com.sankuai.sailor.infra.base.config.PlatformInfo;
import com.sankuai.sailor.infra.base.monitor.ExceptionReporter;
import com.sankuai.sailor.infra.base.network.retrofit.BaseResponse2;
import com.sankuai.sailor.infra.base.network.retrofit.RequestManager;
import com.sankuai.sailor.infra.commons.diagnose.NetDiagnose;
import com.sankuai.sailor.infra.provider.config.NetworkProviderConfig;
import com.sankuai.sailor.inspection.model.InspectionManager;
import com.sankuai.sailor.security.SecurityManager;
import com.sankuai.titans.protocol.utils.PublishCenter;
import com.sankuai.waimai.mach.utils.GsonUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subjects.PublishSubject;
import rx.Subscriber;

/**
 * 骑手状态管理，包括上线、下线等
 */
public final class CourierManageModel implements CourierData {

    /**
     * Created eagerly in the static block, which also assigns every subject and the LiveData
     * before any caller can get the instance, so these fields are not null once the class is
     * loaded.
     */
    public static final CourierManageModel INSTANCE;

    static {
        INSTANCE = new CourierManageModel();
        INSTANCE.courierInfoSubject = PublishSubject.create();
        INSTANCE.workStatusSubject = PublishSubject.create();
        INSTANCE.virtualJobSubject = PublishSubject.create();
        INSTANCE.stateChangeSubject = PublishSubject.create();
        INSTANCE.returnOrderCountSubject = PublishSubject.create();
        INSTANCE.courierLiveData = new MutableLiveData<>();
        // Logout clears only the parsed courier. courierInfoJson and the stored cache are left as
        // they are, so the next getCourier parses them again.
        LoginManager.getInstance().observeLogout().subscribe(result -> {
            INSTANCE.courier = null;
        });
        // Registers this instance as the courier data source for PlatformInfo, CourierState and
        // MatrixManager, so those components read courier state through the CourierData methods
        // below.
        PlatformInfo.getInstance().setHomepageInfo(INSTANCE);
        CourierState.InstanceHolder.instance.setHomepageModel(INSTANCE);
        MatrixManager.setRiderProvider(INSTANCE);
    }

    /**
     * Parsed profile. It may be null before the first fetch, after logout, or when the cached JSON
     * cannot be parsed.
     */
    public CourierInfo courier;
    public PublishSubject<RequestResult> courierInfoSubject;
    public PublishSubject<Integer> workStatusSubject;
    public PublishSubject<Boolean> virtualJobSubject;
    public PublishSubject<Integer> returnOrderCountSubject;
    /**
     * Raw JSON of the profile as last received or patched. Updates rewrite it and persist it under
     * "courier_info_storage_cache".
     */
    public String courierInfoJson;
    public PublishSubject<Boolean> stateChangeSubject;
    /**
     * Receives every non-null response of updateWorkStatus2, whether it succeeded or failed.
     */
    public MutableLiveData<BaseResponse2<WorkStatusInfo>> courierLiveData;

    public static CourierManageModel getInstance() {
        return INSTANCE;
    }

    @Override
    public CourierInfo getCourier() {
        // Lazy restore: when nothing is parsed in memory, it parses the cached JSON. A parse
        // failure leaves courier null, so the next call tries again.
        if (courier == null) {
            try {
                String jsonCache = getCourierInfoJson();
                if (!TextUtils.isEmpty(jsonCache)) {
                    // The second getCourierInfoJson call returns the in-memory field that the
                    // first call just filled, so both calls see the same string.
                    courier = GsonUtils.newGson().fromJson(getCourierInfoJson(), CourierInfo.class);
                    SailorUtils.logInfo("CourierManageModel", "getCourier instance from cache: " + jsonCache);
                }
            } catch (Exception e) {
                SailorUtils.logError("CourierManageModel", "getCourier parse error: " + Log.getStackTraceString(e), e);
            }

        }
        return courier;
    }

    @Override
    public long getCourierId() {
        // Returns 0 when no courier can be loaded from memory or from the cache. Callers such as
        // fetchReturnOrderCount pass this value on.
        return getCourier() != null ? getCourier().id : 0;
    }

    public void fetchCourierInfo() {
        // Without a login no request is made and courierInfoSubject emits nothing.
        if (!LoginManager.getInstance().isLoggedIn()) {
            return;
        }
        // The request runs on the io scheduler and the callbacks run on the main thread, so the
        // subjects and fields below are written on the main thread.
        RequestManager.create(CourierManageApi.class).getCourierInfo()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BaseResponse2<String>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Failures reach observers as an error RequestResult on the same subject
                        // used for success, so one subscriber handles both.
                        RequestResult requestResult = RequestResult.ofError(e);
                        courierInfoSubject.onNext(requestResult);
                        NetDiagnose.getInstance().onException(PushLogger.getContext());
                    }

                    @Override
                    public void onNext(final BaseResponse2<String> response) {
                        // The raw string is kept and persisted before parsing, so
                        // getCourierInfoJson can return it even if parsing yields no courier.
                        courierInfoJson = response.data;
                        SailorUtils.logInfo("CourierManageModel", "getCourierInfo courierInfoJson=" + courierInfoJson);
                        // 缓存
                        CourierCipStorage.getInstance().put("courier_info_storage_cache", courierInfoJson);
                        courier = GsonUtils.newGson().fromJson(courierInfoJson, CourierInfo.class);

                        // 监控
                        String region = "";
                        if (courier != null) {
                            region = courier.region;

                            // More than zero unfinished tasks starts SecurityManager and zero
                            // stops it, the same rule that updateUnFinishedTasksCount applies.
                            if (courier.unFinishedTasksCount > 0) {
                                SecurityManager.getInstance().start();
                            } else {
                                SecurityManager.getInstance().stop();
                            }
                        }
                        String localRegion = PlatformInfo.getInstance().getRegion();

                        // A region switch happens only when both regions are non-empty and differ.
                        // The response then goes to RegionChangeCallback instead of being applied
                        // here. An empty region on either side applies it directly.
                        if (!TextUtils.isEmpty(region) && !TextUtils.isEmpty(localRegion) && !TextUtils.equals(region, localRegion)) { // 地区变更
                            CourierMonitor.getInstance().recordEvent("courierRegionChange");
                            // The callback gets both this model and the original response, so it
                            // has what it needs to apply the result after the switch.
                            RegionManager.getInstance().switchRegion(region, new RegionChangeCallback(CourierManageModel.this, response));
                        } else {
                            applyCourierInfo(CourierManageModel.this, response);
                        }
                    }
                });
    }


    /**
     * Static and given the model explicitly, so RegionChangeCallback can run it later for the same
     * instance. It publishes the result even when parsing gave no courier, but then it runs none
     * of the side effects below.
     */
    public static void applyCourierInfo(CourierManageModel courierManageModel, BaseResponse2<String> response) {
        if (courierManageModel.courier != null) {
            // Pushes the courier's region and city id into the data-service compass config before
            // observers are told about the new profile.
            com.dianping.dataservice.mapi.utils.DataServiceUtils.updateCompassConfig(3, courierManageModel.courier.region, "" + courierManageModel.courier.cityId);
        }
        RequestResult requestResult = RequestResult.ofResult(response);
        courierManageModel.courierInfoSubject.onNext(requestResult);
        if (courierManageModel.courier != null) {
            // Kept as a string because it is reused below as both identifiers for the watermark
            // policy.
            String courierId = String.valueOf(courierManageModel.courier.id);
            NetworkProviderConfig.LiveDataHolder.setDeviceValue(String.valueOf(courierManageModel.courier.id));
            // 如果请求成功，且准入条件满足，则上报
            if (CourierManageModel.getInstance().isOnlineReady()) {
                LocaleReporter.ReporterHolder.instance.reportLocale().subscribe(new LocaleReportSubscriber());
            }
            // Only work status 1 counts as working. In that case new-task polling starts, and the
            // daemon also starts unless the foreground notifier is degraded.
            if (courierManageModel.isWorking()) {
                NewTaskModel.getInstance().startPolling();
                if (!ForegroundNotifier.isDegraded()) {
                    com.bumptech.glide.AppHelpers.startDaemon(PushLogger.getContext());
                }
            }
            // This event is sent after polling has started and before the storage keys below are
            // written.
            EventCenter.notifyEvent("sailor_courier_courierInfo_update_success", null);

            CourierCipStorage.getInstance().put("courier_id", String.valueOf(courierManageModel.courier.id));
            // Passes the current status back through its own setter, so whatever the setter does
            // also runs for freshly fetched data.
            courierManageModel.courier.setWorkStatus(courierManageModel.courier.getWorkStatus());
            CourierCipStorage.getInstance().put("courier_countryCode", String.valueOf(courierManageModel.courier.countryCode));
            CourierCipStorage.getInstance().put("courier_mobile", String.valueOf(courierManageModel.courier.mobile));
            // Stored as first and last name joined by one space. For example "Ana" and "Li" give
            // "Ana Li", and Java string concatenation turns a null part into "null".
            CourierCipStorage.getInstance().put("user_name", courierManageModel.courier.firstName + " " + courierManageModel.courier.lastName);
            CourierCipStorage.getInstance().put("virtual_waybill_tag", courierManageModel.courier.hasVirtualJob);
            CourierCipStorage.getInstance().put("virtual_waybill_time", courierManageModel.courier.virtualJobEndTime);

            // 缓存骑手信息
            if (courierManageModel.courier != null) {
                // Saves the matrix rider snapshot and rider id. Any exception here is dropped so
                // the steps after it still run.
                try {
                    RiderInfo riderInfo = courierManageModel.courier.getRiderInfo();
                    String riderInfoJson = GsonUtils.newGson().toJson(riderInfo);
                    CourierCipStorage.getInstance().put("sp_matrix_rider_info", riderInfoJson);

                    MatrixCacheManager.getInstance().saveRiderId(String.valueOf(courierManageModel.courier.id));
                } catch (Exception e) {
                    // 忽略
                }
            }

            CourierMonitor.getInstance().reportDau(String.valueOf(courierManageModel.courier.id));

            try {
                // The watermark policy is updated only when the "openWatermarkSwitch" config is
                // true, which defaults to false. The user id is passed with the courier id given
                // twice.
                if (CourierConfig.getInstance().getBoolean("openWatermarkSwitch", false)) {
                    DpcManager.getInstance().updatePolicy(
                            PlatformInfo.getInstance().getUserId(),
                            courierId,
                            courierId
                    );
                }
            } catch (Exception e) {
                // The failure is reported and not rethrown, so config polling and the steps after
                // it are not skipped.
                ExceptionReporter.reportException(DpcManager.class, e);
            }

            // 开启服务端配置定时查询
            ServerConfigManager.instance.startPolling();

            //检查隐私号码
            PrivacyPhoneModel.INSTANCE.checkPrivacyPhoneSetting();
            //存储是否是2.0骑手
            CourierCipStorage.getInstance().put("is_keeta_rider_version_2",
                    courierManageModel.courier.isVersion2Route ? "1" : "0");
            //启动CmdCenter拉取
            CmdCenter.getInstance().launchFetch();
            //通知matrix骑手工作状态
            if (courierManageModel.courier != null) {
                // Matrix is told the work status only after the fetched status has been written
                // through the setter.
                MatrixManager.onRiderStatusChange(courierManageModel.courier.getWorkStatus());
            }
            //清理matrix过期的缓存
            MatrixCacheManager.getInstance().clearExpiredCache();
            //清理过期的联系历史
            ContactHistoryModel.clearExpiredContactHistory();

            // 智盔
            if (courierManageModel.courier.needSafetyHelmet) {
                try {
                    // The initialized flag stops the helmet starter from running twice across
                    // repeated profile fetches.
                    if (!HelmetStarter.initialized) {
                        HelmetStarter.startHelmet();
                    }
                    //检查权限以及蓝牙是否打开
                    if (MatrixPermissionUtils.hasBluetoothConnectPermission(PushLogger.getContext()) && MatrixPermissionUtils.hasBluetoothScanPermission(PushLogger.getContext()) && MatrixPermissionUtils.isBluetoothEnabled()) {
                        HelmetManager.getInstance().requestHelmetInfo();
                        HelmetManager.getInstance().periodStart();
                    }
                } catch (Exception e) {
                    // Helmet failures are logged at info level and swallowed, so a failed profile
                    // application never surfaces them.
                    SailorUtils.logInfo("CourierManageModel", "startPeriodConnectHelmet exception:" + e.toString());
                }
            }

        }
    }

    /**
     * 获取courier info缓存
     */
    public String getCourierInfoJson() {
        // The in-memory string is used first. Only when it is empty is persisted storage read,
        // with an empty default, and the result is kept in memory for later calls.
        if (TextUtils.isEmpty(courierInfoJson)) {
            courierInfoJson = CourierCipStorage.getInstance().getString("courier_info_storage_cache", "");
            SailorUtils.logInfo("CourierManageModel", "getCourierInfoJson from cache: " + courierInfoJson);
        }
        return courierInfoJson;
    }

    /**
     * 获取回餐单数
     */
    public void fetchReturnOrderCount() {
        if (!LoginManager.getInstance().isLoggedIn()) {
            return;
        }
        // Both the login check and the full readiness check must pass, so couriers still
        // onboarding never send the request.
        if (!getInstance().isOnlineReady()) {
            return;
        }
        // Uses getCourierId, which may restore the courier from the cache, or returns 0 when none
        // exists.
        RequestManager.create(CourierManageApi.class).getReturnOrderCount(getCourierId())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BaseResponse2<ReturnMealTaskCount>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failed request is only logged, so observers of the return order count
                        // get no event.
                        SailorUtils.logError("CourierManageModel", "getReturnOrderCount failed ", e);
                    }

                    @Override
                    public void onNext(final BaseResponse2<ReturnMealTaskCount> response) {
                        // Only a response with code 0 and non-null data emits. Any other response
                        // is ignored silently.
                        if (response == null) {
                            return;
                        }
                        if (response.code != 0) {
                            return;
                        }
                        if (response.data != null) {
                            returnOrderCountSubject.onNext(response.data.unFinishReturnMealTaskCount);
                        }
                    }
                });
    }

    /**
     * 对应物流模块的骑手信息
     */
    @Override
    public RiderInfo getRiderInfo() {
        // getCourier is used, not the field, so the rider info survives a process restart through
        // the JSON cache.
        if (getCourier() != null) {
            SailorUtils.logInfo("CourierManageModel", "getRiderInfo: success");
            return getCourier().getRiderInfo();
        } else {
            SailorUtils.logInfo("CourierManageModel", "getRiderInfo: null");
        }
        return null;
    }

    /**
     * 获取虚拟运单状态
     */
    public void fetchVirtualJobStatus() {
        // Unlike the other fetches there is no login check, and errors are dropped with no log and
        // no emission.
        RequestManager.create(NewTaskApi.class).getVirtualJobStatus()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BaseResponse2<VirtualJobStatus>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(final BaseResponse2<VirtualJobStatus> response) {
                        if (response == null) {
                            return;
                        }
                        if (response.code != 0) {
                            return;
                        }
                        // data may be null here. updateVirtualJobStatus returns early in that
                        // case.
                        updateVirtualJobStatus(response.data);
                    }
                });
    }

    /**
     * 更新虚拟运单状态
     */
    private void updateVirtualJobStatus(VirtualJobStatus virtualJobStatus) {
        // Reads the field directly, not getCourier, so an update that arrives before the courier
        // is loaded is dropped and not applied to the cache.
        if (virtualJobStatus == null || courier == null) {
            return;
        }

        courier.hasVirtualJob = virtualJobStatus.hasVirtualJob;
        courier.virtualJobEndTime = virtualJobStatus.virtualJobEndTime;

        // The separate virtual waybill keys are written first, so they hold the new values even if
        // patching the JSON below fails.
        CourierCipStorage.getInstance().put("virtual_waybill_tag", courier.hasVirtualJob);
        CourierCipStorage.getInstance().put("virtual_waybill_time", courier.virtualJobEndTime);

        // Emits true before the cached JSON is patched, so observers reading getCourier see the
        // updated in-memory object.
        virtualJobSubject.onNext(true);
        // 更新缓存JSON
        try {
            // A missing or malformed courierInfoJson makes this throw. The exception is logged,
            // the old cached JSON stays, and the event below still fires.
            JSONObject jsonObject = new JSONObject(courierInfoJson);
            jsonObject.put("hasVirtualJob", virtualJobStatus.hasVirtualJob);
            jsonObject.put("virtualJobEndTime", virtualJobStatus.virtualJobEndTime);

            courierInfoJson = jsonObject.toString();
            CourierCipStorage.getInstance().put("courier_info_storage_cache", courierInfoJson);
        } catch (Exception e) {
            SailorUtils.logThrowable("CourierManageModel", e);
        }
        EventCenter.notifyEvent("virtual_job_state_change", null);

    }

    @Override
    public int getWorkStatus2() {
        // Returns 0 when no courier exists, so 0 here means both unknown and whatever status 0
        // means from the server.
        return getCourier() != null ? getCourier().getWorkStatus() : 0;
    }

    @Override
    public MutableLiveData<BaseResponse2<WorkStatusInfo>> getCourierLiveData() {
        return courierLiveData;
    }

    /**
     * All five profile fields must match and the equipment check must pass. For example,
     * registerStatus 1, auditStatus 3, needShowWelcome 0, jobStatus 1 and equipmentCompliant 0
     * give true, while auditStatus 2 alone makes it false.
     */
    public boolean isOnlineReady() {
        return getCourier() != null
                && getCourier().registerStatus == 1
                && getCourier().auditStatus == 3
                && getCourier().needShowWelcome == 0
                && getCourier().jobStatus == 1
                && isEquipmentCompliant();
    }

    public boolean isEquipmentCompliant() {
        // The flag is per courier under the key "<courierId>_isClickPayLater" in the "mach"
        // storage. With no courier the id is 0, so the key becomes "0_isClickPayLater".
        String payLater = CipStorage.getInstance(PushLogger.getContext(), 1, "mach")
                .getString(getInstance().getCourierId() + "_isClickPayLater", "false");
        // equipmentCompliant 2 always fails. A value of 3 passes only if the stored flag equals
        // "true". Any other value passes, so 0 or 1 give true regardless of the flag.
        return getCourier() != null && getCourier().equipmentCompliant != 2 &&
                (getCourier().equipmentCompliant != 3 || TextUtils.equals(payLater, "true"));
    }

    public boolean isVirtualJobActive() {
        if (getCourier() == null) {
            return false;
        }
        // The end time is compared with the server clock, not the device clock. For example, an
        // end 1000 ms after the server's current time gives true, and an end equal to it gives
        // false.
        return getCourier().hasVirtualJob && getCourier().virtualJobEndTime > ServerClock.currentTimeMillis();
    }

    public boolean isWorking() {
        return getCourier() != null && getCourier().getWorkStatus() == 1;
    }

    /**
     * Adds the virtual job window on top of the full readiness check, so an expired end time
     * blocks it even for a ready courier.
     */
    public boolean canAcceptVirtualJob() {
        return getCourier() != null && isOnlineReady() && isVirtualJobActive();
    }

    public void emitStateChange(boolean changed) {
        stateChangeSubject.onNext(changed);
    }

    public Observable<Integer> observeWorkStatus() {
        // Each call wraps the hot subject anew, so subscribers see only later emissions. Up to 32
        // items are buffered for slow consumers before the stream fails with an overflow error.
        return workStatusSubject.onBackpressureBuffer(32).observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<RequestResult> observeCourierInfo() {
        return courierInfoSubject.onBackpressureBuffer(32).observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<Integer> observeReturnOrderCount() {
        return returnOrderCountSubject.onBackpressureBuffer(32).observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<Boolean> observeVirtualJobState() {
        return virtualJobSubject.onBackpressureBuffer(32).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * getCourierInfoJson may load from storage here, so even a process that never fetched can save
     * the cached profile.
     */
    public void saveToBundle(Bundle outState) {
        if (!TextUtils.isEmpty(getCourierInfoJson())) {
            outState.putString("courier_info", getCourierInfoJson());
        }
    }

    public void restoreFromBundle(Bundle savedInstanceState) {
        // 缓存恢复骑手info
        if (savedInstanceState != null) {
            String courierInfoJsonTemp = savedInstanceState.getString("courier_info", "");
            // The bundle is used only when neither memory nor persisted storage has a profile, so
            // the stored cache wins over the saved state. A parse failure leaves both fields
            // unchanged.
            if (!TextUtils.isEmpty(courierInfoJsonTemp) && TextUtils.isEmpty(getCourierInfoJson()) && !TextUtils.isEmpty(courierInfoJsonTemp)) {
                try {
                    Gson gson = new Gson();
                    courier = gson.fromJson(courierInfoJsonTemp, CourierInfo.class);
                    courierInfoJson = courierInfoJsonTemp;
                } catch (Exception e) {
                    // 忽略
                }
            }
        }
    }

    /**
     * The callback always gets onSuccess with the raw response, including null or a non-zero code,
     * or onError for a transport failure. requestTag is passed through to
     * RequestManager.subscribe.
     */
    public void updateWorkStatus2(final int status, Object requestTag, final CourierManageModel.ResultCallback callback) {
        String lng = "";
        String lat = "";
        // Without a location the coordinates are sent as empty strings, not left out of the
        // request.
        LocationInfo locationInfo = CourierLocationService.getInstance().getLocationOrCached();
        if (locationInfo != null) {
            lng = String.valueOf(locationInfo.getLongitude());
            lat = String.valueOf(locationInfo.getLatitude());
            // The bounds check is skipped for mock-provider fixes, and its result is not used
            // here.
            if (!locationInfo.fromMockProvider) {
                MapUtils2.checkPointInLimitBounds(locationInfo.getLatitude(), locationInfo.getLongitude());
            }
        }
        if (status == 1) {
            HashMap<String, Object> labels = new HashMap<String, Object>();
            labels.put("lat", lat);
            labels.put("lng", lng);
            com.airbnb.lottie.utils.b.reportClickGoToOnline(labels);
        }

        // The virtual job flag is sent as 1 or 0 based on the courier state at request time, not
        // at response time.
        RequestManager.subscribe(RequestManager.create(CourierManageApi.class).updateWorkStatus(status, lng, lat, isVirtualJobActive() ? 1L : 0L),
                new RequestManager.QuietSubscriber<BaseResponse2<WorkStatusInfo>>() {
                    @Override
                    public void onNext(BaseResponse2<WorkStatusInfo> response) {
                        // A null response skips all local handling, but the callback below still
                        // runs.
                        if (response != null) {
                            if (response.code == 0) {
                                // 成功
                                if (courier != null) {
                                    courier.setWorkStatus(status);
                                }
                                // The cache is patched only when the JSON is loaded in memory. A
                                // parse failure is ignored, leaving the old workStatus in the
                                // cached JSON.
                                if (courierInfoJson != null) {
                                    // 更新缓存
                                    try {
                                        JSONObject jsonObject = new JSONObject(courierInfoJson);
                                        jsonObject.put("workStatus", status);
                                        courierInfoJson = jsonObject.toString();
                                        CourierCipStorage.getInstance().put("courier_info_storage_cache", courierInfoJson);
                                    } catch (Exception e) {
                                        // ignore
                                    }
                                }
                                if (status == 1) {
                                    LocationInfo locationInfo = CourierLocationService.getInstance().getLocationOrCached();
                                    if (locationInfo != null) {
                                        // collectRelativeTime is the age of the fix on the
                                        // monotonic clock. For example, now at 50000 ms with the
                                        // fix created at 48500 ms gives 1500 ms.
                                        long elapsedTime = SystemClock.elapsedRealtime();
                                        JsonArray jsonArray = new JsonArray();
                                        JsonObject jsonObject = new JsonObject();
                                        jsonObject.addProperty("lng", locationInfo.getLongitude());
                                        jsonObject.addProperty("lat", locationInfo.getLatitude());
                                        jsonObject.addProperty("provider", locationInfo.getProvider());
                                        jsonObject.addProperty("accuracy", locationInfo.getAccuracy());
                                        jsonObject.addProperty("speed", locationInfo.getSpeed());
                                        jsonObject.addProperty("collectRelativeTime", (elapsedTime - locationInfo.createdElapsedTime));
                                        jsonObject.addProperty("providerDetail", locationInfo.providerMethod);
                                        jsonObject.addProperty("collectClientTime", locationInfo.getTime());
                                        jsonObject.addProperty("isFake", locationInfo.fromMockProvider);
                                        jsonArray.add(jsonObject);
                                        String coordinates = jsonArray.toString();
                                        // After a successful switch to status 1, the current fix
                                        // is uploaded as a one-element JSON array, with the
                                        // virtual job flag read again at this point.
                                        RequestManager.subscribe(RequestManager.create(LocateReportApi.class).uploadCoordinates(coordinates, isVirtualJobActive() ? 1 : 0),
                                                new UploadCoordinatesSubscriber(), RequestManager.LOCK);
                                    }
                                    com.airbnb.lottie.utils.b.reportGoToOnlineSuccess();
                                }

                                try {
                                    JSONObject jsonObject = new JSONObject();
                                    jsonObject.put("workStatus", status);
                                    // Web components subscribed to "update_courier_work_status"
                                    // get the new status. A JSON failure only logs a warning.
                                    PublishCenter.getInstance().publish("update_courier_work_status", jsonObject);
                                } catch (Exception e) {
                                    Logan.w("updateWorkStatus notification: " + Log.getStackTraceString(e), 3);
                                }

                                //通知matrix骑手工作状态
                                if (courier != null) {
                                    // Sent only when a courier exists, while the matrix cache
                                    // below is updated with the requested status in every case.
                                    MatrixManager.onRiderStatusChange(courier.getWorkStatus());
                                }
                                //同步matrix在线状态
                                MatrixCacheManager.getInstance().updateOnlineStatus(status);

                            } else {
                                // 失败
                                if (response.code == 211601110) {
                                    // This one server code marks the inspection guide as pending
                                    // before the generic failure popup.
                                    InspectionManager.getInstance().markGuidePending();
                                }
                                try {
                                    Activity activity = MyActivityManager.INSTANCE.getCurrentActivity();
                                    // The popup is shown only on an activity that is still alive.
                                    // Errors from the popup are logged so the LiveData and polling
                                    // steps still run.
                                    if (activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
                                        CourierPopupUtils.handleOrderResult(activity, response);
                                    }
                                } catch (Exception e) {
                                    SailorUtils.logError("CourierManageModel", e.getMessage(), e);
                                }

                            }
                            // LiveData.setValue must run on the main thread, so other threads use
                            // postValue, which delivers later on the main thread.
                            if (Looper.myLooper() == Looper.getMainLooper()) {
                                courierLiveData.setValue(response);
                            } else {
                                courierLiveData.postValue(response);
                            }
                            // Polling follows isWorking, which reads the courier. After a failure
                            // it reflects the status the courier had before the request.
                            if (isWorking()) {
                                NewTaskModel.getInstance().startPolling();
                            } else {
                                NewTaskModel.getInstance().stopPolling();
                            }
                            // Failed attempts to reach status 1 are counted with the server code
                            // as a label. Failures of other statuses are not counted.
                            if (response.code != 0 && status == 1) {
                                Map<String, String> labels1 = new HashMap<String, String>();
                                labels1.put("error_code", String.valueOf(response.code));
                                CourierMonitor.getInstance().reportCount("courier_go_to_online_fail", labels1);
                            }
                        }
                        callback.onSuccess(response);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Transport failures are shown to the user as a long toast with the
                        // exception message before the callback is told.
                        Toast.makeText(PushLogger.getContext(), e.getMessage(), Toast.LENGTH_LONG).show();
                        callback.onError(e);
                        NetDiagnose.getInstance().onException(PushLogger.getContext());
                        // Here the label holds the exception message instead of a server code, on
                        // the same metric as the failure above.
                        if (status == 1) {
                            Map<String, String> labels1 = new HashMap<String, String>();
                            labels1.put("error_code", e.getMessage());
                            CourierMonitor.getInstance().reportCount("courier_go_to_online_fail", labels1);
                        }
                    }
                }, requestTag);
    }

    /**
     * The in-memory count and the cached JSON are updated only when a courier is loaded.
     * SecurityManager is started or stopped from the argument even when no courier is loaded.
     */
    public void updateUnFinishedTasksCount(int unFinishedTaskCount) {
        if (courier != null) {
            courier.unFinishedTasksCount = unFinishedTaskCount;
            try {
                // A null or malformed courierInfoJson throws here and is logged, leaving the
                // in-memory count updated but the cached JSON stale.
                JSONObject jsonObject = new JSONObject(courierInfoJson);
                jsonObject.put("unFinishedTasksCount", unFinishedTaskCount);
                courierInfoJson = jsonObject.toString();
                CourierCipStorage.getInstance().put("courier_info_storage_cache", courierInfoJson);
            } catch (Exception e) {
                SailorUtils.logThrowable("CourierManageModel", e);
            }
        }
        if (unFinishedTaskCount > 0){
           SecurityManager.getInstance().start();
        }else {
            SecurityManager.getInstance().stop();
        }

    }

    /**
     * Applies a status change without a server call and is the only place workStatusSubject emits.
     * With no courier loaded nothing is changed or emitted.
     */
    public void applyWorkStatus(int status) {
        if (courier != null) {
            courier.setWorkStatus(status);
            workStatusSubject.onNext(status);

            // 更新缓存
            try {
                // The same JSON patch as in updateWorkStatus2. Here a failure is logged after
                // observers have already received the new status.
                JSONObject jsonObject = new JSONObject(courierInfoJson);
                jsonObject.put("workStatus", status);
                courierInfoJson = jsonObject.toString();
                CourierCipStorage.getInstance().put("courier_info_storage_cache", courierInfoJson);
            } catch (Exception e) {
                SailorUtils.logThrowable("CourierManageModel", e);
            }
        }
    }

    /**
     * Receives the outcome of updateWorkStatus2. onSuccess also covers non-zero codes and null
     * responses, and onError covers only transport errors.
     */
    public interface ResultCallback {
        void onSuccess(BaseResponse2<WorkStatusInfo> response);

        void onError(Throwable e);
    }
}
