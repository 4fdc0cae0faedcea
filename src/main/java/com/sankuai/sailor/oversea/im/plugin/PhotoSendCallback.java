/*
 * Receives one upload result for the photo picker batch built in PhotoPickCallback. It counts the
 * item as done and puts the built image message into that item's own slot. When the shared counter
 * reaches the number of picked items, it closes the loading dialog, sends the whole slot list and
 * posts the compressed paths to the main thread.
 */
package com.sankuai.sailor.oversea.im.plugin;

import com.dianping.nvnetwork.CommonUtils2;
import com.sankuai.meituan.android.ui.widget.ActionRunnable;
import com.sankuai.sailor.infra.base.venus.VenusResult;
import com.sankuai.sailor.infra.base.venus.VenusUploader.VenusUploadCallback;
import com.sankuai.sailor.infra.commons.utils.ThreadUtils2;
import com.sankuai.sailor.infra.commons.widget.LoadingDialogs;
import com.sankuai.xm.im.message.bean.ImageMessage;
import com.sankuai.xm.imui.IMClient2;

import java.util.ArrayList;
import java.util.List;

public final class PhotoSendCallback implements VenusUploadCallback {
    private final int[] counter;
    private final String imagePath;
    private final ArrayList messages;
    private final int index;
    private final List mediaList;
    private final ArrayList resultList;
    private final PhotoPickCallback owner;

    public PhotoSendCallback(PhotoPickCallback owner,
                             int[] counter, String imagePath, ArrayList messages,
                             int index, List mediaList, ArrayList resultList
    ) {
        this.owner = owner;
        this.counter = counter;
        this.imagePath = imagePath;
        this.messages = messages;
        this.index = index;
        this.mediaList = mediaList;
        this.resultList = resultList;
    }

    @Override
    public final void onResult(VenusResult venusResult) {
        // The item is counted before the URL is checked, so a failed upload still lets the batch
        // finish. Its slot keeps the null it was created with.
        ++this.counter[0];
        androidx.activity.LogStrings.logAppended(new StringBuilder("result.picUrl="), venusResult.picUrl, "PhotoWrapperPlugin");
        if (!CommonUtils2.isEmpty(venusResult.picUrl)) {
            ImageMessage imageMessage = ImageMessageUtil.buildImageMessage(venusResult.picUrl, this.imagePath);
            this.messages.set(this.index, imageMessage);
        }
        // Only the callback that brings the count to the full size sends. Example: with 3 picked
        // items of which 1 was not an image, the loop counts 1, and the second upload result to
        // arrive reaches 3.
        if (this.counter[0] == this.mediaList.size()) {
            LoadingDialogs.dismissLoading(this.owner.plugin.dialog);
            IMClient2.getInstance().sendMessages(this.messages);
            if (!this.resultList.isEmpty()) {
                ThreadUtils2.postToMainThread(
                        new ActionRunnable(this.resultList, 1)
                );
            }
        }
    }
}
