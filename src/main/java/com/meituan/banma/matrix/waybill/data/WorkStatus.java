/*
 * Source-retained rider work states; CommonDispatcher compares workStatus() with the literal 0,
 * which is STATUS_OFF.
 */
package com.meituan.banma.matrix.waybill.data;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface WorkStatus {
    public static final int STATUS_BUSY = 2;
    public static final int STATUS_OFF = 0;
    public static final int STATUS_ON = 1;
}
