/*
 * Starts and feeds the Adjust attribution SDK. initAdjust gets the union id and then the uuid,
 * either directly or later through AdjustOneIdCallback and AdjustUuidListener, before calling
 * createSession. createSession configures Adjust with both ids and the push token, then reports a
 * metric. The static sessionCreated flag is shared: createSession does nothing once it is true,
 * and trackRevenueEvent only sends revenue to Adjust while it is set.
 */
package com.sankuai.sailor.baseadapter.extension.courier.adjust;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustConfig;
import com.adjust.sdk.AdjustEvent;
import com.adjust.sdk.LogLevel;
import com.adjust.sdk.oaid.AdjustOaid;
import com.dianping.base.push.pushservice.PushLogger;
import com.dianping.base.push.pushservice.PushTokenHelper;
import com.dianping.monitor.impl.MetricBatch;
import com.dianping.networklog.Logan;
import com.meituan.android.common.unionid.oneid.OneIdHandler;
import com.meituan.android.loader.impl.control.LogUtils2;
import com.meituan.uuid.GetUUID;
import com.sankuai.sailor.baseadapter.commons.account.LoginManager;
import com.sankuai.sailor.baseadapter.extension.courier.cipstorage.CourierCipStorage;

import java.util.Collections;

public final class AdjustTracker {
    /**
     * Set only by retryCreateSession, once Adjust reports a non-empty adid.
     */
    public static boolean sessionCreated;

    // Polls every 500 ms until Adjust has assigned an adid, then marks the session as created
    public static void retryCreateSession(final String unionId, final String uuid) {
        // Only when the adid is present and the flag is still false is the flag set and no new
        // message posted. Every other case schedules another check 500 ms later on a new
        // main-looper Handler.
        if (!TextUtils.isEmpty(Adjust.getAdid()) && !sessionCreated) {
            sessionCreated = true;
        } else {
            Handler handler = new Handler(Looper.getMainLooper()) {
                @Override
                public void handleMessage(@NonNull Message message) {
                    super.handleMessage(message);
                    AdjustTracker.retryCreateSession(unionId, uuid);
                }
            };
            handler.sendEmptyMessageDelayed(0, 500L);
        }
    }

    /**
     * Every event carries unionId from the local OneId, a uuid read synchronously without a
     * listener, and user_id from LoginManager.
     */
    public static AdjustEvent createEvent(String event) {
        AdjustEvent adjustEvent = new AdjustEvent(event);
        OneIdHandler oneIdHandler = OneIdHandler.getInstance(PushLogger.getContext());
        adjustEvent.addCallbackParameter("unionId", oneIdHandler.getLocalOneId());
        GetUUID getUUID = GetUUID.getInstance();
        adjustEvent.addCallbackParameter("uuid", getUUID.getSyncUUID(PushLogger.getContext(), null));
        LoginManager loginManager = LoginManager.getInstance();
        adjustEvent.addCallbackParameter("user_id", loginManager.getUserId());
        return adjustEvent;
    }

    /**
     * environment comes from the caller, for example "production" through initProduction.
     */
    public static void initAdjust(Application application, String environment) {
        AdjustConfig config = new AdjustConfig(application, "YOUR_ADJUST_APP_TOKEN", environment);
        OneIdHandler oneIdHandler = OneIdHandler.getInstance(PushLogger.getContext());
        String unionId = oneIdHandler.getLocalOneId();
        if (!TextUtils.isEmpty(unionId)) {
            GetUUID getUUID = GetUUID.getInstance();
            AdjustUuidListener listener = new AdjustUuidListener(unionId, config);
            // A non-empty uuid returned here creates the session at once. The listener lets
            // AdjustUuidListener.notify call createSession with the same config when a uuid is
            // reported to it.
            String uuid = getUUID.getSyncUUID(application, listener);
            if (!TextUtils.isEmpty(uuid)) {
                createSession(unionId, uuid, config, application);
            }
        } else {
            // No local union id yet: fetch it and start over once it arrives
            OneIdHandler fallbackHandler = OneIdHandler.getInstance(PushLogger.getContext());
            AdjustOneIdCallback oneIdCallback = new AdjustOneIdCallback(application, environment);
            fallbackHandler.getOneId(oneIdCallback);
        }

    }

