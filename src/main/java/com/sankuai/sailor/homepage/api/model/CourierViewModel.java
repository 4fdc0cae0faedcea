/*
 * Home-screen view model that holds courier state as LiveData and fills it from network calls sent
 * through RequestManager. The state covers status, unfinished task count, interim licences,
 * training courses, billboard, inspection and restricted-order areas. Each fetch method builds a
 * QuietSubscriber whose onNext writes the response data into the matching LiveData, then
 * subscribes it under the caller's request tag. queryRestrictOrderArea loads area polygons into
 * restrictOrderArea, and checkIsCourierInRestrictOrderArea tests later locations against them to
 * flip inRestrictOrderArea. The static helpers only hand results to other singletons or send
 * reports.
 */
package com.sankuai.sailor.homepage.api.model;

import android.content.Context;

import androidx.camera.camera2.internal.ErrorMessageAndFileSteps;
import androidx.camera.camera2.internal.ArithmeticStringAndBufferSteps;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.dianping.base.push.pushservice.PushLogger;
import com.dianping.codelog.Utils.SailorUtils;
import com.sankuai.sailor.base.manager.CourierTasksManager;
import com.sankuai.sailor.baseadapter.commons.account.LoginManager;
import com.sankuai.sailor.baseadapter.extension.courier.config.CourierConfig;
import com.sankuai.sailor.baseadapter.extension.courier.locate.CourierLocationService;
import com.sankuai.sailor.baseadapter.extension.courier.locate.bean.LocationInfo;
import com.sankuai.sailor.baseadapter.extension.courier.matrix.model.CourierTasksData;
import com.sankuai.sailor.homepage.api.bean.BarrierInfo;
import com.sankuai.sailor.homepage.api.bean.BillboardInfo;
import com.sankuai.sailor.homepage.api.bean.DeadlineReminderInfo;
import com.sankuai.sailor.homepage.api.bean.HomepageAreaInfo;
import com.sankuai.sailor.homepage.api.bean.InspectionStatus;
import com.sankuai.sailor.homepage.api.bean.RestrictOrderAreaResponse;
import com.sankuai.sailor.homepage.api.bean.TrainingInfo;
import com.sankuai.sailor.homepage.api.bean.UnfinishedTaskCount;
import com.sankuai.sailor.homepage.api.service.CourierManageApi;
import com.sankuai.sailor.homepage.api.service.HeatMapApi;
import com.sankuai.sailor.homepage.util.MapUtils2;
import com.sankuai.sailor.infra.base.network.retrofit.BaseResponse2;
import com.sankuai.sailor.infra.base.network.retrofit.RequestManager;
import com.sankuai.sailor.infra.base.network.retrofit.RequestManager.QuietSubscriber;
import com.sankuai.sailor.infra.commons.diagnose.NetDiagnose;
import com.rallavik.android.i18n.I18nFacade;
import com.rallavik.android.i18n.client.TextPackageManager;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;

public class CourierViewModel extends ViewModel {

    public final TextPackageManager i18nClient;

    /**
     * Null until a status is delivered. isReady, isCourierStatus and isCourierOnline all treat
     * null as not ready or not matching.
     */
    public final MutableLiveData<Integer> courierStatus;
    /**
     * Written only by fetchTasksCount. It is null until then, which hasUnFinishedTasks reads as no
     * tasks.
     */
    public final MutableLiveData<Integer> unFinishedTasksCount;
    /**
     * Set true at the start of refreshWithLoading.
     */
    public final MutableLiveData<Boolean> loading;

    // 临时证件信息
    public final MutableLiveData<DeadlineReminderInfo> interimLicenses;

    // 课程信息
    public final MutableLiveData<TrainingInfo> trainingCourses = new MutableLiveData<>();

    public final MutableLiveData<TrainingInfo> getTrainingCourses2() {
        return this.trainingCourses;
    }


    // 服务公告
    public final MutableLiveData<BillboardInfo> billboardTask = new MutableLiveData<>();


    // 任务巡检
    public final MutableLiveData<InspectionStatus> inspectionInfo = new MutableLiveData<>();

