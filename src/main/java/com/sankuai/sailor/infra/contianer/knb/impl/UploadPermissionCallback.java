/*
 * Finishes uploadPhoto once the storage read permission is known, reusing the result object that
 * uploadPhoto already gave an empty photo array. On denial it fails with the permission error code
 * and shows a toast when a host is present. On grant it hands the parsed localIds, the call's
 * JsBean, the result and the delegate to PhotoUploadTask.
 */
package com.sankuai.sailor.infra.contianer.knb.impl;

import com.dianping.networklog.Logan;
import com.dianping.titans.js.IJSHandlerDelegate;
import com.dianping.titans.js.JsBean;
import com.dianping.titans.js.JsHost;
import com.dianping.titans.js.jshandler.JsHandler;
import com.dianping.titansmodel.TTUploadPhoto;
import com.meituan.passport.UserCenter;
import com.sankuai.meituan.android.knb.util.UIUtil;
import com.sankuai.sailor.infra.contianer.knb.upload.PhotoUploadTask;
import com.sankuai.sailor.infra.middleware.upgrade.CommonUtils2;
import com.sankuai.titans.result.IRequestPermissionCallback;

import java.util.List;

class UploadPermissionCallback implements IRequestPermissionCallback {
    private final TTUploadPhoto photo;
    private final List list;
    private final IJSHandlerDelegate delegate;

    UploadPermissionCallback(TTUploadPhoto resultTTUploadPhoto, IJSHandlerDelegate delegate, List<String> uploadPhotos) {
        this.photo = resultTTUploadPhoto;
        this.delegate = delegate;
        this.list = uploadPhotos;
    }

    @Override
    public void onResult(boolean hasPermission, int errorCode) {
        if (!hasPermission) {
            Logan.w("fail callback exec,permission denied.", 35, new String[]{"uploadPhoto"});
            photo.errorMsg = "read external storage permission denied.";
            photo.errorCode = errorCode;
            // The failure is sent before the toast, so the page gets its reply even when there is
            // no host to show the toast on.
            delegate.failCallback(photo);
            //show hint if  has no permission
            JsHost jsHost = delegate.getJsHost();
            if (jsHost != null) {
                UIUtil.showShortToast(jsHost.getActivity(), "没有读写sdcard的权限，请前往设置");
            }
        } else {
            UserCenter userCenter = CommonUtils2.getUserCenter();
            String token = "";
            if (userCenter != null && userCenter.getUser() != null) {
                token = userCenter.getUser().token;
            }
            Logan.w("UploadTask exec,token: ", 35, new String[]{"uploadPhoto"});
            // The cast needs the delegate to be a JsHandler; its JsBean carries the original call
            // into the upload task.
            JsHandler jsHandler = (JsHandler) delegate;
            JsBean jsBean = jsHandler.jsBean();

            PhotoUploadTask photoUploadTask = new PhotoUploadTask(list, jsBean, photo, delegate);
            photoUploadTask.startUpload();
        }
    }
}
