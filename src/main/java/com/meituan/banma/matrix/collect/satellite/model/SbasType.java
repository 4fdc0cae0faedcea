package com.meituan.banma.matrix.collect.satellite.model;

/**
 * SBAS augmentation system by region; UNKNOWN when none of these applies.
 */
public enum  SbasType {
    WAAS,// 美国
    EGNOS,//欧洲大陆及周边地区
    GAGAN,//印度
    MSAS,//日本
    SDCM,//俄罗斯
    SNAS,//中国
    SACCSA,//中南美洲及加勒比
    UNKNOWN//未知
}
