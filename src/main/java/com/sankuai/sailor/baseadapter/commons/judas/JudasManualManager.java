/*
 * Builds and writes manual analytics records through Statistics on the "sailor_d" channel.
 * MPTBuilder produces page view or page disappear records, and EventBuilder produces click, model
 * view, order or generic events. Static factories fill the builder fields and callers add data or
 * labels; commit() or send() then validates the record and picks the writer call. addCommonParams,
 * used by commit() and sendWithParams(), overwrites the deviceLevel and OS keys, plus whatever
 * CommonUtils2 adds for location.
 */
package com.sankuai.sailor.baseadapter.commons.judas;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.IntDef;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dianping.base.push.pushservice.PushLogger;
import com.dianping.codelog.Utils.SailorUtils;
import com.dianping.nvnetwork.cache.CommonUtils2;
import com.meituan.android.common.locate.MtLocation;
import com.meituan.android.common.statistics.Statistics;
import com.meituan.android.common.statistics.entity.EventInfo;
import com.meituan.android.common.statistics.entity.EventName;
import com.meituan.android.common.statistics.utils.AppUtil;
import com.meituan.metrics.util.DeviceUtil;
import com.sankuai.sailor.baseadapter.commons.api.LocationProvider2;
import com.sankuai.sailor.baseadapter.commons.api.ServiceLocator;
import com.sankuai.sailor.infra.provider.ServiceProvider;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * description: 手动打点工具
 */
public final class JudasManualManager {
    /**
     * 创建页面 view 打点事件
     *
     * @param ctx      用于生成 pageInfoKey
     * @param pageName 页面唯一鉴定
     * @return MPTBuilder
     */
    @NonNull
    public static MPTBuilder createPageBuilder(@NonNull Object ctx, @NonNull String pageName) {
        // Passes no initial params and the view type, so commit() on the result writes a page
        // view, not a disappear.
        return newPageBuilder(pageName, null, MPTBuilder.MTP_TYPE_TAG_VIEW, ctx);
    }

    @NonNull
    public static MPTBuilder newPageBuilder(@NonNull String pageName, @Nullable Map<String, Object> params, @MPTBuilder.MtpType int pageType, @NonNull Object ctx) {
        // The page key is generated from ctx once, here, and kept in pageKey for commit().
        return new MPTBuilder(pageName, AppUtil.generatePageInfoKey(ctx), pageType, params);
    }

    /**
     * 点击
     *
     * @param bid         bid
     * @param valCid      val_cid
     * @param pageInfoKey pageInfoKey
     */
    @NonNull
    public static EventBuilder createClickEvent(@NonNull String bid, @NonNull String valCid, @NonNull String pageInfoKey) {
        // Because nm is CLICK, send() writes this as a model click even if pageInfoKey is empty.
        // An empty bid makes send() drop it.
        EventBuilder clickEventBuilder = new EventBuilder(EventName.CLICK, bid);
        clickEventBuilder.eventInfo.val_cid = valCid;
        clickEventBuilder.pageInfoKey = pageInfoKey;
        return clickEventBuilder;
    }

    /**
     * Model展
     *
     * @param bid         bid
     * @param valCid      val_cid
     * @param pageInfoKey pageInfoKey
     */
    @NonNull
    public static EventBuilder createModelViewEvent(@NonNull String bid, @NonNull String valCid, @NonNull String pageInfoKey) {
        // A MODEL_VIEW is written as a model view only with a non-empty pageInfoKey; with an empty
        // one, send() falls back to writeEvent. Call enableMerge() to use the mergeable writer.
        EventBuilder modelViewEventBuilder = new EventBuilder(EventName.MODEL_VIEW, bid);
        modelViewEventBuilder.eventInfo.val_cid = valCid;
        modelViewEventBuilder.pageInfoKey = pageInfoKey;
        return modelViewEventBuilder;
    }

    /**
     * 下单
     *
     * @param valBid      bid
     * @param valOrderId  val_cid
     * @param channelFrom referKey，也用于生成 pageInfoKey
     */
    @NonNull
    public static EventBuilder createOrderEvent(@NonNull String valBid, @NonNull String valOrderId, @NonNull String channelFrom) {
        EventBuilder orderEventBuilder = new EventBuilder(EventName.ORDER, valBid);
        orderEventBuilder.eventInfo.val_cid = valOrderId;
        // A non-empty referKey makes send() also push a tag update keyed by channelFrom, mapping
        // val_cid (here the order id) to the labels plus the bid.
        orderEventBuilder.referKey = channelFrom;
        // Here the page key is generated from the channelFrom string rather than from a page or
        // context object.
        orderEventBuilder.pageInfoKey = AppUtil.generatePageInfoKey(channelFrom);
        return orderEventBuilder;
    }

