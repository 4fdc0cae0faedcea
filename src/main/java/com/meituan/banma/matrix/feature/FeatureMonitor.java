/*
 * Decides which feature value updates are worth announcing. Names are registered either from a
 * JSON config or one at a time, and each update passed to monitorFeatureChange is matched against
 * them after underscore-plus-digit waybill suffixes are stripped. A matched update is posted as a
 * featureChanged event only when it differs from the last value kept for that exact feature name.
 * When the blacklist strategy is on, unmatched names are remembered so later updates return early,
 * and registering a matching name later lifts them again. One instance is shared through Holder,
 * so this state is process wide.
 */
package com.meituan.banma.matrix.feature;

import android.text.TextUtils;
import android.util.ArrayMap;

import com.dianping.networklog.protocol.SetFactory;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.meituan.banma.base.common.log.LogUtils;
import com.meituan.banma.matrix.algdeploy.event.AlgEvent;
import com.meituan.banma.matrix.base.event.MatrixEventBus;
import com.meituan.banma.matrix.feature.pool.FeatureWrapper;
import com.meituan.banma.matrix.utils.IotJson;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

/**
 * FeatureMonitor 监听已注册特征的变化情况，当特征值变化之后会通过 MatrixEventBus 抛出一个
 * 名为 "featureChanged" 的 AlgEvent.DaBaiEvent 事件
 *
 *  ## 注册方式：featureChanged 对应以逗号分隔的特征名字符串，cloudFeatures 对应云端特征数组
 *
 *  ## 特征名后缀 "_[*]" 表示观察所有 waybillId 的该特征变化
 */

public class FeatureMonitor {

    private static final String TAG = "FeatureMonitor";

    public static final String CLOUD_FEATURES_KEY = "cloudFeatures";
    public static final String FEATURE_CHANGED_KEY = "featureChanged";
    public static final String FEATURE_CHANGED_KEY_SPILT = ",";
    /**
     * Registering "speed_[*]" stores "speed", which then matches updates such as "speed_12" once
     * their suffix is stripped.
     */
    public static final String FEATURE_CHANGED_WILD_CARD = "_[*]";
    /**
     * Used to strip waybill suffixes when the blacklist strategy is off, so "eta_42" becomes
     * "eta".
     */
    public static final String FEATURE_WAYBILLID_REGEX = "[_][0-9]+";
    public static final char   CHAR_UNDERLINE = '_';


    private Set<String> mFeatureChangedSet;//注册的特征名只会增加
    /**
     * Holds raw names with their suffix still attached; an entry is dropped when a key it strips
     * to is registered.
     */
    private Set<String> mFeatureChangedBlackSet;//未注册而上报的特征名
    /**
     * Last wrapped value per full feature name, suffix included; entries are only replaced here,
     * never removed.
     */
    private ArrayMap<String, FeatureWrapper> mFeatureMonitorMap;

    private FeatureMonitor() {
        mFeatureChangedSet = SetFactory.newSet();
        mFeatureChangedBlackSet = SetFactory.newSet();
        mFeatureMonitorMap = new ArrayMap<>();
    }

    public static class Holder {
        private static FeatureMonitor instance = new FeatureMonitor();

        private Holder() {}
    }

    public static FeatureMonitor getInstance() {
        return Holder.instance;
    }

    /**
     * Items are not trimmed, so "a, b" registers " b" with its leading space.
     */
    private void registerFeatureMonitor(String featureMonitor) {
        if (TextUtils.isEmpty(featureMonitor)) {
            return;
        }
        String[] featureMonitorArray = featureMonitor.split(FEATURE_CHANGED_KEY_SPILT);
        for (String featureItem: featureMonitorArray) {
            registerFeatureKey(featureItem);
        }
    }

    public void registerFeatureKey(String featureMonitor) {
        if (TextUtils.isEmpty(featureMonitor)) {
            return;
        }
        featureMonitor = featureMonitor.replace(FEATURE_CHANGED_WILD_CARD, "");
        mFeatureChangedSet.add(featureMonitor);
        // Any blacklisted name that strips to the newly registered key is dropped, so its next
        // update is checked again instead of being skipped. The iterator's remove is used because
        // the set changes while it is being walked.
        if (this.featureMonitorBlackListStrategySwitch()) {
            Iterator<String> blackIterator = mFeatureChangedBlackSet.iterator();
            while (blackIterator.hasNext()) {
                if (featureMonitor.equals(replaceWaybillNo(blackIterator.next()))) {
                    blackIterator.remove();
                }
            }
        }
    }

    private boolean hasMonitorChangedFeature() {
        return FeatureMonitor.this.mFeatureChangedSet != null && FeatureMonitor.this.mFeatureChangedSet.size() >= 1;
    }

