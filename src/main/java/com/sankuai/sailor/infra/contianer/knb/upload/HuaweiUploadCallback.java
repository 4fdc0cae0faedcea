/*
 * Receives one upload outcome per image from a HuaweiImageUploader and turns each outcome into a
 * TTPhotoInfo. Each TTPhotoInfo goes into a list shared by every callback created in the same
 * PhotoUploadTask round, and error text goes into a shared StringBuilder. Whichever callback
 * brings the list size up to the task's number of image paths builds the result array, sets the
 * task's error message and reports through notifyResult with the HUAWEI_OBS channel.
 */
package com.sankuai.sailor.infra.contianer.knb.upload;

import android.text.TextUtils;

import com.dianping.codelog.Utils.SailorUtils;
import com.dianping.titansmodel.TTPhotoInfo;
import com.sankuai.sailor.infra.base.uploadImage.huaweiCloud.HuaweiImageUploader;
import com.sankuai.sailor.infra.base.uploadImage.huaweiCloud.HuaweiUploadResult;

import java.util.LinkedList;

public final class HuaweiUploadCallback implements HuaweiImageUploader.HuaweiUploadCallback {

    public final PhotoUploadTask owner;
    /**
     * Shared with every other callback of the same round; its size counts how many images have
     * reported so far.
     */
    public final LinkedList<TTPhotoInfo> results;
    public final StringBuilder messages;

    public HuaweiUploadCallback(PhotoUploadTask owner, LinkedList<TTPhotoInfo> results, StringBuilder messages) {
        this.owner = owner;
        this.results = results;
        this.messages = messages;
    }

    @Override
    public final void onUploadResult(HuaweiUploadResult result) {
        SailorUtils.logWarnWithTagCopy("uploadPhoto", "huawei upload result " + result);
        TTPhotoInfo photoInfo = new TTPhotoInfo();
        // A null result still adds an empty entry, so the count can still reach the number of
        // paths.
        if (result != null) {
            photoInfo.localId = result.data.localId;
            photoInfo.picKey = result.data.url;
            photoInfo.height = result.data.height;
            photoInfo.width = result.data.width;
        }
        this.results.add(photoInfo);

        // A nonzero code marks failure; for example, code 500 with no message appends "error 500",
        // and texts from several images are joined with no separator.
        if (result != null && result.code != 0) {
            if (!TextUtils.isEmpty(result.message)) {
                this.messages.append(result.message);
            } else {
                this.messages.append("error ").append(result.code);
            }
        }

        // 所有图片都已回调后统一通知结果
        if (results.size() == owner.imagePaths.size()) {
            // The array follows the order in which callbacks arrived, not the order of imagePaths.
            TTPhotoInfo[] photoInfos = new TTPhotoInfo[results.size()];
            results.toArray(photoInfos);
            owner.photo.ret = photoInfos;
            String message = messages.toString().trim();
            // Any collected error is replaced by the translated "cart_system_error" text; with
            // none, errorMsg ends as the empty string, which notifyResult treats as success.
            if (!TextUtils.isEmpty(message)) {
                owner.photo.errorMsg = owner.i18nClient.translate("cart_system_error");
            } else {
                owner.photo.errorMsg = message;
            }
            owner.notifyResult(owner.photo, UploadChannel.HUAWEI_OBS);
            SailorUtils.logWarnWithTagCopy("KNBVenusUploadTask", messages.toString().trim());
        }
    }

}
