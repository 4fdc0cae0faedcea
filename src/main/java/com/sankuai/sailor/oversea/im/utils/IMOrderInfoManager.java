/*
 * Caches order info per key as one JSON map stored under im_order_info. Each call reads and parses
 * the whole map, changes it, and writes the whole map back. saveOrderInfo gives each parsed entry
 * an expiry 60 hours ahead of server time. removeExpiredOrderInfo drops entries whose expiry has
 * passed, and getShopSeq reads one entry. The single instance registers itself with
 * IMOrderInfoRegistry when it is built.
 */
package com.sankuai.sailor.oversea.im.utils;

import android.text.TextUtils;

import androidx.camera.camera2.internal.ErrorMessageAndFileSteps;

import com.google.gson.Gson;
import com.meituan.android.cipstorage.CipStorage;
import com.sankuai.sailor.infra.commons.im.IMOrderInfoProvider;
import com.sankuai.sailor.infra.commons.im.IMOrderInfoRegistry;
import com.sankuai.sailor.oversea.im.call.kit.CallKitConfig;
import com.sankuai.sailor.oversea.im.utils.bean.IMOrderInfo;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * IM订单信息缓存管理类
 */
public final class IMOrderInfoManager implements IMOrderInfoProvider {
    public final CipStorage cipStorage;
    public final Gson gson;

    public IMOrderInfoManager() {
        cipStorage = CipStorage.getInstance(com.dianping.base.push.pushservice.ApplicationContextHolder.getContext(), 1, "channel_im_order_info");
        gson = new Gson();
        // Registration happens in the constructor, so it runs once, when SingletonHolder is first
        // loaded by getInstance.
        IMOrderInfoRegistry.Holder.INSTANCE.register(this);
    }

    /**
     * Sender names may be shown exactly when CallKitConfig.isBrazilRegion() is false.
     */
    public static boolean canShowSenderName() {
        return !CallKitConfig.INSTANCE.isBrazilRegion();
    }

    public static IMOrderInfoManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * Holder idiom: the instance is built lazily on the first getInstance call.
     */
    public static final class SingletonHolder {
        public static final IMOrderInfoManager INSTANCE = new IMOrderInfoManager();
    }

    /**
     * 移除过期的订单信息
     */
    public void removeExpiredOrderInfo() {
        Map<String, IMOrderInfo> orderInfoMap = getAllOrderInfo();
        // If nothing is stored or the stored data cannot be parsed, storage is left untouched.
        if (orderInfoMap == null || orderInfoMap.isEmpty()) {
            return;
        }

        long currentMs = com.meituan.android.time.ServerClock.currentTimeMillis();

        Iterator<Map.Entry<String, IMOrderInfo>> it = orderInfoMap.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<String, IMOrderInfo> entry = it.next();
            if (entry == null) {
                continue;
            }
            // An entry expires once server time reaches its expireTime; equal values count as
            // expired.
            if (currentMs >= entry.getValue().getExpireTime()) {
                it.remove();
            }
        }
        // The pruned map is written back even when nothing was removed.
        String json = gson.toJson(orderInfoMap);
        cipStorage.putString("im_order_info", json);
    }

    /**
     * 获取所有订单信息
     */
    public Map<String, IMOrderInfo> getAllOrderInfo() {
        String json = cipStorage.getString("im_order_info", "");
        if (TextUtils.isEmpty(json)) {
            // Null, not an empty map, means nothing is stored; a parse failure also returns null
            // after logging.
            return null;
        }
        try {
            // The TypeToken subclass keeps the generic map type, so values parse as IMOrderInfo.
            return gson.fromJson(json, new OrderInfoTypeToken().getType());
        } catch (Exception e) {
            com.dianping.codelog.Utils.SLLogger.warn("IMOrderInfoManager", ErrorMessageAndFileSteps.appendMessage(e, new StringBuilder("getAllOrderInfo ")), e);
            return null;
        }
    }

    // 获取订单 seq
    public String getShopSeq(String journeyId) {
        if (TextUtils.isEmpty(journeyId)) {
            // An empty id, a missing map or an unknown id all return the empty string; a found
            // entry returns its shopSeq as stored.
            return "";
        }
        Map<String, IMOrderInfo> orderInfo = getAllOrderInfo();
        if (orderInfo == null || orderInfo.isEmpty()) {
            return "";
        }
        IMOrderInfo imOrderInfo = orderInfo.get(journeyId);
        if (imOrderInfo != null) {
            return imOrderInfo.getShopSeq();
        }
        return "";
    }


    /**
     * 保存收到的订单信息
     */
    @Override
    public void saveOrderInfo(HashMap<String, String> hashMap) {
        if (hashMap.isEmpty()) {
            return;
        }

        Map<String, IMOrderInfo> orderInfoMap = getAllOrderInfo();
        if (orderInfoMap == null) {
            orderInfoMap = new HashMap<>();
        }
        for (Map.Entry<String, String> entry : hashMap.entrySet()) {
            try {
                String mapKey = entry.getKey();
                String value = entry.getValue();
                // Each value is expected to be a JSON object. One that fails is logged and
                // skipped, while the other entries are still saved.
                IMOrderInfo orderInfo = gson.fromJson(value, IMOrderInfo.class);
                long cts = com.meituan.android.time.ServerClock.currentTimeMillis();
                // 60 小时后过期
                orderInfo.setExpireTime(cts + 216000000L);
                // An existing key is replaced and its expiry reset.
                orderInfoMap.put(mapKey, orderInfo);
            } catch (Exception e) {
                com.dianping.codelog.Utils.SLLogger.warn("IMOrderInfoManager", ErrorMessageAndFileSteps.appendMessage(e, new StringBuilder("saveOrderInfo ")), e);
            }
        }
        String json = gson.toJson(orderInfoMap);
        cipStorage.putString("im_order_info", json);
    }
}
