/*
 * Cycles through a list of deep links on the main thread, opening one per tick through the router
 * and then reposting itself after intervalMs. All state is static and shared: urls, curIndex,
 * intervalMs and running are read on every tick, so the setters take effect from the next tick.
 * After each open, the callback gets the index just used, which lets RouteCallback count completed
 * rounds. Callers stop, reset and configure before calling start(), as BmlManager.updateTunnel
 * does.
 */
package com.sankuai.sailor.infra.bml;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import androidx.camera.camera2.internal.ErrorMessageAndFileSteps;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.dianping.base.push.pushservice.PushLogger;
import com.dianping.codelog.Utils.SailorUtils;
import com.sankuai.sailor.infra.commons.system.ActivityTracker;
import com.sankuai.waimai.foundation.router.FoundationRouter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

public final class AutoRouter {
    /**
     * Default rotation. setUrls replaces its contents in place, so the list object itself never
     * changes.
     */
    public static final ArrayList urls = new ArrayList(Arrays.asList(
            "sailorc://app.example/daltavo?mach_bundle_name=mach_pro_sailor_c_shop&shopId=486622&userGetMode=delivery",
            "sailorc://app.example/machproalert?bundle_name=mach_pro_sailor_c_shop_multi_sku_modal&level=1&source=5&data=%7B%22cid%22%3A%22c_sailor_c_zamjat4k%22%2C%22source%22%3A%225%22%2C%22spuId%22%3A41957605%2C%22shopId%22%3A454346%2C%22brandId%22%3A1883%2C%22index%22%3A0%2C%22componentInfo%22%3A%7B%22name%22%3A%22%40gdc%2Fsailor_gundam_horizontalproductlist_daltavo%22%2C%22instanceID%22%3A%2217403950806970.8272870334784905%22%2C%22version%22%3A%220.0.10%22%2C%22type%22%3A%22component%22%2C%22cTemp%22%3A%22%22%2C%22statisEdition%22%3A1%2C%22native%22%3A1%7D%2C%22gdPageId%22%3A854%2C%22activity_id%22%3A%221894643447919288343%22%2C%22resource_id%22%3A%22undefined%22%2C%22selectedSkuId%22%3A41254150%2C%22channelCode%22%3A50%2C%22soldOutType%22%3Anull%2C%22discountPrice%22%3A%22%7B%5C%22amount%5C%22%3A2964%2C%5C%22displayAmount%5C%22%3A%5C%2229.64%5C%22%2C%5C%22currency%5C%22%3A%5C%22SAR%5C%22%2C%5C%22displayText%5C%22%3A%5C%22SAR%C2%A029.64%5C%22%2C%5C%22symbol%5C%22%3A%5C%22SAR%5C%22%7D%22%2C%22attributionInfo%22%3A%22%7B%5C%22sourcePageType%5C%22%3A%5C%22gaoda%5C%22%2C%5C%22sourcePageParams%5C%22%3A%7B%5C%22gdPageId%5C%22%3A854%2C%5C%22componentInfo%5C%22%3A%7B%5C%22name%5C%22%3A%5C%22%40gdc%2Fsailor_gundam_horizontalproductlist_daltavo%5C%22%2C%5C%22instanceID%5C%22%3A%5C%2217403950806970.8272870334784905%5C%22%2C%5C%22version%5C%22%3A%5C%220.0.10%5C%22%2C%5C%22type%5C%22%3A%5C%22component%5C%22%2C%5C%22cTemp%5C%22%3A%5C%22%5C%22%2C%5C%22statisEdition%5C%22%3A1%2C%5C%22native%5C%22%3A1%7D%2C%5C%22utm%5C%22%3A%7B%7D%7D%7D%22%7D&userGetMode=delivery",
            "sailorc://app.example/daltavo?mach_bundle_name=mach_pro_sailor_c_channel_list_main&cid=c_sailor_c_e71zjlcc&specialScene=charity_special&supplyId=1892532169289629744",
            "sailorc://app.example/home"
    ));
    /**
     * Delay between ticks in milliseconds, read anew each time a tick reposts.
     */
    public static final AtomicInteger intervalMs = new AtomicInteger(10000);
    /**
     * Index of the next URL to open. It can run one past the end, and the tick wraps it back to 0.
     */
    public static final AtomicInteger curIndex = new AtomicInteger(0);


