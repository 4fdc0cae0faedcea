package com.sankuai.sailor.homepage.api.service;

import com.sankuai.meituan.retrofit2.http.Field;
import com.sankuai.meituan.retrofit2.http.FormUrlEncoded;
import com.sankuai.meituan.retrofit2.http.POST;
import com.sankuai.sailor.baseadapter.extension.courier.matrix.model.CourierTasksData;
import com.sankuai.sailor.homepage.api.bean.BillboardInfo;
import com.sankuai.sailor.homepage.api.bean.DeadlineReminderInfo;
import com.sankuai.sailor.homepage.api.bean.InspectionStatus;
import com.sankuai.sailor.homepage.api.bean.ReturnMealTaskCount;
import com.sankuai.sailor.homepage.api.bean.TrainingInfo;
import com.sankuai.sailor.homepage.api.bean.UnfinishedTaskCount;
import com.sankuai.sailor.homepage.api.bean.WorkStatusInfo;
import com.sankuai.sailor.infra.base.network.retrofit.BaseResponse2;

import rx.Observable;

/**
 * The courier's own state on the back end: profile, work status, tasks and the home screen's notices.
 */
public interface CourierManageApi {
    /** The courier's profile as JSON (CourierManageModel parses it). */
    @POST("courier/info")
    Observable<BaseResponse2<String>> getCourierInfo();

    /** Goes online (1) or offline (0) at the given place. */
    @FormUrlEncoded
    @POST("courier/workStatus/update")
    Observable<BaseResponse2<WorkStatusInfo>> updateWorkStatus(@Field("workStatus") int status, @Field("lng") String lng,
                                                               @Field("lat") String lat, @Field("virtualJob") long virtualJob);

    @FormUrlEncoded
    @POST("courier/tasks")
    Observable<BaseResponse2<CourierTasksData>> getTasks(@Field("type") int type, @Field("lng") String longitude,
                                                         @Field("lat") String latitude);

    @POST("courier/tasks/count")
    Observable<BaseResponse2<UnfinishedTaskCount>> getTasksCount();

    @FormUrlEncoded
    @POST("courier/returnOrder/count")
    Observable<BaseResponse2<ReturnMealTaskCount>> getReturnOrderCount(@Field("courierId") long courierId);

    @FormUrlEncoded
    @POST("courier/popover/report")
    Observable<BaseResponse2<String>> popoverReport(@Field("popoverId") long popoverId, @Field("actionId") long actionId,
                                                    @Field("actionType") int actionType, @Field("source") int source,
                                                    @Field("bizId") long bizId);

    @POST("courier/training/courses")
    Observable<BaseResponse2<TrainingInfo>> getTrainingCourses();

    @FormUrlEncoded
    @POST("courier/interimLicenses")
    Observable<BaseResponse2<DeadlineReminderInfo>> getCourierInterimLicenses(@Field("courierId") long courierId);

    @POST("courier/billboard/task")
    Observable<BaseResponse2<BillboardInfo>> getIsHasBillboardTask();

    @POST("courier/inspection/need")
    Observable<BaseResponse2<InspectionStatus>> queryNeedInspection();

    /** The safety shield's page link. */
    @POST("courier/shield/info")
    Observable<BaseResponse2<String>> getShieldInfo();

    /** A system-state intervention (130: GPS switched off). */
    @FormUrlEncoded
    @POST("courier/intervene/report")
    Observable<BaseResponse2<String>> interveneReport(@Field("type") long type);
}