    /**
    * 监听注册的featureMonitor  抛出的featureChanged DaBaiEvent事件
    *
    */
    public void monitorFeatureChange(final String feature, final Object value) {
        // The global switch is checked first, so with it off nothing is recorded, blacklisted or
        // posted.
        if (!FeatureManager.getInstance().featureKVConfig.isFeatureChangeMonitorSwitchOpen()) {
            return;
        }
        if (!hasMonitorChangedFeature() || TextUtils.isEmpty(feature) || value == null) {
            return;
        }
        if (this.featureMonitorBlackListStrategySwitch() && mFeatureChangedBlackSet.contains(feature)) {
            //非法特征
            return;
        }
        // Both branches strip the waybill suffix, so "eta_42" gives "eta", which is then looked up
        // among the registered keys.
        String waybillId = this.featureMonitorBlackListStrategySwitch() ? replaceWaybillNo(feature) : feature.replaceAll(FEATURE_WAYBILLID_REGEX, "");
        if (!mFeatureChangedSet.contains(waybillId)) {
            //如果没有注册，则之后加入过滤black 名单, black list记录黑名单上报的特征值
            if (this.featureMonitorBlackListStrategySwitch()) {
                mFeatureChangedBlackSet.add(feature);
            }
            return;
        }
        boolean isFeatureChanged = false;
        FeatureWrapper featureWrapper = new FeatureWrapper(feature, value);
        // The first time a full name is seen always counts as a change; after that FeatureWrapper
        // equality decides, so repeated equal values post nothing.
        if (!mFeatureMonitorMap.containsKey(feature)) {
            isFeatureChanged = true;
        } else if (!mFeatureMonitorMap.get(feature).equals(featureWrapper)) {
            isFeatureChanged = true;
        }

        if(isFeatureChanged) {
            // The map is updated before posting so the next call compares against this value.
            mFeatureMonitorMap.put(feature, featureWrapper);
            HashMap<String, Object> map = new HashMap<>();
            map.put(feature, value);
            MatrixEventBus.getInstance().postEventWithoutIpc(new AlgEvent.DaBaiEvent(FEATURE_CHANGED_KEY, map, 1));
        }
    }

    private boolean featureMonitorBlackListStrategySwitch() {
        return FeatureManager.getInstance().featureKVConfig.FEATURE_MONITOR_BLACK_STRATEGY_SWITCH == 1;
    }

    /**
     * Removes each underscore that is directly followed by digits, together with that digit run,
     * and keeps other underscores. Trace "a_12_b": 'a' is kept; the first '_' sets postDigitIndex
     * to 1 and is skipped; '1' and '2' are skipped through postUnderline; the second '_' is kept
     * because 'b' follows, giving "a_b". A digit not preceded by a skipped character is kept, as
     * in "a1". Any error is logged and the input is returned unchanged.
     */
    private String replaceWaybillNo(String fromString) {
        try {
            if (fromString == null || fromString.length() == 0) {
                return fromString;
            }

            StringBuilder builderStr = new StringBuilder();
            int length = fromString.length();
            int postDigitIndex = -1;
            int postUnderline = -1;
            for (int i = 0; i < length; i++) {
                char curChar = fromString.charAt(i);
                if (!Character.isDigit(curChar)) {
                    //非数值，走过滤流程
                    if (CHAR_UNDERLINE != curChar) {
                        //非下划线，直接追加
                        builderStr.append(curChar);
                        continue;
                    }
                    //遇到下划线，检查下一位是否是数字
                    int nextIndex = i + 1;
                    if (nextIndex < length && Character.isDigit(fromString.charAt(nextIndex))) {
                        //如果下一位是数字，则记录索引位置，因为要跳过“下划线+数字序列”
                        postDigitIndex = i;
                        continue;
                    }
                    //如果下一位非数字，直接追加下划线
                    builderStr.append(curChar);
                } else { //数值，走过滤流程
                    //检查前一位是否是过滤的数值序列，如果是直接跳过，不追加
                    int preIndex = i - 1;
                    // preIndex matches postDigitIndex for the first digit after the underscore and
                    // postUnderline for each following digit, which chains the skip through the
                    // whole run.
                    if (i > 0 && (preIndex == postDigitIndex || preIndex == postUnderline)) {
                        postUnderline = i;
                        continue;
                    }
                    //不是过滤的数值序列，追加数值
                    builderStr.append(curChar);
                    //重置位置索引
                    postDigitIndex = postUnderline = -1;
                }
            }
            return builderStr.toString();
        } catch (Throwable t) {
            LogUtils.et(TAG, t);
        }

        return fromString;
    }

    /**
     * 解析特征配置信息：
     * 1.JSON 对象中 featureChanged 为以逗号分隔的监听特征名，cloudFeatures 为云端特征数组
     * 2.JSON 数组整体作为云端特征注册
     */
    public void registerFeature(String localParams) {
        if (TextUtils.isEmpty(localParams)) {
            return;
        }
        JsonElement localParamsElement = IotJson.parse(localParams);
        if (localParamsElement == null) {
            return;
        }
        if (localParamsElement.isJsonObject()) {
            JsonObject clibBean = localParamsElement.getAsJsonObject();
            if (clibBean == null) {
                return;
            }
            JsonElement featureMonitorElement = clibBean.get(FeatureMonitor.FEATURE_CHANGED_KEY);
            if (featureMonitorElement != null && featureMonitorElement.isJsonPrimitive() && featureMonitorElement.getAsJsonPrimitive().isString()) {
                registerFeatureMonitor(featureMonitorElement.getAsString());
            }
            JsonElement cloudFeaturesElement = clibBean.get(CLOUD_FEATURES_KEY);
            if (cloudFeaturesElement != null && cloudFeaturesElement.isJsonArray() && cloudFeaturesElement.getAsJsonArray() != null) {
                FeatureCloudProxy.getInstance().registerCloudFeature(cloudFeaturesElement.getAsJsonArray().toString());
            }
        } else if (localParamsElement.isJsonArray()) {
            FeatureCloudProxy.getInstance().registerCloudFeature(localParams);
        }
    }

}
