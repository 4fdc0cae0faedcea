/*
 * Model-list response bean: a map of BmModelData keyed by string, an ExtraInfo holding per-waybill
 * AOI entries, and blacklist items, each with a type and operator codes. The @Keep annotations ask
 * the shrinker to retain the nested ExtraInfo and Info classes.
 */
package com.meituan.banma.matrix.model.bean;

import androidx.annotation.Keep;

import com.meituan.banma.base.common.model.BaseBean;

import java.util.List;
import java.util.Map;

public class BmModelList extends BaseBean {
    public Map<String, BmModelData> resultList;
    // 扩展信息
    public ExtraInfo extraList;

    public List<BlackItem> blackList;

    public static class BlackItem extends BaseBean {
        public int type;
        public List<String> operatorCodes;
    }
    @Keep
    public static class ExtraInfo {
        List<Info> aoi;
        /**
         * Linear scan that returns the first entry with a matching waybill id, or null when the
         * list is null, empty or has no match.
         */
        public Info get(long waybillId) {
            if (aoi == null || aoi.size() == 0) {
                return null;
            }
            for (Info info : aoi) {
                if (info.waybillId == waybillId) {
                    return info;
                }
            }
            return null;
        }
    }
    @Keep
    public static class Info {
        public long waybillId;
        public int deliPotFlag;
        public long shopAoiId;
        public String shopAoiInfo;

        public long aoiId;
        public String aoiInfo;
    }

}
