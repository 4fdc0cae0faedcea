/*
 * Completes one upload started by PhotoPickCallback and, if it is the last item still outstanding,
 * finishes the whole batch. It shares the counter, the messages list, the media list and the
 * deletion list with PhotoPickCallback and with the other callbacks from the same pick.
 */
package com.sankuai.sailor.oversea.im.cb_im.plugin;

import com.sankuai.sailor.infra.base.venus.VenusResult;
import com.sankuai.sailor.infra.base.venus.VenusUploader;
import com.sankuai.sailor.infra.commons.utils.ThreadUtils2;
import com.sankuai.sailor.infra.commons.widget.LoadingDialogs;
import com.sankuai.sailor.oversea.im.plugin.ImageMessageUtil;
import com.sankuai.xm.im.message.bean.ImageMessage;

import java.util.ArrayList;
import java.util.List;

public final class PicUploadCallback implements VenusUploader.VenusUploadCallback {
   public final String filePath;
   public final int[] completedCount;
   public final int index;
   public final ArrayList pathsToDelete;
   public final ArrayList messages;
   public final List mediaList;
   public final PhotoPickCallback callback;

   public PicUploadCallback(PhotoPickCallback callback, int[] completedCount, String filePath, ArrayList messages, int index, List mediaList, ArrayList pathsToDelete) {
      this.callback = callback;
      this.completedCount = completedCount;
      this.filePath = filePath;
      this.messages = messages;
      this.index = index;
      this.mediaList = mediaList;
      this.pathsToDelete = pathsToDelete;
   }

   @Override
   public final void onResult(VenusResult venusResult) {
      int[] completedCount = this.completedCount;
      // Incremented before the URL is checked, so a failed upload still counts as done and only
      // leaves its slot null.
      completedCount[0]++;
      androidx.activity.LogStrings.logAppended(new StringBuilder("result.picUrl="), venusResult.picUrl, CbPhotoWrapperPlugin.LOG_TAG);
      ArrayList messages = this.messages;
      if (!com.dianping.nvnetwork.NVUtils.isEmpty(venusResult.picUrl)) {
         ImageMessage imageMessage = ImageMessageUtil.buildImageMessage(venusResult.picUrl, filePath);
         // Written at this item's pick index, so the batch keeps pick order whichever upload
         // finishes first.
         messages.set(index, imageMessage);
      }

      // The item that finishes last, whether here or in PhotoPickCallback, does the dismiss, send
      // and cleanup. For example, with three picks, the callback that moves the count from 2 to 3
      // sends all three slots.
      if (completedCount[0] == mediaList.size()) {
         PhotoPickCallback callback = this.callback;
         LoadingDialogs.dismiss(callback.plugin.dialog);
         com.sankuai.xm.imui.IMClient2.getInstance().sendMessages(messages);
         ArrayList pathsToDelete = this.pathsToDelete;
         if (!pathsToDelete.isEmpty()) {
            ThreadUtils2.execute(new CompressedImageCleaner(pathsToDelete));
         }

      }
   }
}
