/*
 * Source-retained list codes for waybills still to fetch (10) and to deliver (20).
 */
package com.meituan.banma.matrix.waybill.data;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface WaybillListType {
    public static final int TO_DELIVERY = 20;
    public static final int TO_FETCH = 10;
}
