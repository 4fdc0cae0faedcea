package com.meituan.sankuai.navisdk.api.inside.model;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * GPS信号质量
 */
@Retention(RetentionPolicy.SOURCE)
public @interface GpsQualityStatus$GpsQualityStatusNaviDef {
}
