/*
 * Groups plain data holders for location details: mall, AOI, POI and open-city records. Each is a
 * public static nested class marked @MsiSupport, with public fields and no behaviour.
 * GetLocationResponse copies OpenCity fields one by one and appends AoiInfo and PoiInfo lists.
 * Fields that are never assigned stay at Java defaults, so numeric ones read 0 and String ones
 * read null.
 */
package com.meituan.msi.api.location;

import com.meituan.msi.annotations.MsiSupport;

/**
 * Declared final and holding only nested types, the outer class serves purely as a namespace.
 */
public final class MsiLocation {
    /*
     * 商场信息
     */
    @MsiSupport
    public static class Mall {
        /*
         * id
         */
        public String id;

        /*
         * 名称
         */
        public String name;

        /*
         * 权重
         */
        public String weight;

        /*
         * 类型
         */
        public String type;

        /*
         * id类型
         */
        public String idtype;

        /*
         * 楼层
         */
        public String floor;
    }

    /*
     * AOI信息
     */
    @MsiSupport
    public static class AoiInfo {
        /*
         * 经纬度 拼接
         */
        public String location;

        /*
         * id
         */
        public long id;

        /*
         * 名称
         */
        public String name;

        /*
         * 类型
         */
        public String type;

        /*
         * 距离
         */
        public double distance;
    }

    /*
     * POI信息
     */
    @MsiSupport
    public static class PoiInfo {
        /*
         * 经纬度 拼接
         */
        public String location;
        /*
         * id
         */
        public long id;

        /*
         * 名称
         */
        public String name;

        /*
         * 距离
         */
        public double distance;

        /*
         * poi 类型
         */
        public String type;

        /*
         * poi 所在的商区的Id
         */
        public String pId;

        /*
         * poi 商区名称
         */
        public String pName;

        public String pNewTypeName;

        /**
         * poi 所在的商区的Id
         */
        public String pMtId;

        /**
         * poi 所在的商区的dpId
         */
        public String pDpId;
    }

    /*
     * OpenCity 信息
     */
    @MsiSupport
    public static class OpenCity {
        /*
         * dp 拼音名
         */
        public String dpPinyin;
        /*
         * 原始的城市Id
         */
        public long originCityId;
        /*
         * dp 城市名
         */
        public String dpName;

        /*
         * 城市名称
         */
        public String name;
        /**
         * dp 区Id
         */
        public String dpDistrictId;

        /**
         * 城市Id
         */
        public long mtId;

        /**
         * dp 城市ID
         */
        public long dpId;

        /**
         * 前台城市ID
         */
        public long frontAreaId;

        /**
         * 前台城市名
         */
        public String frontAreaName;

        /**
         * 城市拼音
         */
        public String pinyin;

        /**
         * 区Id
         */
        public long districtId;

        /**
         * 城市的大小
         */
        public String mtLevel;
    }
}