    public static void createSession(String unionId, String uuid, AdjustConfig config, Context context) {
        // The guard turns repeated calls from the sync path or the listener into no-ops once the
        // adid poll has set sessionCreated.
        if (!sessionCreated) {
            config.setLogLevel(LogLevel.VERBOSE);
            AdjustOaid.readOaid(context);
            // The uuid doubles as Adjust's external device id and as a session callback parameter.
            config.setExternalDeviceId(uuid);
            Adjust.addSessionCallbackParameter("unionId", unionId);
            Adjust.addSessionCallbackParameter("uuid", uuid);
            Adjust.setPushToken(PushTokenHelper.getPushToken(11, context), context);
            Adjust.onCreate(config);
            LoginManager loginManager = LoginManager.getInstance();
            loginManager.observeLogin().subscribe(new LogUtils2(3));
            // unionIdEmpty is set from whether uuid is empty ("1" if so, else "0"). It goes to
            // Logan and becomes a tag on the AdjustSessionCreate metric, which has value 1.0 and
            // batch id 515.
            String unionIdEmpty = uuid.isEmpty() ? "1" : "0";
            Logan.w(unionIdEmpty, 3, new String[]{"unionIdEmpty"});
            MetricBatch metric = new MetricBatch(515, PushLogger.getContext());
            metric.addMetric("AdjustSessionCreate", Collections.singletonList(1.0F));
            metric.addTag("unionIdEmpty", unionIdEmpty);
            metric.send();
            // Starts polling for the adid that marks the session as created.
            retryCreateSession(unionId, uuid);
        }

    }

    public static void initProduction(Application context) {
        initAdjust(context, "production");
    }

    public static void trackEvent(String event) {
        Adjust.trackEvent(createEvent(event));
    }

    public static void trackFirstMainPageOnce() {
        CourierCipStorage storage = CourierCipStorage.getInstance();
        // The stored flag defaults to true. So "kesi85" is sent on the first call, the flag is
        // written false, and later calls send nothing while that storage keeps the value.
        if (storage.getBoolean("mark_first_main_page", true)) {
            trackEvent("kesi85");
            CourierCipStorage markStorage = CourierCipStorage.getInstance();
            markStorage.putBoolean("mark_first_main_page", false);
        }
    }

    /**
     * Revenue reaches Adjust only after sessionCreated is set; for example, price "12.5" becomes
     * 12.5 in the given currency. A non-numeric price throws NumberFormatException, which is
     * swallowed, so the Adjust event is skipped.
     */
    public static void trackRevenueEvent(String event, String currency, String price) {
        if (sessionCreated) {
            try {
                AdjustEvent adjustEvent = createEvent(event);
                double p = Double.parseDouble(price);
                adjustEvent.setRevenue(p, currency);
                Adjust.trackEvent(adjustEvent);
            } catch (Exception e) {
            }
        }

        // The metric named after the event is sent whether or not the session exists or the price
        // parsed, again tagged by uuid emptiness.
        GetUUID getUUID = GetUUID.getInstance();
        String unionIdEmpty = getUUID.getSyncUUID(PushLogger.getContext(), null).isEmpty() ? "1" : "0";
        Logan.w(unionIdEmpty, 3, new String[]{"unionIdEmpty"});
        MetricBatch metric = new MetricBatch(515, PushLogger.getContext());
        metric.addMetric(event, Collections.singletonList(1.0F));
        metric.addTag("unionIdEmpty", unionIdEmpty);
        metric.send();
    }
}
