package com.meituan.banma.matrix.collect.satellite.model;

/**
 * Satellite constellation; UNKNOWN marks a system none of the other values names.
 */
public enum  GnssType {
    NAVSTAR,// 美国GPS
    GLONASS,// 俄罗斯
    GALILEO,// 欧盟
    QZSS,// 日本
    BEIDOU,// 中国北斗
    IRNSS,// 印度
    SBAS,// 静止轨道卫星
    UNKNOWN// 未知系统
}
