/*
 * Handles the outcome of CameraUtil.saveBitmap for one capture, holding the activity, the target
 * file, the raw JPEG bytes and whether this attempt was already a retry. It always dismisses the
 * loading dialog. On failure, it retries once for users in the configured whitelist, calling
 * savePicture with a file from createPictureFile(true) and overwriting allowed. Because the retry
 * passes true, a second failure is reported instead of retried. On success, it passes the file URI
 * to onPhotoSaved if the file exists.
 */
package com.sankuai.sailor.infra.base.camera;

import com.dianping.codelog.Utils.SailorUtils;
import com.sankuai.sailor.infra.base.camera.util.CameraUtil;
import com.sankuai.sailor.infra.base.config.PlatformInfo;
import com.sankuai.sailor.infra.base.horn.HornConfigManager;
import com.sankuai.sailor.infra.base.monitor.ExceptionReporter;
import com.sankuai.sailor.infra.commons.utils.FileUtil2;
import com.sankuai.sailor.infra.commons.widget.LoadingDialogs;

import java.io.File;
import java.util.List;

public final class SaveResultCallback {

    public final CameraActivity activity;

    public final File pictureFile;
    public final boolean overwriteAllowed;
    public final byte[] pictureData;

    public SaveResultCallback(CameraActivity activity, boolean overwriteAllowed, byte[] pictureData, File pictureFile) {
        this.activity = activity;
        this.overwriteAllowed = overwriteAllowed;
        this.pictureData = pictureData;
        this.pictureFile = pictureFile;
    }

    /**
     * A null exception means the save succeeded.
     */
    public void onSaveResult(Exception e) {
        LoadingDialogs.dismiss(activity.loadingDialog);
        if (e != null) {
            List savePictureWhiteList = HornConfigManager.Holder.INSTANCE.getSavePictureWhiteList();
            // A null whitelist or a user id not on it skips the retry.
            if (!overwriteAllowed && savePictureWhiteList != null && savePictureWhiteList.contains(PlatformInfo.getInstance().getUserId())) {
                //再试一次
                File pictureFile = CameraUtil.createPictureFile(true);
                if (pictureFile != null) {
                    activity.savePicture(pictureFile, pictureData, true);
                }
            } else {
                //记录错误日志
                SailorUtils.logWarnThrowableWithFlag("save picture to disk fail", e, overwriteAllowed);
                ExceptionReporter.reportException(CameraActivity.class, e);
            }
        } else {
            //保存成功, 需要判断文件是否存在
            if (pictureFile.exists()) {
                activity.onPhotoSaved(FileUtil2.toFileUri(pictureFile.getAbsolutePath()));
                SailorUtils.logWarnWithTagCopy("CameraActivity", "save picture success");
            }
        }
    }


}
