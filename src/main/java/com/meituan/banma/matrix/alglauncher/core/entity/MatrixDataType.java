/*
 * Source-only type codes shared by tensors: float 1, int 2, byte 3, unknown -1.
 */
package com.meituan.banma.matrix.alglauncher.core.entity;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface MatrixDataType {
    int DATA_TYPE_FLOAT = 1;
    int DATA_TYPE_INT = 1 << 1;
    int DATA_TYPE_BYTE = 3;
    int DATA_TYPE_UNKNOWN = -1;
}
