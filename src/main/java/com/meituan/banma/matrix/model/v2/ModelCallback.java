/*
 * Gets a request's outcome: a failure with a message, or model info flagged as cached.
 */
package com.meituan.banma.matrix.model.v2;

import com.meituan.banma.matrix.model.bean.ModelInfo;

public interface ModelCallback {
    void onFail(ModelInfo modelInfo, String errorMsg);

    void onSuccess(ModelInfo modelInfo, boolean isCache);
}