    /**
     * MPT builder
     */
    public static final class MPTBuilder {
        /**
         * commit() checks this value: 1 writes a page disappear, while 0 or any other value writes
         * a page view.
         */
        public static final int MTP_TYPE_TAG_DISAPPEAR = 1;
        public static final int MTP_TYPE_TAG_VIEW = 0;

        @Retention(RetentionPolicy.SOURCE)
        @IntDef(flag = true, value = {MTP_TYPE_TAG_VIEW, MTP_TYPE_TAG_DISAPPEAR})
        public @interface MtpType {
        }

        /**
         * params may be null. When set, it is copied into data on each commit(), overwriting any
         * keys of the same name added through putData.
         */
        public MPTBuilder(@NonNull String pageName, String pageInfoKey, @MtpType int mtpType, Map params) {
            this.pageName = pageName;
            this.pageType = mtpType;
            this.pageKey = pageInfoKey;
            this.initialParams = params;
        }

        public final String pageName;
        public final int pageType;
        public final String pageKey;

        // 初识化时候传参
        public final Map<String, Object> initialParams;
        /**
         * Holds what is sent with the page record. commit() puts the JSON of data under "custom",
         * then adds the common device and location keys.
         */
        public final HashMap<String, Object> customParams = new HashMap<>();

        /**
         * custom
         */
        public HashMap data;

        /**
         * 提交
         */
        public final void commit() {
            // A page without a name is dropped silently, before initialParams are merged.
            if (TextUtils.isEmpty(pageName)) {
                return;
            }

            if (initialParams != null) {
                getData().putAll(initialParams);
            }

            // Each non-null key of data becomes a JSON field, and null values are written as empty
            // strings. If a put throws, the error is logged and the fields added so far are still
            // sent.
            JSONObject custom = new JSONObject();

            try {
                if (this.getData() != null) {
                    for (String key : this.getData().keySet()) {
                        if (key != null) {
                            Object value = this.getData().get(key);
                            if (value == null) {
                                value = "";
                            }
                            custom.put(key, value);
                        }
                    }
                }
            } catch (JSONException e) {
                SailorUtils.logErrorFormattedThrowable("JudasManualManager", "commitByChannel error " + e.getMessage(), e);
            }
            // customParams is never cleared, so a second commit() rewrites "custom" and the common
            // keys but keeps other entries such as channel_from.
            customParams.put("custom", custom);
            addCommonParams(customParams);
            Statistics.addPageInfo(pageKey, pageName);
            if (MTP_TYPE_TAG_DISAPPEAR == pageType) {
                ServiceProvider.getNetworkProviderConfig().getConfig();
                Statistics.getChannel("sailor_d").writePageDisappear(pageKey, pageName, customParams);
            } else {
                ServiceProvider.getNetworkProviderConfig().getConfig();
                Statistics.getChannel("sailor_d").writePageView(pageKey, pageName, customParams);
            }
        }

        @NonNull
        public final Map<String, Object> getData() {
            if (this.data == null) {
                this.data = new HashMap<>();
            }
            return this.data;
        }

        public final void putData(String key, String value) {
            this.getData().put(key, value);
        }

        /**
         * Sets channel_from directly in customParams, so it is sent outside the custom JSON.
         */
        public final void setChannelFromDefault() {
            this.customParams.put("channel_from", "-999");
        }
    }

    /**
     * 事件builder
     */
    public static final class EventBuilder {
        /**
         * The model view and order writers need this to be non-empty, and so does event_type
         * "click" routing. A CLICK event is written even without it.
         */
        public String pageInfoKey;
        /**
         * When non-empty, send() also updates the tag stored under this key.
         */
        public String referKey;
        /**
         * 事件信息
         */
        @NonNull
        public final EventInfo eventInfo = new EventInfo();
        /**
         * send() assigns this map to eventInfo.val_lab only when it is non-empty. After that the
         * two names share one map.
         */
        @NonNull
        public final HashMap<String, Object> labels = new HashMap<>();

        /**
         * 是否是可合并的事件
         */
        public boolean mergeable;

        public EventBuilder(EventName eventName, String bid) {
            eventInfo.nm = eventName;
            eventInfo.val_bid = bid;
            // 默认mergeable是false
            mergeable = false;
        }

        public final void enableMerge() {
            this.mergeable = true;
        }

