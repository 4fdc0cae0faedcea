package com.meituan.passport.pojo;

/**
 * Remote feature switches of passport.
 */
public class FeatureBean {
    public boolean enableYodaConfig;
}