    /**
     * Location sent with the last restricted-area query. queryRestrictOrderArea compares each new
     * location to it to skip nearby repeats.
     */
    public LocationInfo lastLocation;

    // 行驶关注区
    public final MutableLiveData<RestrictOrderAreaResponse> restrictOrderArea = new MutableLiveData<>();
    public final MutableLiveData<RestrictOrderAreaResponse> getRestrictOrderArea2() {
        return this.restrictOrderArea;
    }
    /**
     * Starts at false rather than null, so the first check that finds the courier outside every
     * area posts nothing. Only a move inside posts a change.
     */
    public final MutableLiveData<Boolean> inRestrictOrderArea = new MutableLiveData<>(false);

    public final MutableLiveData<Boolean> getInRestrictOrderArea() {
        return this.inRestrictOrderArea;
    }

    public CourierViewModel() {
        // Text-package client obtained from I18nFacade with fixed product arguments, once per view
        // model instance.
        this.i18nClient = I18nFacade.getProductClient("7", "zte7ghmmjk");
        this.courierStatus = new MutableLiveData<>();
        this.unFinishedTasksCount = new MutableLiveData<>();
        this.loading = new MutableLiveData<>();
        this.interimLicenses = new MutableLiveData<>();
        lastLocation = null;
    }

    public final MutableLiveData<Integer> getCourierStatus() {
        return this.courierStatus;
    }

    public final MutableLiveData<Boolean> getLoading() {
        return this.loading;
    }

    public final MutableLiveData<Integer> getUnFinishedTasksCount() {
        return this.unFinishedTasksCount;
    }

    public final MutableLiveData<BillboardInfo> getBillboardTask() {
        return this.billboardTask;
    }

    public final MutableLiveData<DeadlineReminderInfo> getInterimLicenses() {
        return this.interimLicenses;
    }

    public final MutableLiveData<InspectionStatus> getInspectionInfo() {
        return this.inspectionInfo;
    }

    // 根据骑手当前位置拉取任务数据
    public static void fetchCourierTasks(final String requestTag) {
        String longitude;
        String latitude;
        // Coordinates are sent as text produced by String.valueOf on the stored doubles.
        if (CourierLocationService.getInstance().getLastLocation() != null) {
            longitude = String.valueOf(CourierLocationService.getInstance().getLastLocation().getLongitude());
            latitude = String.valueOf(CourierLocationService.getInstance().getLastLocation().getLatitude());
        } else {
            longitude = "";
            latitude = "";
        }

        QuietSubscriber<BaseResponse2<CourierTasksData>> quietSubscriber = new QuietSubscriber<BaseResponse2<CourierTasksData>>() {
            @Override
            public void onNext(final BaseResponse2<CourierTasksData> response) {
                if (response != null) {
                    CourierTasksManager.getInstance().setTasksData(response.data);
                }
            }

            @Override
            public void onError(final Throwable throwable) {
            }
        };

        Observable<BaseResponse2<CourierTasksData>> observable = RequestManager.create(CourierManageApi.class).getTasks(3, longitude, latitude);
        RequestManager.subscribe(observable, quietSubscriber, requestTag);
    }

    // 弹窗上报
    public static void reportPopover(long popoverId, long bizId, final String requestTag) {
        QuietSubscriber quietSubscriber = new QuietSubscriber() {
            @Override
            public void onError(final Throwable throwable) {
                // 检测下兜底网络诊断
                final Context requireContext = PushLogger.getContext();
                NetDiagnose.getInstance().onException(requireContext);
            }

            @Override
            public void onNext(final Object response) {
            }
        };

        // Only the popover id and biz id vary; the other three arguments are fixed.
        Observable observable = RequestManager.create(CourierManageApi.class).popoverReport(popoverId, 0L, 2, 1, bizId);
        RequestManager.subscribe(observable, quietSubscriber, requestTag);
    }

