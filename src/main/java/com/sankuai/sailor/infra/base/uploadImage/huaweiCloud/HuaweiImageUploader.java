package com.sankuai.sailor.infra.base.uploadImage.huaweiCloud;

import android.text.TextUtils;

import com.bumptech.glide.load.model.p;
import com.dianping.networklog.Logan;
import com.dianping.titans.utils.LocalIdUtils;
import com.sankuai.meituan.retrofit2.MultipartBody;
import com.sankuai.meituan.retrofit2.RequestBody2;
import com.sankuai.sailor.infra.base.config.ServerUrls;
import com.sankuai.sailor.infra.base.network.retrofit.RequestManager;
import com.sankuai.sailor.infra.commons.utils.CompassUtil;

import java.io.File;

public final class HuaweiImageUploader {

    public interface HuaweiUploadCallback {
        void onUploadResult(HuaweiUploadResult result);
    }

    public String fileName = null;

    public final void uploadImage(String localId, HuaweiUploadCallback cb) {
        if (!LocalIdUtils.isValid(localId)) {
            cb.onUploadResult(new HuaweiUploadResult(-1, "invalid localId", 0, 0, "", localId));
            return;
        }
        Logan.w(" localId " + localId +  " " + "sailor_c_privacy_token".trim(), 35, new String[]{"uploadPhoto"});
        File dcim = LocalIdUtils.getFile(localId, "sailor_c_privacy_token".trim());
        if (dcim == null || !dcim.exists() || !dcim.isFile()) {
            cb.onUploadResult(new HuaweiUploadResult(-1, "invalid localId", 0, 0, "", localId));
            return;
        }
        String path = dcim.getAbsolutePath();
        if (TextUtils.isEmpty(path)) {
            Logan.w("", 3, new String[]{"filepath is null"});
            return;
        }
        com.dianping.codelog.Utils.SailorUtils.logWarnWithTagCopy("", "filePath=" + path);
        File file = new File(path);
        RequestBody2 requestFile = p.d(file,
                TextUtils.isEmpty(fileName) ? com.facebook.yoga.b.d(path) : fileName);
        MultipartBody.Part body = MultipartBody.Part.createFormData("fileData", file.getName(), requestFile);
        HuaweiUploadApi uploadApi = RequestManager.create(HuaweiUploadApi.class);
        String host = CompassUtil.getPlatformHost(ServerUrls.venusObsHost.first, ServerUrls.venusObsHost.second);
        uploadApi.uploadImg(host + "/imageupload/v1.0/courier/upload", body)
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new HuaweiUploadSubscriber(localId, cb));
    }

    public final void setFileName(String name) {
        this.fileName = name;
    }
}
