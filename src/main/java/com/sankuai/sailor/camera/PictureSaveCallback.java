/*
 * Handles the outcome of an asynchronous picture save on the thread the save task posts to. It
 * first closes the progress dialog. On success it passes the saved file's URI to the activity. On
 * failure it either retries once into the app cache for whitelisted users, or logs and reports the
 * error. A retry is requested with a true flag, and a callback built with whiteListChecked set
 * never retries.
 */
package com.sankuai.sailor.camera;

import com.dianping.codelog.Utils.SailorUtils;
import com.sankuai.sailor.baseadapter.commons.account.LoginManager;
import com.sankuai.sailor.baseadapter.extension.courier.config.CourierConfig;
import com.sankuai.sailor.camera.util.PictureUtil;
import com.sankuai.sailor.infra.base.monitor.ExceptionReporter;
import com.sankuai.sailor.infra.commons.utils.FileUtil2;
import com.sankuai.sailor.infra.commons.widget.LoadingDialogs;

import java.io.File;
import java.util.List;

public final class PictureSaveCallback {

    public final CameraActivity activity;
    public final boolean whiteListChecked;
    public final byte[] imageData;
    public final File imageFile;

    public PictureSaveCallback(CameraActivity activity, boolean whiteListChecked, byte[] imageData, File imageFile) {
        this.activity = activity;
        this.whiteListChecked = whiteListChecked;
        this.imageData = imageData;
        this.imageFile = imageFile;
    }

    public void onPictureSaved(Exception e) {
        LoadingDialogs.dismiss(activity.progressDialog);
        if (e != null) {
            SailorUtils.logWarnFormattedThrowable("CameraActivity", "save picture to disk error", e);
            List<String> whiteList = CourierConfig.getInstance().getStringList("savePictureWhiteList");
            // The retry runs only when the current user id is in the savePictureWhiteList config
            // list; imageData is kept so that the same bytes can be saved again.
            if (!whiteListChecked && whiteList != null && whiteList.contains(LoginManager.getInstance().getUserId())) {
                File fallbackFile = PictureUtil.createPictureFile(true);
                // A null file means creation already failed and was reported, so nothing more is
                // done.
                if (fallbackFile != null) {
                    activity.savePicture(fallbackFile, imageData, true);
                }
            } else {
                SailorUtils.logWarnThrowable("save picture to disk fail", e, whiteListChecked);
                ExceptionReporter.reportException(CameraActivity.class, e);
            }
        } else {
            File f = imageFile;
            // If the file is missing despite no error, no message or log is produced.
            if (f.exists()) {
                activity.onCameraMessage(FileUtil2.toFileUri(f.getAbsolutePath()));
                SailorUtils.logWarnWithTagCopy("CameraActivity", "save picture success");
            }
        }
    }
}
