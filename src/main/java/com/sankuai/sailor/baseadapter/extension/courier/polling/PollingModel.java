/*
 * Keeps one lazily built poller that requests pending courier messages at an interval chosen by
 * server-clock hour of day. The 24-entry schedule comes from storage or, failing that, from the
 * built-in table. startPolling arms a delayed message on a dedicated HandlerThread; PollingHandler
 * then polls and re-arms on each tick, while PollingRefreshListener polls at once on appForeground
 * events. currentInterval, lastRequestTime and running are shared by these paths and read by
 * checkStalled, which re-arms the timer once the last arming is over twice the interval old.
 * Non-empty poll results are broadcast inside the app package as a contentList extra.
 */
package com.sankuai.sailor.baseadapter.extension.courier.polling;

import android.content.Context;
import android.content.Intent;
import android.os.HandlerThread;
import android.text.TextUtils;

import com.dianping.base.push.pushservice.PushLogger;
import com.dianping.networklog.Logan;
import com.meituan.android.time.ServerClock;
import com.sankuai.sailor.baseadapter.commons.account.LoginManager;
import com.sankuai.sailor.baseadapter.extension.courier.cipstorage.CourierCipStorage;
import com.sankuai.sailor.baseadapter.extension.courier.locate.courier.daemon.ForegroundNotifier;
import com.sankuai.sailor.baseadapter.extension.courier.system.MultiProcessNotify;
import com.sankuai.sailor.infra.base.config.PlatformInfo;
import com.sankuai.sailor.infra.base.network.retrofit.BaseResponse2;
import com.sankuai.sailor.infra.base.network.retrofit.RequestManager;
import com.sankuai.waimai.mach.utils.GsonUtils;

import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

public final class PollingModel {
    // Default polling interval in seconds for each hour of the day
    public static final Integer[] HOURLY_INTERVALS = new Integer[]{180, 180, 600, 600, 600, 600, 600, 600, 90, 20, 20, 20, 20, 20, 40, 40, 600, 600, 600, 40, 90, 120, 150, 150};
    /**
     * Created on the first getCurrentInterval call in the platform's GMT-offset zone, then reused
     * and reset to server time on each call.
     */
    public Calendar calendar;
    /**
     * Wall-clock millis of the last scheduleNext call, that is, when a tick was last armed rather
     * than when a request was sent; checkStalled measures against it.
     */
    public long lastRequestTime;
    /**
     * Set by startPolling and cleared by stopPolling; it blocks a second start and tells
     * checkStalled and the refresh listener whether to re-arm.
     */
    public boolean running;
    /**
     * Seconds used for the armed timer; PollingHandler compares it with the current hour's value
     * to notice an hour with a different interval.
     */
    public int currentInterval;
    /**
     * Seconds per hour index 0 to 23; holder initialization leaves it with exactly 24 entries.
     */
    public List<Integer> schedule;
    public HandlerThread pollingThread;
    /**
     * Bound to pollingThread's looper, so every tick and every pollOnce started by a tick runs off
     * the main thread.
     */
    public PollingHandler pollingHandler;
    /**
     * Added for appForeground in startPolling and removed in stopPolling only when
     * ForegroundNotifier is not degraded.
     */
    public PollingRefreshListener refreshListener;

    /**
     * Holder idiom: the static block runs once, on first getInstance, under the JVM's
     * class-initialization lock, so the thread and handler are created lazily and only once.
     */
    public static final class InstanceHolder {
        public static final PollingModel INSTANCE;

        static {
            PollingModel pollingManager = new PollingModel();
            pollingManager.running = false;
            String scheduleJson = CourierCipStorage.getInstance().getString("POLLING_SCHEDULE", "");

            try {
                // A missing or malformed stored value either throws, which is logged, or leaves
                // schedule null; both cases fall through to the size check below.
                pollingManager.schedule = (List) GsonUtils.newGson().fromJson(scheduleJson, (new PollingScheduleTypeToken()).getType());
            } catch (Exception e) {
                Logan.w(e.getMessage(), 3, new String[]{"PollingModel"});
            }

            // Any list that is not exactly 24 long is rejected; for example, a stored 12-entry
            // list reverts to HOURLY_INTERVALS, so every hour index stays in range.
            if (pollingManager.schedule == null || pollingManager.schedule.size() != 24) {
                pollingManager.schedule = Arrays.asList(PollingModel.HOURLY_INTERVALS);
            }

            Logan.w("初始化Polling间隔:" + pollingManager.schedule.toString(), 3, new String[]{"PollingModel"});
            pollingManager.refreshListener = new PollingRefreshListener(pollingManager);
            pollingManager.pollingThread = new HandlerThread("PollingThread");
            // The thread must be started before getLooper, which waits until the looper exists; on
            // an unstarted thread it would return null.
            pollingManager.pollingThread.start();
            pollingManager.pollingHandler = new PollingHandler(pollingManager, pollingManager.pollingThread.getLooper());
            INSTANCE = pollingManager;
        }
    }

