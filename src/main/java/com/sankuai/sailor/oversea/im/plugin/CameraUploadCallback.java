/*
 * Receives the result of one image upload started by the camera plugin. It closes the plugin's
 * loading dialog, logs the returned URL, and sends one image message built from that URL and the
 * local file path.
 */
package com.sankuai.sailor.oversea.im.plugin;

import com.dianping.nvnetwork.CommonUtils2;
import com.sankuai.sailor.infra.base.venus.VenusResult;
import com.sankuai.sailor.infra.base.venus.VenusUploader.VenusUploadCallback;
import com.sankuai.sailor.infra.commons.widget.LoadingDialogs;
import com.sankuai.xm.im.message.bean.ImageMessage;
import com.sankuai.xm.imui.IMClient2;

public final class CameraUploadCallback implements VenusUploadCallback {
    private final String imagePath;
    private final CameraWrapperPlugin plugin;

    public CameraUploadCallback(
            CameraWrapperPlugin plugin, String imagePath) {
        this.plugin = plugin;
        this.imagePath = imagePath;
    }

    @Override
    public final void onResult(VenusResult venusResult) {
        // The dialog is closed before the URL is checked, so it closes whether or not the upload
        // returned a URL. When the URL is empty, no message is sent.
        LoadingDialogs.dismissLoading(this.plugin.loadingDialog);
        androidx.activity.LogStrings.logAppended(new StringBuilder("result.picUrl="), venusResult.picUrl, "CameraWrapperPlugin");
        if (!CommonUtils2.isEmpty(venusResult.picUrl)) {
            ImageMessage imageMessage = ImageMessageUtil.buildImageMessage(venusResult.picUrl, this.imagePath);
            IMClient2.getInstance().sendMessage(imageMessage, false);
        }
    }
}
