/*
 * Turns helmet fall events into server calls and a help screen. reportAccident posts a
 * detectFallDownEvent with the current or cached location and a timestamp. handlePushAccident
 * takes a pushed event and does one of two things: if the event is older than a configured number
 * of minutes, it confirms it with type -1 through confirmFallDown; otherwise it opens
 * AccidentActivity. Both requests go through RequestManager with subscribers whose callbacks are
 * empty, so responses and errors are dropped. Apart from the lazily created singleton there is no
 * state, and all the work is in static methods.
 */
package com.sankuai.sailor.helmet;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.bumptech.glide.load.model.p;
import com.dianping.codelog.Utils.SailorUtils;
import com.meituan.android.time.ServerClock;
import com.meituan.banma.matrix.base.event.MatrixReportEvent;
import com.sankuai.sailor.baseadapter.extension.courier.config.CourierConfig;
import com.sankuai.sailor.baseadapter.extension.courier.locate.CourierLocationService;
import com.sankuai.sailor.baseadapter.extension.courier.locate.bean.LocationInfo;
import com.sankuai.sailor.baseadapter.extension.courier.push.PushExtra;
import com.sankuai.sailor.baseadapter.extension.courier.system.MyActivityManager;
import com.sankuai.sailor.helmet.api.AccidentApi;
import com.sankuai.sailor.helmet.view.AccidentActivity;
import com.sankuai.sailor.infra.base.network.retrofit.BaseResponse2;
import com.sankuai.sailor.infra.base.network.retrofit.RequestManager;

public final class AccidentHandler {

    /**
     * volatile lets the double-checked lock in getInstance publish a fully built instance to other
     * threads.
     */
    public static volatile AccidentHandler instance;

    public static AccidentHandler getInstance() {
        if (instance == null) {
            synchronized (AccidentHandler.class) {
                if (instance == null) {
                    instance = new AccidentHandler();
                }
            }
        }
        return instance;
    }

    /**
     * A null event sends nothing. Without a location fix, latitude and longitude go out as 0 and
     * 0. The incident type is always 101. The log line is written once the request is subscribed,
     * without waiting for its result.
     */
    public static void reportAccident(final MatrixReportEvent reportEvent) {
        if (reportEvent == null) {
            return;
        }
        final double longitude;
        final double latitude;
        LocationInfo locationInfo = CourierLocationService.getInstance().getLocationOrCached();
        if (locationInfo != null) {
            longitude = locationInfo.getLongitude();
            latitude = locationInfo.getLatitude();
        } else {
            longitude = 0;
            latitude = 0;
        }
        // Server time is used when ServerClock reports a nonzero value, and the device clock
        // otherwise. ServerClock is read twice, so the value sent can differ slightly from the one
        // tested.
        long currNetTime = ServerClock.currentTimeMillis() != 0 ? ServerClock.currentTimeMillis() : System.currentTimeMillis();
        RequestManager.subscribe(
                RequestManager.create(AccidentApi.class).detectFallDownEvent(latitude, longitude, 101, currNetTime),
                new FallDownCallback(),
                ""
        );
        SailorUtils.logWarnWithTagCopy("AccidentManager", "processAccident: " + p.gson().toJson(reportEvent));
    }

    /**
     * confirmType is either the dialog choice from AccidentActivity or -1 for an expired push.
     * Location falls back to 0,0 exactly as in reportAccident.
     */
    public static void confirmFallDown(int confirmType, String eventId) {
        final double longitude;
        final double latitude;
        LocationInfo locationInfo = CourierLocationService.getInstance().getLocationOrCached();
        if (locationInfo != null) {
            longitude = locationInfo.getLongitude();
            latitude = locationInfo.getLatitude();
        } else {
            longitude = 0;
            latitude = 0;
        }
        RequestManager.subscribe(
                RequestManager.create(AccidentApi.class).falldownEventConfirm(latitude, longitude, eventId, confirmType),
                new RequestManager.QuietSubscriber<BaseResponse2<String>>() {
                    @Override
                    public void onNext(BaseResponse2<String> baseResponse) {
                    }

                    @Override
                    public void onError(Throwable th) {
                    }
                },
                ""
        );
    }

    public static void handlePushAccident(PushExtra extra) {
        if (extra == null) {
            return;
        }
        // The activity is read before the checks below; expiry confirmation still happens when it
        // is null.
        Activity activity = MyActivityManager.INSTANCE.getCurrentActivity();
        if (TextUtils.isEmpty(extra.eventTime)) {
            return;
        }
        // If eventTime does not parse, serverTime stays at the current server time, so the age
        // check below treats the event as fresh and the screen still opens.
        long serverTime = ServerClock.currentTimeMillis();
        try {
            serverTime = Long.parseLong(extra.eventTime);
        } catch (Exception e) {
            SailorUtils.logWarnFormattedThrowable(AccidentHandler.class.getSimpleName(), e.getMessage(), e);
        }
        // The window defaults to 10 minutes. Example: 10 gives 10*60*1000 = 600000 ms, so an event
        // 700000 ms old is confirmed with -1 and gets no screen, while one 500000 ms old opens
        // AccidentActivity.
        int accidentValidMin = CourierConfig.getInstance().getInt(10, "helmet/accidentValidMin");
        if (ServerClock.currentTimeMillis() - serverTime > accidentValidMin * 60 * 1000L) {
            confirmFallDown(-1, extra.eventId);
            return;
        }
        // With no current activity, a fresh event is dropped without confirmation.
        if (activity != null) {
            Intent intent = new Intent(activity, AccidentActivity.class);
            intent.putExtra("eventId", extra.eventId);
            intent.putExtra("sosPhoneNumber", extra.sosPhoneNumber);
            intent.putExtra("pageFrom", extra.customPageFrom);
            intent.putExtra("questionId", extra.questionId);
            activity.startActivity(intent);
        }
    }

}
