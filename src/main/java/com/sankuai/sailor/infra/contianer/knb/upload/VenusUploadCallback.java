/*
 * Collects per-image outcomes from VenusUploader in the list and error buffer shared by every
 * callback of one PhotoUploadTask round. Once the list size equals the number of image paths, it
 * builds the final photo result and reports it through notifyResult with the VENUS channel. Field
 * values and error text come straight from VenusResult.
 */
package com.sankuai.sailor.infra.contianer.knb.upload;

import android.text.TextUtils;

import com.dianping.codelog.Utils.SailorUtils;
import com.dianping.networklog.Logan;
import com.dianping.titansmodel.TTPhotoInfo;
import com.sankuai.sailor.infra.base.venus.VenusResult;
import com.sankuai.sailor.infra.base.venus.VenusUploader;

import java.util.LinkedList;

public final class VenusUploadCallback implements VenusUploader.VenusUploadCallback {

    public final PhotoUploadTask owner;
    public final LinkedList<TTPhotoInfo> results;
    public final StringBuilder messages;

    public VenusUploadCallback(PhotoUploadTask owner, LinkedList<TTPhotoInfo> results, StringBuilder messages) {
        this.owner = owner;
        this.results = results;
        this.messages = messages;
    }

    @Override
    public final void onResult(VenusResult result) {
        Logan.w("venus onUpload result " + result, 35, new String[]{"uploadPhoto"});
        TTPhotoInfo photoInfo = new TTPhotoInfo();
        // A null result still adds an empty TTPhotoInfo so the completion count can be reached,
        // but it adds no error text.
        if (result != null) {
            photoInfo.localId = result.localId;
            photoInfo.picKey = result.picUrl;
            photoInfo.height = result.height;
            photoInfo.width = result.width;
        }
        this.results.add(photoInfo);

        // Only a non-empty errorInfo marks failure; texts from several images are concatenated,
        // and below only whether the trimmed total is empty matters.
        if (result != null && !TextUtils.isEmpty(result.errorInfo)) {
            this.messages.append(result.errorInfo);
        }

        // 所有图片都已回调后统一通知结果
        if (results.size() == owner.imagePaths.size()) {
            TTPhotoInfo[] photoInfos = new TTPhotoInfo[results.size()];
            results.toArray(photoInfos);
            owner.photo.ret = photoInfos;
            String message = messages.toString().trim();
            // Any error yields the translated generic message; otherwise errorMsg becomes the
            // empty string and notifyResult takes the success path.
            if (!TextUtils.isEmpty(message)) {
                owner.photo.errorMsg = owner.i18nClient.translate("cart_system_error");
            } else {
                owner.photo.errorMsg = message;
            }
            owner.notifyResult(owner.photo, UploadChannel.VENUS);
            SailorUtils.logWarnWithTagCopy("KNBVenusUploadTask", message);
        }
    }

}