        /**
         * 发生打点
         */
        public final void send() {
            ServiceProvider.getNetworkProviderConfig().getConfig();
            // 检查参数
            EventInfo eventInfo = this.eventInfo;

            // The event is dropped without logging if it has no name, is an MGE without
            // event_type, or has an empty bid.
            if (eventInfo.nm == null || (EventName.MGE.equals(eventInfo.nm) && TextUtils.isEmpty(eventInfo.event_type))
                    || TextUtils.isEmpty(eventInfo.val_bid)) {
                return;
            }

            // An empty labels map leaves any val_lab already on eventInfo in place.
            if (!labels.isEmpty()) {
                eventInfo.val_lab = labels;
            }

            // 发送referKey
            if (!TextUtils.isEmpty(referKey)) {
                HashMap<String, Object> hashMap = new HashMap<>();
                // 用于Judas端的Tag处理，第一层是cid，第二层是val_lab，bid
                Map<String, Object> innerMap = eventInfo.val_lab != null ? eventInfo.val_lab : new HashMap<>();
                innerMap.put("bid", eventInfo.val_bid);
                hashMap.put(eventInfo.val_cid, innerMap);
                Statistics.getChannel().updateTag(referKey, null, hashMap);
            }

            //数据打点的合并策略，点击不合并，展示在可合并时合并，订单不合并，其他的不合并
            if (EventName.CLICK.equals(eventInfo.nm) || ("click".equals(eventInfo.event_type) && !TextUtils.isEmpty(pageInfoKey))) {
                if (TextUtils.isEmpty("sailor_d")) {
                    ServiceProvider.getNetworkProviderConfig().getConfig();
                }
                Statistics.getChannel("sailor_d").writeModelClick(pageInfoKey, eventInfo.val_bid, eventInfo.val_lab, eventInfo.val_cid, false);
            } else {
                // Example: a MODEL_VIEW with pageInfoKey "p" and mergeable true goes to
                // writeModeViewMergable. The same event with an empty pageInfoKey fails this test
                // and the order test, so it ends in writeEvent.
                if ((EventName.MODEL_VIEW.equals(eventInfo.nm) || "view".equals(eventInfo.event_type))
                        && !TextUtils.isEmpty(pageInfoKey)) {
                    if (mergeable) {
                        if (TextUtils.isEmpty("sailor_d")) {
                            ServiceProvider.getNetworkProviderConfig().getConfig();
                        }
                        Statistics.getChannel("sailor_d").writeModeViewMergable(pageInfoKey, eventInfo.val_bid, eventInfo.val_lab, eventInfo.val_cid);
                    } else {
                        if (TextUtils.isEmpty("sailor_d")) {
                            ServiceProvider.getNetworkProviderConfig().getConfig();
                        }
                        Statistics.getChannel("sailor_d").writeModelView(pageInfoKey, eventInfo.val_bid, eventInfo.val_lab, eventInfo.val_cid);
                    }
                } else if (EventName.ORDER.equals(eventInfo.nm) && !TextUtils.isEmpty(pageInfoKey)) {
                    if (TextUtils.isEmpty("sailor_d")) {
                        ServiceProvider.getNetworkProviderConfig().getConfig();
                    }
                    Statistics.getChannel("sailor_d").writeBizOrder(pageInfoKey, eventInfo.val_bid, eventInfo.val_lab, eventInfo.val_cid);
                } else {
                    if (TextUtils.isEmpty("sailor_d")) {
                        ServiceProvider.getNetworkProviderConfig().getConfig();
                    }
                    // Catch-all for every other case, including MGE events and views or orders
                    // lacking a pageInfoKey; the whole EventInfo is passed.
                    Statistics.getChannel("sailor_d").writeEvent(pageInfoKey, eventInfo);
                }
            }
        }

        /**
         * Only fills labels: it merges the given map, then overwrites the common device and
         * location keys. It writes nothing itself, so send() must still be called afterwards.
         */
        public final void sendWithParams(Map<String, ?> hashMap) {
            if (hashMap != null && !hashMap.isEmpty()) {
                labels.putAll(hashMap);
            }
            addCommonParams(labels);
        }

    }

    public static void addCommonParams(HashMap<String, Object> hashMap) {
        Context context = PushLogger.getContext();
        hashMap.put("deviceLevel", DeviceUtil.getDeviceLevel(context).name());
        hashMap.put("OS", "Android");

        // Location is optional. With no registered LocationProvider2 or no current location, only
        // deviceLevel and OS are added.
        LocationProvider2 locationProvider2 = (LocationProvider2) ServiceLocator.getInstance().getService(LocationProvider2.class);
        if (locationProvider2 != null) {
            MtLocation mtLocation = locationProvider2.getLocation();
            if (mtLocation != null) {
                String latitude = String.valueOf(mtLocation.getLatitude());
                String longitude = String.valueOf(mtLocation.getLongitude());
                CommonUtils2.putLocationParams(latitude, longitude, hashMap);
            }
        }
    }

}
