/*
 * Continues a file upload request once the storage-read permission check answers. On denial it
 * logs and sends the permission error code back to the page. On grant it starts an image upload
 * whose result goes to UploadResultCallback, which reads this object's handler field to answer the
 * page.
 */
package com.sankuai.sailor.baseadapter.knb.jshandler;

import com.dianping.codelog.Utils.SailorUtils;
import com.sankuai.sailor.infra.base.uploadImage.huaweiCloud.HuaweiImageUploader;
import com.sankuai.titans.result.IRequestPermissionCallback;

public final class PermissionResultCallback implements IRequestPermissionCallback {

    /**
     * Package-private so UploadResultCallback can reach the handler that answers the page.
     */
    final SailorUploadFileJsHandler handler;
    private final String contentType;
    private final String fileName;

    public PermissionResultCallback(SailorUploadFileJsHandler handler, String contentType, String fileName) {
        this.handler = handler;
        this.contentType = contentType;
        this.fileName = fileName;
    }

    @Override
    public void onResult(boolean granted, int errorCode) {
        if (!granted) {
            SailorUtils.logWarnFormattedTagged("SailorUploadFileJsHandler",
                    "fail callback exec,permission denied.");
            this.handler.jsCallbackError(errorCode, "read external storage permission denied.");
        } else {
            //实例化Uploader实体类
            HuaweiImageUploader uploader = new HuaweiImageUploader();
            uploader.setFileName(contentType);
            uploader.uploadImage(fileName, new UploadResultCallback(this));
        }
    }
}
