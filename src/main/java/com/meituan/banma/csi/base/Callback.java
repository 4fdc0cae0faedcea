/*
 * Result sink for a CSI call: either a nullable success value or a CsiError.
 */
package com.meituan.banma.csi.base;

import androidx.annotation.Nullable;

public interface Callback<T> {
    void onSuccess(@Nullable T t);

    void onFail(CsiError error);
}