    // 课程信息
    public final void fetchTrainingCourses(final String requestTag) {

        RequestManager.QuietSubscriber quietSubscriber = new RequestManager.QuietSubscriber<BaseResponse2<TrainingInfo>>() {
            @Override
            public void onNext(BaseResponse2<TrainingInfo> courseRsp) {
                // 检查响应是否为空
                if (courseRsp != null) {
                    // 将获取的课程信息更新到课程信息的LiveData中
                    trainingCourses.setValue(courseRsp.data);
                }
            }

            @Override
            public void onError(Throwable e) {
            }
        };

        // 创建API服务并发送请求
        Observable<BaseResponse2<TrainingInfo>> courseObservable = RequestManager.create(CourierManageApi.class)
                .getTrainingCourses();

        // 订阅请求并处理响应
        RequestManager.subscribe(courseObservable, quietSubscriber, requestTag);
    }

    // 首页刷新
    public final void refreshWithLoading(String tag) {
        // Shows the loading state first, then asks CourierManageModel to update the work status.
        // It passes silent-refresh value 1 and a CourierViewModelCallback bound to this view model
        // to receive the result.
        MutableLiveData<Boolean> loadingLiveData = this.loading;
        if (loadingLiveData != null) {
            loadingLiveData.setValue(true);
        }

        // 获取骑手状态
        CourierManageModel mode = CourierManageModel.getInstance();
        int silentRefresh = 1;
        CourierViewModelCallback callback = new CourierViewModelCallback(this);
        // 更新骑手状态回调
        mode.updateWorkStatus2(silentRefresh, tag, callback);
    }

    /**
     * Compares unboxed values, so a null status never matches. For example, status 1 matches only
     * after courierStatus holds 1.
     */
    public final boolean isCourierStatus(int status) {
        LiveData courierStatusData = this.courierStatus;
        Integer value = (Integer) courierStatusData.getValue();
        return value != null && value == status;
    }

    /**
     * A count of zero, a negative count and a null count all mean no unfinished tasks.
     */
    public final boolean hasUnFinishedTasks() {
        LiveData unFinishedTasks = this.unFinishedTasksCount;
        Integer count = (Integer) unFinishedTasks.getValue();
        return count != null && count > 0;
    }

    /** Whether the courier's status has been loaded. */
    public final boolean isReady() {
        return this.courierStatus.getValue() != null;
    }

    // 检查骑手是否在线
    public final boolean isCourierOnline() {
        Integer onlineStatus = (Integer) this.courierStatus.getValue();
        return onlineStatus != null && onlineStatus == 1;
    }

    /**
     * Unlike the other fetches, this one requires response code 0 and non-null data. Only then
     * does it update both the LiveData and CourierManageModel's copy, keeping the two in step.
     * Errors trigger the network diagnosis hook.
     */
    public final void fetchTasksCount(final String requestTag) {

        QuietSubscriber<BaseResponse2<UnfinishedTaskCount>> quietSubscriber = new QuietSubscriber<BaseResponse2<UnfinishedTaskCount>>() {
            @Override
            public void onNext(final BaseResponse2<UnfinishedTaskCount> response) {
                // 检查响应码和数据是否存在
                if (response != null && response.code == 0) {
                    // 如果数据存在，获取未完成任务数量
                    UnfinishedTaskCount tasks = response.data;
                    if (tasks != null) {
                        // 更新UI
                        int unFinishedTasksCount = tasks.unFinishedTasksCount;
                        CourierViewModel.this.unFinishedTasksCount.setValue(unFinishedTasksCount);
                        // 并更新CourierManageModel数据
                        CourierManageModel.getInstance().updateUnFinishedTasksCount(unFinishedTasksCount);
                    }
                }
            }

            @Override
            public void onError(final Throwable throwable) {
                // 检测下兜底网络诊断
                final Context requireContext = PushLogger.getContext();
                NetDiagnose.getInstance().onException(requireContext);
            }
        };
        Observable<BaseResponse2<UnfinishedTaskCount>> observable = RequestManager.create(CourierManageApi.class).getTasksCount();
        RequestManager.subscribe(observable, quietSubscriber, requestTag);
    }


