/*
 * Static lookup table from integer codes to text labels. The numeric prefix on each label splits
 * the codes into groups 1, 2 and 3. Code 54 carries the 2 prefix even though it follows the codes
 * of group 3.
 */
package com.meituan.android.common.locate.displacement;

import java.util.HashMap;

public class DisplacementLabels {

    /**
     * Keys are autoboxed Integers, so a lookup must pass an int or Integer, not a long. Codes 15
     * to 19 and any other unlisted code have no entry, and get returns null for them.
     */
    public static final HashMap<Integer, String> LABELS;

    static {
        // Filled once in the static initializer when the class loads, so the full table exists
        // before any caller reads LABELS.
        LABELS = new HashMap<>();
        LABELS.put(1, "1-位移判断粒度");
        LABELS.put(2, "1-位移判断距离阈值");
        LABELS.put(3, "1-快速定位点感知信息");
        LABELS.put(4, "1-完整定位点感知信息");
        LABELS.put(5, "1-快速点和完整点的距离");
        LABELS.put(6, "1-方法结束时耗时");
        LABELS.put(7, "1-距离判断策略");
        LABELS.put(8, "1-结果");
        LABELS.put(9, "1-原因");
        LABELS.put(10, "1-快速定位点信息");
        LABELS.put(11, "1-完整定位点信息");
        LABELS.put(12, "1-bizName");
        LABELS.put(13, "1-是否比较poi信息");
        LABELS.put(14, "1-是否比较aoi信息");
        LABELS.put(20, "2-输入旧点信息");
        LABELS.put(21, "2-输入新的信息");
        LABELS.put(22, "2-输入两点距离");
        LABELS.put(23, "2-输入两点时间差");
        LABELS.put(24, "2-是否位移");
        LABELS.put(25, "2-原因");
        LABELS.put(26, "2-过滤前列表一长度");
        LABELS.put(27, "2-过滤前列表二长度");
        LABELS.put(28, "2-查找Db耗时");
        LABELS.put(29, "2-方法结束时耗时");
        LABELS.put(30, "2-计算相似度前耗时");
        LABELS.put(31, "2-过滤后列表一长度");
        LABELS.put(32, "2-过滤后列表二长度");
        LABELS.put(33, "2-isSimilar结果");
        LABELS.put(34, "2-isSimilar原因");
        LABELS.put(35, "2-wifiListLengthDiffAbs");
        LABELS.put(36, "2-sameWifiCnt");
        LABELS.put(37, "2-wifiRssiMeanDiffAbs");
        LABELS.put(38, "2-sameWifiRatioOfList1");
        LABELS.put(39, "2-sameWifiRatioOfList2");
        LABELS.put(40, "2-sameWifiRssiDiffMean");
        LABELS.put(41, "2-sameWifiIndexDiffMean");
        LABELS.put(42, "2-sameWifiIndexRatioOfList1");
        LABELS.put(43, "2-sameWifiIndexRatioOfList2");
        LABELS.put(44, "2-xgb模型打分");
        LABELS.put(45, "2-bizName");
        LABELS.put(46, "2-输入旧点感知信息");
        LABELS.put(47, "2-输入新点感知信息");
        LABELS.put(48, "2-一级兜底距离和时间阈值");
        LABELS.put(49, "2-列表一wifitype");
        LABELS.put(50, "2-列表二wifitype");
        LABELS.put(51, "3-原相似度结果");
        LABELS.put(52, "3-原相似结果(过滤特殊wifi)");
        LABELS.put(53, "3-新相似结果");
        LABELS.put(54, "2-原始点poi信息");
    }

}
