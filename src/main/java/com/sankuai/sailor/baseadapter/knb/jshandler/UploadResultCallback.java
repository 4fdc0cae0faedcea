/*
 * Turns an image upload result into the page's answer. It reaches the handler through the
 * PermissionResultCallback that started the upload. A successful result sends its data as JSON,
 * and anything else sends an error.
 */
package com.sankuai.sailor.baseadapter.knb.jshandler;

import com.dianping.codelog.Utils.SailorUtils;
import com.sankuai.sailor.infra.base.uploadImage.huaweiCloud.HuaweiImageUploader;
import com.sankuai.sailor.infra.base.uploadImage.huaweiCloud.HuaweiUploadResult;
import com.sankuai.waimai.mach.utils.GsonUtils;

public final class UploadResultCallback implements HuaweiImageUploader.HuaweiUploadCallback {

    private final PermissionResultCallback permissionCallback;

    public UploadResultCallback(PermissionResultCallback permissionCallback) {
        this.permissionCallback = permissionCallback;
    }

    @Override
    public void onUploadResult(HuaweiUploadResult result) {
        SailorUtils.logWarnWithTagCopy("uploadPhoto", "huawei upload result " + result);
        PermissionResultCallback callback = permissionCallback;
        // A null result gets a plain error message with no code.
        if (result == null) {
            callback.handler.jsCallbackErrorMsg("upload result is null.");
        } else {
            int code = result.code;
            // Success needs both code 0 and data; code 0 with null data goes to the error branch
            // as jsCallbackError(0, message).
            if (code == 0 && result.data != null) {
                callback.handler.jsCallback(GsonUtils.newGson().toJson(result.data));
            } else {
                callback.handler.jsCallbackError(code, result.message);
            }
        }
    }
}