    // 查询骑手当前的临时证件信息
    public final void fetchInterimLicenses(long courierId, final String requestTag) {

        QuietSubscriber<BaseResponse2<DeadlineReminderInfo>> quietSubscriber = new QuietSubscriber<BaseResponse2<DeadlineReminderInfo>>() {
            @Override
            public void onNext(final BaseResponse2<DeadlineReminderInfo> response) {

                // 检查响应是否成功
                if (response != null) {
                    // 更新临时证件信息
                    interimLicenses.setValue(response.data);
                }
            }

            @Override
            public void onError(final Throwable throwable) {
                // 检测下兜底网络诊断
                final Context requireContext = PushLogger.getContext();
                NetDiagnose.getInstance().onException(requireContext);
            }
        };

        // 获取服务接口并发送请求
        Observable<BaseResponse2<DeadlineReminderInfo>> observable = RequestManager.create(CourierManageApi.class).getCourierInterimLicenses(courierId);
        RequestManager.subscribe(observable, quietSubscriber, requestTag);
    }

    // 查询公告信息
    public final void fetchBillboardTask(final String requestTag) {

        QuietSubscriber<BaseResponse2<BillboardInfo>> quietSubscriber = new QuietSubscriber<BaseResponse2<BillboardInfo>>() {
            @Override
            public void onNext(final BaseResponse2<BillboardInfo> response) {

                // 检查响应是否成功
                if (response != null) {
                    // 更新公告信息
                    billboardTask.setValue(response.data);
                }
            }

            @Override
            public void onError(final Throwable throwable) {
                // 失败时静默处理
            }
        };

        // 获取服务接口并发送请求
        Observable<BaseResponse2<BillboardInfo>> observable = RequestManager.create(CourierManageApi.class).getIsHasBillboardTask();

        RequestManager.subscribe(observable, quietSubscriber, requestTag);
    }


    // 强制巡检任务
    public final void fetchNeedInspection(final String requestTag) {
        // When the config flag hide_home_face_icon is true (default false), no request is sent and
        // inspectionInfo keeps its last value.
        boolean hideFaceIcon = CourierConfig.getInstance().getBoolean("hide_home_face_icon", false);

        if (hideFaceIcon) {
            return;
        }

        QuietSubscriber<BaseResponse2<InspectionStatus>> quietSubscriber = new QuietSubscriber<BaseResponse2<InspectionStatus>>() {
            @Override
            public void onNext(final BaseResponse2<InspectionStatus> response) {
                // 检查响应是否成功
                if (response != null) {
                    // 更新数据模型
                    inspectionInfo.setValue(response.data);
                }
            }

            @Override
            public void onError(final Throwable throwable) {
            }
        };

        // 获取服务接口并发送请求
        Observable<BaseResponse2<InspectionStatus>> observable = RequestManager.create(CourierManageApi.class).queryNeedInspection();
        RequestManager.subscribe(observable, quietSubscriber, requestTag);
    }

