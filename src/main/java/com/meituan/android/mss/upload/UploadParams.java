/*
 * Carries an upload result to callbacks: model holds the ApiResult and stays null with the
 * no-argument constructor, while the boolean argument is ignored.
 */
package com.meituan.android.mss.upload;

import com.meituan.android.mss.model.ApiResult;

public final class UploadParams {

    /**
     *上传结果回调模型
     */
    public ApiResult model;

    public UploadParams(boolean z) {

    }

    public UploadParams(ApiResult apiResult) {
        this(false);
        this.model = apiResult;
    }

    public UploadParams() {
        this(false);
    }
}
