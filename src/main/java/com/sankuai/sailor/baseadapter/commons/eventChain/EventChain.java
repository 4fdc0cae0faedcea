/*
 * Tracks a multi-step flow named by category and key, kept in EventChainRegistry under a
 * category_key string while it is live. Each advanceStep records the step and time and restarts a
 * 600-second RxJava timer; if no further step arrives first, TimeoutSubscriber reports a timeout
 * event. finish and reportException both call release, which cancels the timer and unregisters the
 * chain, and reportException then uploads an exp_ event.
 */
package com.sankuai.sailor.baseadapter.commons.eventChain;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.camera.video.EncoderFactoryAndStringSteps;

import com.dianping.codelog.Utils.SailorUtils;
import com.dianping.nvtunnelkit.ext.TunnelHelper2;
import com.sankuai.sailor.baseadapter.commons.api.ServiceLocator;
import com.sankuai.sailor.baseadapter.commons.api.ShopIdProvider;
import com.sankuai.sailor.infra.base.exceptionReport.ExceptionLogUploader;
import com.sankuai.sailor.infra.base.exceptionReport.data.ExceptionParam;
import com.sankuai.sailor.infra.provider.ProviderRegistry;
import com.sankuai.waimai.foundation.utils.StringUtils2;

import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.Subscription;

public final class EventChain {
    public final String category;
    public final String key;
    /**
     * Name of the most recent step; it begins as create and becomes part of the exp_ and timeout_
     * event names.
     */
    public String lastStep;
    /**
     * Wall-clock milliseconds of the last step change, used by TimeoutSubscriber to compute the
     * seconds spent on the last step.
     */
    public long lastUpdateTime;

    public Subscription timeoutSubscription;

    /**
     * Building a chain does not register it; only getOrCreate puts it into the registry.
     */
    public EventChain(String category, String key) {
        this.category = category;
        this.key = key;
        this.lastStep = "create";
        this.lastUpdateTime = System.currentTimeMillis();
    }

    // Returns the chain registered under this category and key, registering a new one if absent
    public static EventChain getOrCreate(String category, String key) {
        EventChain eventChain = new EventChain(category, key);
        String chainKey = eventChain.buildKey();
        // Locking the registry class makes lookup and put atomic among getOrCreate callers, so
        // callers with the same key share one chain.
        synchronized (EventChainRegistry.class) {
            EventChain existing = EventChainRegistry.chains.get(chainKey);
            if (existing != null) {
                return existing;
            }
            EncoderFactoryAndStringSteps.logJoined("create event chain: ", chainKey, "EventChainManager");
            EventChainRegistry.chains.put(chainKey, eventChain);
            return eventChain;
        }
    }

    /**
     * Unregisters the chain and cancels its timer without uploading anything; only a warning log
     * is written, e.g. "k1 finish,step:finish" for key k1.
     */
    public final void finish() {
        this.lastStep = "finish";
        this.lastUpdateTime = System.currentTimeMillis();
        release();
        final String logMessage = key + " finish," + "step:" + "finish";
        SailorUtils.logWarnWithTagCopy("EventChain", logMessage);
    }

    /**
     * Joins category and key with an underscore after the defaultIfEmpty fallbacks, so category
     * pay and key 42 give pay_42.
     */
    public String buildKey() {
        return androidx.camera.core.impl.utils.VideoEventAndStringSteps.concat(StringUtils2.defaultIfEmpty(category, "NullCategory"),
                "_",
                StringUtils2.defaultIfEmpty(key, "NullKey"));
    }

    /**
     * Removal is by key string, so it drops whatever chain is currently mapped under that key.
     */
    public void release() {
        if (timeoutSubscription != null && !timeoutSubscription.isUnsubscribed()) {
            timeoutSubscription.unsubscribe();
        }
        String chainKey = buildKey();
        if (!TextUtils.isEmpty(chainKey)) {
            EventChainRegistry.chains.remove(chainKey);
        }
    }

    public void reportException(@NonNull String step, String expInfo) {
        this.lastStep = step;
        this.lastUpdateTime = System.currentTimeMillis();

        String detail;
        try {
            JSONObject json = new JSONObject()
                    .put("category", category)
                    .put("key", key)
                    .put("step", lastStep)
                    .put("exp_info", StringUtils2.nullToEmpty(expInfo));
            detail = json.toString();
        } catch (JSONException e) {
            SailorUtils.logWarnThrowable("reportException json error", e);
            detail = e.getMessage();
        }
        // Releasing before reporting cancels the timer, so a later timeout does not report this
        // chain again; step decode uploads as exp_decode.
        release();
        reportEvent("exp_" + lastStep, detail);
    }

    /**
     * Uploads one warn-level record with category EventChain, a secondary category built by
     * TunnelHelper2 from the chain category and event name, the top activity name as page url, and
     * the detail string in the page id slot.
     */
    public void reportEvent(String eventName, String detail) {
        SailorUtils.logWarnWithTagCopy("EventChain", "report exp: " + eventName + ", detail: " + detail);
        ExceptionParam.ExceptionParamBuilder builder = ExceptionLogUploader.buildBaseRecord();
        builder.setCategory("EventChain");
        TunnelHelper2 tunnelHelper = new TunnelHelper2(category);
        tunnelHelper.appendSegment(eventName);
        builder.setSecCategory(tunnelHelper.buildString());
        String curPageUrl = ProviderRegistry.getInstance().getActivityProvider().getTopActivityName();
        builder.setPageUrl(curPageUrl);
        builder.setLevel("warn");
        builder.setPageId(detail);

        JSONObject dynamicMetric;
        try {
            dynamicMetric = ExceptionLogUploader.buildDynamicParam("Native").put("event_id", key);
            // shop_id is added only when a ShopIdProvider is registered in ServiceLocator.
            ShopIdProvider shopIdProvider = (ShopIdProvider) ServiceLocator.getInstance()
                    .getService(ShopIdProvider.class);
            if (shopIdProvider != null) {
                dynamicMetric.put("shop_id", shopIdProvider.getShopId());
            }
        } catch (JSONException e) {
            // If building the metric throws, an empty object is sent, which loses event_id as
            // well.
            dynamicMetric = new JSONObject();
        }

        builder.setDynamicMetric(dynamicMetric);
        ExceptionLogUploader.uploadRecord(builder.build());
    }

    public void advanceStep(@NonNull String step) {
        final String logMessage = buildKey() + "," + "step: " + step;
        SailorUtils.logWarnWithTagCopy("EventChain", logMessage);
        this.lastStep = step;
        this.lastUpdateTime = System.currentTimeMillis();
        if (timeoutSubscription != null && !timeoutSubscription.isUnsubscribed()) {
            timeoutSubscription.unsubscribe();
        }
        // Cancelling first means a new step replaces the old timer instead of adding a second; the
        // new one fires 600 seconds after this step on the io scheduler and hands its tick to
        // TimeoutSubscriber.
        final TimeoutSubscriber timeoutSubscriber = new TimeoutSubscriber(this);
        timeoutSubscription = Observable.timer(600L, TimeUnit.SECONDS)
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.schedulers.Schedulers.io())
                .subscribe(timeoutSubscriber);
    }

}
