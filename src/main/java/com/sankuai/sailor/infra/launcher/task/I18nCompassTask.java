package com.sankuai.sailor.infra.launcher.task;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;

import com.dianping.dataservice.mapi.utils.DataServiceUtils;
import com.meituan.android.regioninfo.impl.RegionInfoManager;
import com.meituan.uuid.GetUUID;
import com.sankuai.meituan.retrofit2.Call;
import com.sankuai.meituan.retrofit2.Interceptor;
import com.sankuai.meituan.retrofit2.RequestBody2;
import com.sankuai.meituan.retrofit2.ResponseBody2;
import com.sankuai.meituan.retrofit2.http.Body;
import com.sankuai.meituan.retrofit2.http.POST;
import com.sankuai.meituan.retrofit2.http.Url;
import com.sankuai.meituan.retrofit2.raw.RawResponse;
import com.sankuai.sailor.compass.CompassCallback;
import com.sankuai.sailor.compass.RequestParams;
import com.sankuai.sailor.i18n.sdk.I18nManager;
import com.sankuai.sailor.i18n.sdk.model.I18nCompassInfo;
import com.sankuai.sailor.infra.launcher.event.LaunchEventProcessor;

import java.io.IOException;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * Sets up the compass (the region config the SDKs follow) in every process. Its logs, metrics and
 * error reports, and the compass fetch, wait for the launch step they need (Logan, Raptor,
 * Retrofit).
 */
public final class I18nCompassTask extends MeasurableUITask {

    /** The compass app id of this app, and the region the compass falls back to. */
    static final String APP_ID = "Sailor.D.App";
    static final String DEFAULT_REGION = "GG";
    static final String COMPASS_TOKEN = "YOUR_I18N_COMPASS_TOKEN";

    public I18nCompassTask() {
        super("compass");
    }

    @Override
    public void runTask(Application application) {
        super.runTask(application);
        CompassCallbackImpl callback = new CompassCallbackImpl(application, this);
        RegionInfoManager.getInstance().setCompassProvider(callback);
        DataServiceUtils.initCompassConfig(callback);
    }

    public void notifyLoganInit(String message, HashMap params) {
        LaunchEventProcessor.getInstance().runAfter("launch_event_logan_init", new LogEvent(message, params));
    }

    public void notifyRaptorInit(HashMap first, HashMap second) {
        LaunchEventProcessor.getInstance().runAfter("launch_event_raptor_init", new MapReportEvent(first, second));
    }

    public void notifyExceptionReport(String key, HashMap params) {
        LaunchEventProcessor.getInstance().runAfter("launch_event_raptor_init", new ExceptionReportEvent(this, key, params));
    }

    public void notifyRetrofitInit(CompassFetchCallback callback, RequestParams params, String url) {
        LaunchEventProcessor.getInstance().runAfter("launch_event_retrofit_init", new CompassFetchEvent(callback, params, url));
    }

    /** Gets the fetched compass config as JSON, or the error. */
    public interface CompassFetchCallback {
        void onResult(JSONObject result, Throwable error);
    }

    public interface CompassNetService {
        @POST
        Call<ResponseBody2> getCompassInfo(@Url String url, @Body RequestBody2 body);
    }

    /** The compass request goes out as built. */
    public static final class PassThroughInterceptor implements Interceptor {
        @Override
        public RawResponse intercept(Chain chain) throws IOException {
            return chain.proceed(chain.request());
        }
    }

    /** Answers region values ("region", "cityId", "appId" or a platform host key) from the compass. */
    public interface CompassInfoListener {
        Object getCompassValue(String key);
    }

    /** The compass's reporter: metrics and errors go to Raptor, logs to Logan. */
    public interface ServiceProvider {
        Reporter getReporter();
    }

    public static final class Reporter {
        private final I18nCompassTask task;

        Reporter(I18nCompassTask task) {
            this.task = task;
        }

        public void reportMetrics(HashMap eventInfo, HashMap eventDetail) {
            task.notifyRaptorInit(eventInfo, eventDetail);
        }

        public void reportError(String message, HashMap context) {
            task.notifyExceptionReport(message, context);
        }

        public void reportInfo(String message, HashMap params) {
            task.notifyLoganInit(message, params);
        }
    }

    /** What the compass reads of the app: its context, ids, version and this task. */
    public static final class CompassCallbackImpl implements CompassCallback, ServiceProvider, CompassInfoListener {
        private final Application application;
        private final I18nCompassTask task;
        private final Reporter reporter;

        public CompassCallbackImpl(Application application, I18nCompassTask task) {
            this.application = application;
            this.task = task;
            this.reporter = new Reporter(task);
        }

        public Application getApplication() {
            return application;
        }

        public Context getContext() {
            return application;
        }

        public I18nCompassTask getI18nCompassTask() {
            return task;
        }

        @Override
        public Reporter getReporter() {
            return reporter;
        }

        public String getUuid() {
            return GetUUID.getInstance().getUUID(application);
        }

        public String getToken() {
            return COMPASS_TOKEN;
        }

        public String getAppVersion() {
            try {
                return application.getPackageManager().getPackageInfo(application.getPackageName(), 0).versionName;
            } catch (PackageManager.NameNotFoundException e) {
                return "";
            }
        }

        public String getRegion() {
            return DEFAULT_REGION;
        }

        public String getRegionKey() {
            return APP_ID;
        }

        @Override
        public Object getCompassValue(String key) {
            if ("appId".equals(key)) {
                return APP_ID;
            }
            I18nCompassInfo info = I18nManager.getInstance().getCompassInfo();
            if (info == null) {
                return null;
            }
            if ("region".equals(key)) {
                return info.getRegion();
            }
            if ("cityId".equals(key)) {
                return info.getCityId();
            }
            return info.getConfig() == null ? null : info.getConfig().getPlatformtHostsMap().get(key);
        }
    }
}
