/*
 * Builds exception records and sends them to a remote log endpoint. ExceptionReporter gets a
 * builder from buildBaseRecord, fills it, attaches dynamic params and passes the built record to
 * uploadRecord. uploadRecord wraps the single record in a JSON array and creates one shared
 * Retrofit client on first use. It sends the array on a background executor and observes the
 * result on the main thread. Nothing is sent while ExceptionReportConfig is disabled, and failures
 * are only logged.
 */
package com.sankuai.sailor.infra.base.exceptionReport;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.dianping.codelog.Utils.SailorUtils;
import com.google.gson.Gson;
import com.meituan.android.mss.utils.UrlEncoding;
import com.meituan.android.singleton.RawCallFactoryRegistry;
import com.sankuai.android.jarvis.JarvisExecutors;
import com.sankuai.meituan.retrofit2.Request2;
import com.sankuai.meituan.retrofit2.Retrofit;
import com.sankuai.meituan.retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import com.sankuai.meituan.retrofit2.converter.gson.GsonConverterFactory;
import com.sankuai.meituan.retrofit2.raw.RawCall;
import com.sankuai.sailor.i18n.sdk.model.I18nCompassInfo;
import com.sankuai.sailor.infra.base.config.PlatformInfo;
import com.sankuai.sailor.infra.base.exceptionReport.api.ExceptionReportApi;
import com.sankuai.sailor.infra.base.exceptionReport.data.ExceptionCommonParams;
import com.sankuai.sailor.infra.base.exceptionReport.data.ExceptionParam;
import com.sankuai.sailor.infra.commons.utils.CompassUtil;
import com.sankuai.waimai.monitor.model.ErrorCode;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public final class ExceptionLogUploader {
    /**
     * Created on the first upload and reused afterwards. Its base URL is fixed by the compass
     * config present at that moment, so later config changes do not move it.
     */
    public static Retrofit retrofitClient;
    /**
     * Routes each request through the call factory registered under "oknv", looked up again for
     * every request.
     */
    public static final RawCall.Factory requestFactory = new RawCall.Factory() {
        @Override
        public final RawCall get(Request2 request) {
            return RawCallFactoryRegistry.getCallFactory("oknv").get(request);
        }
    };

    /**
     * Sets the project key, common and client fields, and the device UUID as union id.
     * ExceptionReporter then adds category, content, level and page before building.
     */
    public static ExceptionParam.ExceptionParamBuilder buildBaseRecord() {
        ExceptionParam.ExceptionParamBuilder builder = new ExceptionParam.ExceptionParamBuilder();
        builder.setProject(ExceptionReportConfig.getReportKeyValue());
        builder.initCommonFields();
        builder.initClientFields();
        builder.setUnionId(PlatformInfo.getInstance().getUuid());
        return builder;
    }

    /**
     * Uses the fixed business name from ExceptionReportConfig.
     */
    public static JSONObject buildDynamicParam(String source) {
        String bizName = ExceptionReportConfig.getBizName();
        return buildDynamicParams(source, bizName);
    }

    /**
     * The city id is turned into text with String.valueOf. A JSONException during serialization is
     * logged and yields an empty JSONObject, so the report still goes out without these params.
     */
    public static JSONObject buildDynamicParams(String source, String bizName) {
        try {
            ExceptionCommonParams.ExceptionCommonParamsBuilder builder = new ExceptionCommonParams.ExceptionCommonParamsBuilder();
            builder.setAppName("SailorCourier");
            builder.setAppVersion(PlatformInfo.getInstance().getVersionName());
            builder.setRegion(PlatformInfo.getRegion());
            String cityId = String.valueOf(PlatformInfo.getCityId());
            builder.setCityId(cityId);
            builder.setBizName(bizName);
            builder.setEnv(ExceptionReportConfig.getEnv());
            builder.setSource(source);
            ExceptionCommonParams commonParams = builder.build();
            return commonParams.toJson();
        } catch (JSONException e) {
            SailorUtils.logWarnFormattedThrowable("ExceptionUtils", " can't build dynamic param", e);
            return new JSONObject();
        }
    }

    public static void uploadRecord(@NonNull final ExceptionParam record) {
        // Checked here as well, so callers other than ExceptionReporter also obey the switch.
        if (!ExceptionReportConfig.getEnabled()) {
            return;
        }
        try {
            JSONObject jsonObject = record.toJson();
            String pageId = record.getPageId();
            // A missing page id is replaced with a random one, so the log call always gets a page
            // id.
            if (UrlEncoding.isNullOrEmpty(pageId)) {
                pageId = ErrorCode.generateRandomPageId();
            }
            JSONArray jsonArray = new JSONArray();
            jsonArray.put(jsonObject);
            // The default base URL is replaced when the compass platform hosts map holds a
            // non-empty "Raptor.webUrl" host. That host gets an https scheme prefix and a trailing
            // slash.
            if (retrofitClient == null) {
                Retrofit.RetrofitBuilder builder = new Retrofit.RetrofitBuilder();
                String baseUrl = "https://report.example/";
                I18nCompassInfo compassInfo = CompassUtil.getCompassInfo();
                if (compassInfo != null
                        && compassInfo.getConfig() != null) {
                    String raptorHost = (String) compassInfo.getConfig().getPlatformtHostsMap().get("Raptor.webUrl");
                    if (!TextUtils.isEmpty(raptorHost)) {
                        baseUrl = "https://" + raptorHost + "/";
                    }
                }
                builder.setBaseUrl(baseUrl);
                builder.addCallAdapterFactory(RxJavaCallAdapterFactory.create());
                Gson gson = new Gson();
                builder.addConverterFactory(GsonConverterFactory.create(gson));
                builder.setCallFactory(requestFactory);
                retrofitClient = builder.build();
            }
            // The API proxy is created on every upload; only the client itself is cached.
            ExceptionReportApi api = retrofitClient.create(ExceptionReportApi.class);
            Observable<Void> observable = api.log(ExceptionReportConfig.getReportKeyValue(), jsonArray.toString(), pageId);
            // The request runs on the default Jarvis executor and callbacks arrive on the main
            // thread. Success is ignored and errors are only logged.
            observable = observable.subscribeOn(Schedulers.from(JarvisExecutors.getDefaultExecutor()));
            observable = observable.observeOn(AndroidSchedulers.mainThread());
            observable.subscribe(new Subscriber<Void>() {
                @Override
                public void onCompleted() {

                }

                @Override
                public void onError(Throwable e) {
                    SailorUtils.logWarnFormattedThrowable("ExceptionUtils", "fail report exception log", e);
                }

                @Override
                public void onNext(Void v) {
                }
            });
        } catch (JSONException e) {
            // Only JSON conversion failures are caught here, and the record's toString is included
            // in the warning.
            SailorUtils.logWarnFormattedThrowable("ExceptionUtils", " fail to convert param to json:" + record, e);
        }
    }
}
