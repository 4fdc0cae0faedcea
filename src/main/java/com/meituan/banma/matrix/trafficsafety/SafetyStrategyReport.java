/*
 * Posts a serialized SafetyStrategyReportBean to the strategy-center dataReport endpoint as the
 * form field "eventData", either asynchronously through an Rx subscriber or blocking on the
 * calling thread. The async path hands the parsed response bean or the network error to an
 * optional callback. The blocking path returns the response data re-encoded as JSON, with "{}"
 * returned on each failure path.
 */
package com.meituan.banma.matrix.trafficsafety;

import android.os.Looper;

import com.meituan.banma.base.common.log.LogUtils;
import com.meituan.banma.matrix.base.net.BanmaNetError;
import com.meituan.banma.matrix.base.net.BaseBanmaResponse;
import com.meituan.banma.matrix.base.net.BaseSubscriber;
import com.meituan.banma.matrix.base.net.RetrofitService;
import com.meituan.banma.matrix.utils.IotJson;
import com.sankuai.meituan.retrofit2.Call;
import com.sankuai.meituan.retrofit2.Response;
import com.sankuai.meituan.retrofit2.http.Field;
import com.sankuai.meituan.retrofit2.http.FormUrlEncoded;
import com.sankuai.meituan.retrofit2.http.POST;

import rx.Observable;

public class SafetyStrategyReport {

    private static final String TAG = "SafetyStrategyReport";

    /**
     * Both methods post to the same path with the same field; one returns an Observable, the other
     * a Call that is executed synchronously.
     */
    public interface SafetyStrategyReportApi {
        @FormUrlEncoded
        @POST("safety/strategyCenter/dataReport")
        Observable<BaseBanmaResponse<SafetyStrategyBean.SafetyStrategyResponseBean>> reportSafetyStrategyCenter(@Field("eventData") String map);

        @FormUrlEncoded
        @POST("safety/strategyCenter/dataReport")
        Call<BaseBanmaResponse<SafetyStrategyBean.SafetyStrategyResponseBean>> reportSafetyStrategyCenterSync(@Field("eventData") String map);
    }

    public interface SafetyStrategyReportCallBack {
        void onReportFailed(BanmaNetError banmaNetError);

        void onReportSuccess(SafetyStrategyBean.SafetyStrategyResponseBean responseBean);
    }

    /**
     * Returns right after subscribing; the callback, which may be null, receives either the error
     * or the data passed to onRequestSuccess, while what and msg are dropped.
     */
    public static void report(SafetyStrategyBean.SafetyStrategyReportBean reportBean, final SafetyStrategyReportCallBack callBack) {
        RetrofitService.getInstance().createApiService(SafetyStrategyReportApi.class)
                .reportSafetyStrategyCenter(reportBean.toString())
                .subscribe(new BaseSubscriber<SafetyStrategyBean.SafetyStrategyResponseBean>() {
                    @Override
                    public void onRequestFailed(BanmaNetError netError) {
                        if (callBack != null) {
                            callBack.onReportFailed(netError);
                        }
                    }

                    @Override
                    public void onRequestSuccess(int what, String msg, SafetyStrategyBean.SafetyStrategyResponseBean data) {
                        if (callBack != null) {
                            callBack.onReportSuccess(data);
                        }
                    }
                });
    }

    public static String reportSync(SafetyStrategyBean.SafetyStrategyReportBean reportBean) {
        // Refuses to block the main thread: it logs and returns "{}" without sending anything.
        if (Looper.getMainLooper().getThread() == Thread.currentThread()) {
            LogUtils.e(TAG, "request in main thread");
            return "{}";
        }

        try {
            Response<BaseBanmaResponse<SafetyStrategyBean.SafetyStrategyResponseBean>> r = RetrofitService.getInstance().createApiService(SafetyStrategyReportApi.class)
                    .reportSafetyStrategyCenterSync(reportBean.toString()).execute();
            // A null response or a null a() yields "{}"; otherwise the data field is encoded, with
            // "{}" given to toJson as its fallback.
            if (r == null || r.a() == null) {
                return "{}";
            } else {
                return IotJson.toJson(r.a().data, "{}");
            }
        } catch (Throwable e) {
            LogUtils.et(TAG, e);
            return "{}";
        }
    }
}