    public static PollingModel getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * Maps the current server-clock hour to seconds from schedule; for example, 09:30 gives index
     * 9, which is 20 with the built-in table, and a schedule shorter than the index yields 30.
     */
    public final int getCurrentInterval() {
        if (this.calendar == null) {
            this.calendar = Calendar.getInstance(TimeZone.getTimeZone(PlatformInfo.getInstance().getGmtOffset()));
        }

        this.calendar.setTimeInMillis(ServerClock.currentTimeMillis());
        // Field 11 is Calendar.HOUR_OF_DAY, whose range is 0 to 23.
        int hour = this.calendar.get(11);
        if (hour == 24) {
            hour = 0;
        }

        return this.schedule.size() > hour ? (Integer) this.schedule.get(hour) : 30;
    }

    /**
     * Sends no request while logged out; otherwise it posts the stored courier id, and only a
     * response with code 0 and real content triggers a broadcast. Errors are just logged, and
     * re-arming is left to callers.
     */
    public static void pollOnce() {
        if (!LoginManager.getInstance().isLoggedIn()) {
            Logan.w("未登录状态不发起polling请求", 3, new String[]{"PollingModel"});
        } else {
            String courierId = CourierCipStorage.getInstance().getString("courier_id", "");
            RequestManager.subscribe(RequestManager.create(PollingApi.class).polling(courierId), new RequestManager.QuietSubscriber<BaseResponse2<String>>() {

                @Override
                public final void onNext(BaseResponse2<String> response) {
                    Logan.w("polling  end: " + response.code + " " + response.msg, 3);
                    if (response.code == 0) {
                        String contentList = (String) response.data;
                        // An empty string, "[]" and the literal text "null" all mean no messages,
                        // so nothing is broadcast for them.
                        if (contentList != null && !TextUtils.isEmpty(contentList) && !"[]".equals(contentList) && !"null".equals(contentList)) {
                            Intent intent = new Intent("com.sankuai.sailor.polling");
                            intent.putExtra("contentList", contentList);
                            Context context = PushLogger.getContext();
                            // setPackage limits delivery to receivers inside this app's package.
                            intent.setPackage(context.getPackageName());
                            context.sendBroadcast(intent);
                        }
                    }

                }

                @Override
                public final void onError(Throwable t) {
                    Logan.w("polling error: " + t.toString(), 3);
                }
            }, RequestManager.LOCK);
        }

    }

    /**
     * Acts as a watchdog only while running. At a 20 s interval, for example, a gap of more than
     * 40 s since the last arming refreshes the interval and re-arms; the poll itself waits for
     * that next tick.
     */
    public final void checkStalled() {
        if (!this.running) {
            Logan.w("Polling未启动，不需要守护", 3, new String[]{"PollingModel"});
        } else {
            long elapsed = System.currentTimeMillis() - this.lastRequestTime;
            if (elapsed > this.currentInterval * 2 * 1000L) {
                this.currentInterval = this.getCurrentInterval();
                this.scheduleNext(this.currentInterval);
                Logan.w("Polling异常，距离上次请求相差" + elapsed / 1000L + "秒", 3, new String[]{"PollingModel"});
            }

        }
    }

    /**
     * Clears every pending message first, so at most one tick is queued, then posts message 1
     * after delaySeconds and stamps lastRequestTime.
     */
    public final void scheduleNext(int delaySeconds) {
        this.pollingHandler.removeCallbacksAndMessages(null);
        this.pollingHandler.sendEmptyMessageDelayed(1, delaySeconds * 1000L);
        this.lastRequestTime = System.currentTimeMillis();
    }

    /**
     * Does nothing while already running; the first tick fires one full interval later with no
     * immediate poll, and foreground events are subscribed.
     */
    public final void startPolling() {
        if (!this.running) {
            this.running = true;
            int interval = this.getCurrentInterval();
            this.currentInterval = interval;
            this.scheduleNext(interval);
            MultiProcessNotify.getInstance().addListener("appForeground", this.refreshListener);
            Logan.w("startPolling", 3, new String[]{"PollingModel"});
        }
    }

    /**
     * Cancels the pending tick and clears running even if polling was never started.
     */
    public final void stopPolling() {
        if (this.pollingHandler != null) {
            this.pollingHandler.removeCallbacksAndMessages(null);
        }

        this.running = false;
        if (!ForegroundNotifier.isDegraded()) {
            MultiProcessNotify.getInstance().removeListener(this.refreshListener);
        }

        Logan.w("stopPolling", 3, new String[]{"PollingModel"});
    }
}
