/*
 * Source-retained waybill status codes; WaybillData.delivered and fetched test for 50 and 30 as
 * literals, not through these names.
 */
package com.meituan.banma.matrix.waybill.data;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface WaybillStatus {
    public static final int ACCEPTED = 20;
    public static final int CANCELED = 99;
    public static final int DELIVERED = 50;
    public static final int FETCHED = 30;
}
