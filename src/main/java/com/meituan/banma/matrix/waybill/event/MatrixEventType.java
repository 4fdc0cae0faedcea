/*
 * A memberless annotation that is kept only in source and is absent at runtime.
 */
package com.meituan.banma.matrix.waybill.event;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface MatrixEventType {
}