    public static final AtomicBoolean running = new AtomicBoolean(false);
    /**
     * Bound to the main looper, so every tick, and every route() call made from a tick, runs on
     * the UI thread.
     */
    public static final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Receives the index of each opened URL. BmlManager's static initializer installs a
     * RouteCallback here.
     */
    public static RouteCallback callback = null;

    public static void setIntervalMs(int timeMs) {
        intervalMs.set(timeMs);
    }

    public static void setCallback(RouteCallback callback) {
        AutoRouter.callback = callback;
    }

    public static void resetIndex() {
        curIndex.set(0);
    }

    /**
     * Copies the elements, so later changes to the caller's list do not reach the rotation.
     */
    public static void setUrls(ArrayList url) {
        urls.clear();
        urls.addAll(url);
    }

    /**
     * Each call posts its own runnable, so calling start() twice runs two loops. stop() removes
     * every queued tick, so a start() after it runs one loop.
     */
    public static void start() {
        // Set before posting so the first tick passes its running check.
        running.set(true);
        handler.post(new Runnable() {
            @Override
            public void run() {
                // A tick that stop() could not remove exits here without reposting.
                if (!running.get()) {
                    return;
                }
                try {
                    synchronized (this) {
                        // Wraps after the last URL and also covers a list shortened by setUrls
                        // while running. With four URLs, the tick after index 3 finds 4 and
                        // restarts at 0.
                        if (curIndex.get() >= urls.size()) {
                            curIndex.set(0);
                        }
                        SailorUtils.logWarnFormattedTagged("AutoRouterUtil", "Interval running! curIndex=" + curIndex.get());
                        // With an empty list this get throws, the catch below logs it, and no next
                        // tick is posted, so the loop ends.
                        route((String) urls.get(curIndex.get()));
                        if (callback != null) {
                            // getAndIncrement hands the callback the index just opened and
                            // advances for the next tick, so a value of 0 marks the start of a
                            // round.
                            callback.onReceiveValue(curIndex.getAndIncrement());
                        }
                        // Reached only when the steps above did not throw. An exception skips it,
                        // and the loop stays stopped until start() is called again.
                        handler.postDelayed(this, intervalMs.get());
                    }
                } catch (Exception e) {
                    SailorUtils.logWarnFormattedTagged("AutoTestUtil", ErrorMessageAndFileSteps.appendMessage(e, new StringBuilder("Execute failed! e=")));
                }
            }
        });
    }

    /**
     * Opens url from the current foreground activity, finishes that activity unless it is the main
     * tab screen, and broadcasts a home refresh when url is the home link. Nothing happens when no
     * activity is tracked.
     */
    public static void route(String url) {
        try {
            Activity activity = ActivityTracker.INSTANCE.getCurrentActivity();
            if (activity != null) {
                FoundationRouter.open(activity, url);
                // Pages opened by earlier ticks are finished as each new one opens, while the main
                // tab screen is kept.
                if (!activity.getLocalClassName().contains("MainTabActivity")) {
                    SailorUtils.logWarnFormattedTagged("AutoRouterUtil", "AutoTestUtil: Activity销毁: " + activity);
                    activity.finish();
                }
                if ("sailorc://app.example/home".equals(url)) {
                    SailorUtils.logWarnWithTagCopy("AutoRouterUtil", "AutoTestUtil: 重新进入首页， 发送广播刷新数据");
                    // Sent through the app-local broadcast manager; receivers registered for this
                    // action refresh the home data.
                    Intent intent = new Intent("refresh_home_action");
                    LocalBroadcastManager.getInstance(PushLogger.getContext()).sendBroadcast(intent);
                }
            }
        } catch (Exception e) {
            // Failures are logged and swallowed here, so a bad link does not reach the tick's
            // catch and the loop keeps reposting.
            SailorUtils.logWarnFormattedTagged("AutoRouterUtil", ErrorMessageAndFileSteps.appendMessage(e, new StringBuilder("Jump failed: ")));
        }
    }

    public static void stop() {
        running.set(false);
        // Passing null removes all pending runnables and messages on this handler, which drops the
        // queued ticks of every loop start() began.
        handler.removeCallbacksAndMessages(null);
    }
}
