/*
 * Handles the media chosen in the photo picker and sends them as one batch of messages. Each
 * picked item gets a fixed slot in a list pre-filled with nulls. Image items are uploaded and
 * filled in later by PhotoSendCallback, other items become media messages at once, and unusable
 * items are skipped. A shared one-element counter counts items that are finished or skipped.
 * Whichever code sees it reach the number of picked items closes the loading dialog and sends the
 * list.
 */
package com.sankuai.sailor.oversea.im.plugin;

import com.dianping.codelog.Utils.SailorUtils;
import com.dianping.nvtunnelkit.utils.MiscUtils;
import com.meituan.android.loader.impl.control.LogUtils2;
import com.sankuai.meituan.android.knb.util.ImageUtils;
import com.sankuai.meituan.android.ui.widget.ActionRunnable;
import com.sankuai.sailor.infra.commons.utils.ThreadUtils2;
import com.sankuai.sailor.infra.commons.widget.LoadingDialogs;
import com.sankuai.sailor.oversea.im.StringResourceIds;
import com.sankuai.sailor.oversea.im.cb_im.plugin.CbPhotoWrapperPlugin;
import com.sankuai.sailor.oversea.im.constant.ImChannelConfig;
import com.sankuai.xm.base.callback.Callback;
import com.sankuai.xm.base.service.ServiceLocator2;
import com.sankuai.xm.base.util.CollectionUtils2;
import com.sankuai.xm.base.util.MediaPathUtils;
import com.sankuai.xm.base.util.ToastUtils;
import com.sankuai.xm.im.message.api.MediaInfoApi;
import com.sankuai.xm.im.message.bean.MediaMessage;
import com.sankuai.xm.imui.IMClient2;
import com.sankuai.xm.imui.common.util.MediaMessageFactory;
import com.sankuai.xm.integration.mediapicker.MediaResult;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public final class PhotoPickCallback implements Callback {
    public final CbPhotoWrapperPlugin plugin;

    public PhotoPickCallback(
            CbPhotoWrapperPlugin plugin) {
        this.plugin = plugin;
    }

    @Override
    public final void onFailure(int code, String message) {
        LogUtils2.logMessage("PhotoPlugin.doPickMedia, code = %d, info = %s", code, message);
        // A picker failure only logs the code and shows a toast. No loading dialog has been opened
        // at this point.
        ToastUtils.showResToast(StringResourceIds.xm_sdk_photo_gallery_open_failed, this.plugin.getContext());
    }

    @Override
    public final void onSuccess(Object data) {
        List<MediaResult> mediaResults = (List) data;
        if (CollectionUtils2.isCollectionEmpty(mediaResults)) {
            return;
        }
        // Slots follow the picker order, so sent messages keep that order whatever order the
        // uploads finish in. Skipped items leave null in their slot.
        ArrayList messages = new ArrayList<>(Collections.nCopies(mediaResults.size(), null));
        final ArrayList resultList = new ArrayList<>();
        final int[] counter = new int[]{0};
        this.plugin.dialog = LoadingDialogs.showLoading(this.plugin.getContext());
        for (int i = 0; i < mediaResults.size(); i++) {
            MediaResult mediaResult = mediaResults.get(i);
            if (mediaResult == null || mediaResult.getUri() == null) {
                ++counter[0];
                continue;
            }
            String localUrl = MediaPathUtils.getPathFromUri(this.plugin.getContext(), mediaResult.getUri());
            if (localUrl == null) {
                ++counter[0];
                continue;
            }
            LogUtils2.logImuiInfo("PhotoPlugin::doPickMedia, path = ".concat(localUrl));

            if (mediaResult.getIndex() == 1) {
                if (!mediaResult.isSelected()) {
                    try {
                        // localUrl is replaced only when compression succeeds. If compression
                        // throws, the uncompressed path is uploaded and nothing is added to
                        // resultList.
                        localUrl = ImageUtils.compressAndSaveImage(plugin.getContext(), localUrl, 100, 50, "");
                        resultList.add(localUrl);
                    } catch (Exception e) {
                        String logTag = ImChannelConfig.callLogTag;
                        SailorUtils.logWarnFormattedThrowable("SailorImSdk",
                                "compressAndSaveImage failed ", e);
                    }
                }
                String imagePath = localUrl;
                // The counter is not raised here. PhotoSendCallback raises it when this upload's
                // result arrives.
                ImageMessageUtil.uploadImage(imagePath, new PhotoSendCallback(this, counter, imagePath, messages, i, mediaResults, resultList));
            } else {
                MediaInfoApi mediaInfoApi = ServiceLocator2.getService(MediaInfoApi.class);
                // Without a MediaInfoApi service, the item is counted as done and its slot stays
                // null.
                if (mediaInfoApi == null) {
                    ++counter[0];
                    continue;
                }
                Map<String, String> retriever = mediaInfoApi.getMediaInfo(localUrl);
                // Missing entries use the 0L fallback passed to the parser. Width and height are
                // cast to short, so a value of 40000 wraps to -25536.
                MediaMessage mediaMessage = MediaMessageFactory.createMediaMessage(
                        localUrl, "",
                        System.currentTimeMillis(),
                        (int) MiscUtils.parseLongOrDefault(retriever.get("duration"), 0L),
                        (short) (int) MiscUtils.parseLongOrDefault(retriever.get("width"), 0L),
                        (short) (int) MiscUtils.parseLongOrDefault(retriever.get("height"), 0L),
                        0L
                );
                mediaMessage.setMediaType(5);
                messages.set(i, mediaMessage);
                ++counter[0];
            }
        }
        // This check sends batches that needed no uploads, where every item was counted in the
        // loop. While uploads are pending it fails, and the last PhotoSendCallback sends instead.
        if (counter[0] == mediaResults.size()) {
            LoadingDialogs.dismissLoading(this.plugin.dialog);
            IMClient2.getInstance().sendMessages(messages);
            if (!resultList.isEmpty()) {
                ThreadUtils2.postToMainThread(
                        new ActionRunnable(resultList, 1)
                );
            }
        }
    }
}
