package com.meituan.banma.matrix.collect.satellite.model;

/**
 * Known satellite names; UNKNOWN covers any satellite not listed here.
 */
public enum  SatelliteName {
    ANIK,// 安尼克
    GALAXY_15,// 银河15
    INMARSAT_3F2,// 国际海事卫星3F2
    INMARSAT_3F5,// 国际海事卫星3F5
    INMARSAT_4F3,// 国际海事卫星4F3
    SES_5,// SES卫星
    ASTRA_5B,// ASTRA卫星
    GEO5,// GEO5 卫星
    UNKNOWN// 未知卫星
}
