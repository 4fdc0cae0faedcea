package com.meituan.banma.matrix.waybill.data;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Source retention only: the annotation is gone after compilation, and values are plain ints.
 */
@Retention(RetentionPolicy.SOURCE)
public @interface LocationType {
    int DEPOT = 3;
    int POI = 2;
    int USER = 1;
}
