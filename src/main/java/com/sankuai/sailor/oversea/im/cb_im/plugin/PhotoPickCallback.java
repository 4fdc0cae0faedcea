/*
 * Handles the result of a media pick: each picked item becomes a chat message, and the whole batch
 * is sent at once when every item has finished. Items whose a() is 1 may be compressed first and
 * are uploaded through ImageMessageUtil, each with its own PicUploadCallback. Other items are
 * built directly from the map returned by the message service. The counter, the messages list and
 * the compressed-path list are shared with every PicUploadCallback. Whichever side sees the
 * counter reach the list size dismisses the loading dialog, sends the batch and schedules
 * CompressedImageCleaner.
 */
package com.sankuai.sailor.oversea.im.cb_im.plugin;

import android.content.Context;

import com.meituan.android.loader.impl.control.f;
import com.sankuai.meituan.android.knb.util.ImageUtils;
import com.sankuai.sailor.infra.commons.utils.ThreadUtils2;
import com.sankuai.sailor.infra.commons.widget.LoadingDialogs;
import com.sankuai.sailor.oversea.im.StringResourceIds;
import com.sankuai.sailor.oversea.im.plugin.ImageMessageUtil;
import com.sankuai.xm.base.callback.Callback;
import com.sankuai.xm.base.service.p;
import com.sankuai.xm.base.util.j;
import com.sankuai.xm.base.util.y0;
import com.sankuai.xm.im.message.api.h;
import com.sankuai.xm.im.message.bean.q;
import com.sankuai.xm.integration.mediapicker.MediaResult;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public final class PhotoPickCallback implements Callback {

   public final CbPhotoWrapperPlugin plugin;

   public PhotoPickCallback(CbPhotoWrapperPlugin plugin) {
      this.plugin = plugin;
   }

   @Override
   public final void onFailure(int code, String info) {
      f.m("PhotoPlugin.doPickMedia, code = %d, info = %s", code, info);
      Context context = plugin.getContext();
      y0.b(StringResourceIds.xm_sdk_photo_gallery_open_failed, context);
   }

   @Override
   public final void onSuccess(Object result) {
      List mediaList = (List)result;
      if (!com.sankuai.xm.base.util.a_2.h(mediaList)) {
        // Pre-filled with nulls so each message can be written at its pick index, which keeps pick
        // order however the uploads finish. Slots for skipped or failed items stay null.
        ArrayList messages = new ArrayList(Collections.nCopies(mediaList.size(), null));
        ArrayList compressPathsToDelete = new ArrayList();
        // A single-element array, so this method and every PicUploadCallback increment the same
        // count. Each item adds one exactly once, whether it was skipped, built directly or
        // uploaded.
        int[] completedCount = new int[]{0};
        CbPhotoWrapperPlugin plugin = this.plugin;
        plugin.dialog = LoadingDialogs.show(plugin.getContext());

        for(int i = 0; i < mediaList.size(); ++i) {
           MediaResult mediaResult = (MediaResult)mediaList.get(i);
           if (mediaResult != null && mediaResult.b() != null) {
              String mediaPath = j.u(plugin.getContext(), mediaResult.b());
              if (mediaPath == null) {
                 ++completedCount[0];
              } else {
                 f.s("PhotoPlugin::doPickMedia, path = " + mediaPath);
                 if (mediaResult.a() != 1) {
                    h messageService = p.e(h.class);
                    if (messageService == null) {
                        ++completedCount[0];
                     } else {
                        Map videoInfo = messageService.i(mediaPath);
                        q videoMessage = com.sankuai.xm.imui.common.util.d.i(mediaPath, "", System.currentTimeMillis(), (int)com.dianping.nvtunnelkit.utils.d.u((String)videoInfo.get("duration"), 0L), (short)((int)com.dianping.nvtunnelkit.utils.d.u((String)videoInfo.get("width"), 0L)), (short)((int)com.dianping.nvtunnelkit.utils.d.u((String)videoInfo.get("height"), 0L)), 0L);
                         videoMessage.t(5);
                        messages.set(i, videoMessage);
                        ++completedCount[0];
                     }
                 } else {
                    if (!mediaResult.c()) {
                       try {
                          // On success, the compressed copy is uploaded and queued for deletion.
                          // If compression throws, mediaPath keeps the original path, and that
                          // file is uploaded and never deleted.
                          mediaPath = ImageUtils.compressAndSaveImage(plugin.getContext(), mediaPath, 100, 50, "");
                          compressPathsToDelete.add(mediaPath);
                       } catch (Exception e) {
                           com.dianping.codelog.Utils.SLLogger.warn("SailorImSdk", "compressAndSaveImage failed ", e);
                       }
                    }

                    ImageMessageUtil.uploadImage(mediaPath, new PicUploadCallback(this, completedCount, mediaPath, messages, i, mediaList, compressPathsToDelete));
                 }
              }
           } else {
              ++completedCount[0];
           }
        }

        // Example: three items, one skipped and two built directly, reach 3 here and are sent now.
        // If one of them had gone to uploadImage instead, the count here is 2, and its
        // PicUploadCallback sends the batch when it raises the count to 3.
        if (completedCount[0] == mediaList.size()) {
           LoadingDialogs.dismiss(plugin.dialog);
           com.sankuai.xm.imui.IMClient2.getInstance().sendMessages(messages);
           if (!compressPathsToDelete.isEmpty()) {
              ThreadUtils2.execute(new CompressedImageCleaner(compressPathsToDelete));
           }
        }
     }
   }
}