    // 行驶关注区
    public final void queryRestrictOrderArea(LocationInfo locationHistoryInfo, boolean forceQuery, final String requestTag) {
        try {
            if (!LoginManager.getInstance().isLoggedIn() || !CourierManageModel.getInstance().isOnlineReady()) {
                return;
            }

            if (locationHistoryInfo == null) {
                return;
            }

            final boolean restrictOrderAreaSwitch = CourierConfig.getInstance().getBoolean("limitAreaConfig/switch", false);
            if (!restrictOrderAreaSwitch) {
                return;
            }

            int distance = CourierConfig.getInstance().getInt(500, "limitAreaConfig/distance");
            // The first query has no lastLocation, so it always proceeds past this check.
            if (!forceQuery && lastLocation != null) {
                if (com.facebook.react.views.image.d.distance(lastLocation.getLatitude(), lastLocation.getLongitude(),
                        locationHistoryInfo.getLatitude(), locationHistoryInfo.getLongitude()) < distance) {
                    return;
                }
            }
            // Recorded before the request is sent, so a failed request still counts this point as
            // queried. Later nearby calls are then skipped until the threshold is crossed or
            // forceQuery is used.
            lastLocation = locationHistoryInfo;

            BarrierInfo.LngLat lngLat = new BarrierInfo.LngLat(locationHistoryInfo.getLongitude(), locationHistoryInfo.getLatitude());
            ArrayList<Integer> typeList = new ArrayList<>();
            typeList.add(4);
            BarrierInfo barrierInfo = new BarrierInfo(lngLat, typeList);


            QuietSubscriber<BaseResponse2<RestrictOrderAreaResponse>> quietSubscriber = new QuietSubscriber<BaseResponse2<RestrictOrderAreaResponse>>() {
                @Override
                public void onNext(final BaseResponse2<RestrictOrderAreaResponse> response) {
                    // 检查响应是否成功
                    if (response != null) {
                        // 更新数据模型
                        restrictOrderArea.setValue(response.data);
                    }
                }

                @Override
                public void onError(final Throwable throwable) {

                    SailorUtils.logWarnThrowable(ArithmeticStringAndBufferSteps.appendMessage(throwable, new StringBuilder("getRestrictOrderArea error: ")), throwable);
                }
            };

            // 获取服务接口并发送请求
            Observable<BaseResponse2<RestrictOrderAreaResponse>> observable = RequestManager.create(HeatMapApi.class).getRestrictOrderArea(barrierInfo);
            RequestManager.subscribe(observable, quietSubscriber, requestTag);
        } catch (Exception e) {
            SailorUtils.logWarnThrowable(ErrorMessageAndFileSteps.appendMessage(e, new StringBuilder("getRestrictOrderArea error: ")), e);
        }
    }

    /**
     * Posts only changes to inRestrictOrderArea. It sets true when the point falls inside the
     * first ring of any polygon and the flag was not already true. It sets false when the point is
     * inside none and the flag was true or null. Example: flag false and point outside all
     * polygons, so it returns with no update; flag true and point outside, so it sets false. If no
     * areas are loaded, it returns without touching the flag.
     */
    public final void checkIsCourierInRestrictOrderArea(LocationInfo locationInfo) {
        try {
            if (locationInfo == null) {
                return;
            }

            RestrictOrderAreaResponse restrictOrderAreaResponse = restrictOrderArea.getValue();
            if (null == restrictOrderAreaResponse) {
                return;
            }

            if (restrictOrderAreaResponse.restrictOrderAreaList == null || restrictOrderAreaResponse.restrictOrderAreaList.isEmpty()) {
                return;
            }

            Boolean oldInLevelArea = inRestrictOrderArea.getValue();

            for (RestrictOrderAreaResponse.BarrierPolygon barrierPolygon : restrictOrderAreaResponse.restrictOrderAreaList) {
                if (barrierPolygon == null) {
                    continue;
                }
                if (barrierPolygon.sourceCoordinatesList == null || barrierPolygon.sourceCoordinatesList.isEmpty()) {
                    continue;
                }

                List<List<HomepageAreaInfo.LatLngPoint2>> sourceCoordinatesList  = barrierPolygon.sourceCoordinatesList;
                // Only the first coordinate list of each polygon is tested; any further lists in
                // sourceCoordinatesList are ignored.
                List<HomepageAreaInfo.LatLngPoint2> list = sourceCoordinatesList.get(0);
                // Latitude is passed before longitude to MapUtils2.isPointInPolygon.
                boolean courierInCurrentRestrictOrderArea = MapUtils2.isPointInPolygon(list, locationInfo.getLatitude(), locationInfo.getLongitude());
                if (courierInCurrentRestrictOrderArea) {
                    if (oldInLevelArea == null || !oldInLevelArea) {
                        inRestrictOrderArea.setValue(true);
                    }
                    // The first matching polygon ends the scan, so overlapping areas yield a
                    // single true.
                    return;
                }
            }
            // The courier was already outside, so no repeated false is posted and observers see
            // each exit once.
            if (oldInLevelArea != null && !oldInLevelArea) {
                return;
            }
            //骑手从区域里面到了外面,
            inRestrictOrderArea.setValue(false);
        } catch (Exception e) {
            SailorUtils.logWarnThrowable(ErrorMessageAndFileSteps.appendMessage(e, new StringBuilder("checkIsCourierInRestrictOrderArea error: ")), e);
        }
    }
}
