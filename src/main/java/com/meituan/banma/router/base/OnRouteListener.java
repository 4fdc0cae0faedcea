/*
 * Receives a routing result: a success message, or a failure message with a code.
 */
package com.meituan.banma.router.base;

import androidx.annotation.NonNull;

public interface OnRouteListener {

    void onSuccess(@NonNull String successMsg);

    void onError(@NonNull String failMsg, int errCode);

}
