/*
 * Handles each upload result in a batch started by ImageMessageUtil.uploadImages. All callbacks of
 * one batch share a counter array and a message list. Each result lowers the counter and then
 * either adds an image message or logs the error. Whichever result brings the counter to zero
 * calls the completion listener.
 */
package com.sankuai.sailor.oversea.im.plugin;

import com.dianping.codelog.Utils.SailorUtils;
import com.dianping.nvnetwork.CommonUtils2;
import com.sankuai.sailor.infra.base.venus.VenusResult;
import com.sankuai.sailor.infra.base.venus.VenusUploader.VenusUploadCallback;
import com.sankuai.xm.im.message.bean.ImageMessage;

import java.util.ArrayList;

public final class ImageBatchUploadCallback implements VenusUploadCallback {
    /**
     * One-element array shared by every callback of the batch and starting at the batch size, so
     * each callback can change the same count.
     */
    private final int[] counter;
    private final ArrayList messages;
    private final String imagePath;
    private final ImageMessageUtil.OnCompleteListener2 listener;


    public ImageBatchUploadCallback(
            int[] counter, ArrayList messages, String imagePath,
            ImageMessageUtil.OnCompleteListener2 listener
    ) {
        this.counter = counter;
        this.messages = messages;
        this.imagePath = imagePath;
        this.listener = listener;
    }

    @Override
    public final void onResult(VenusResult venusResult) {
        // The counter is lowered before the URL is checked, so failed uploads still count. With 3
        // paths, the listener fires on the third result, however many of them succeeded.
        --this.counter[0];
        androidx.activity.LogStrings.logAppended(new StringBuilder("result.picUrl="), venusResult.picUrl, "ImageMessageUtil");
        if (!CommonUtils2.isEmpty(venusResult.picUrl)) {
            ImageMessage imageMessage = ImageMessageUtil.buildImageMessage(venusResult.picUrl, this.imagePath);
            this.messages.add(imageMessage);
        } else {
            SailorUtils.logWarnFormattedTagged("ImageMessageUtil", "upload photo error: {0}",
                    venusResult.errorInfo);
        }

        if (this.counter[0] == 0) {
            this.listener.onComplete();
        }
    }
}
