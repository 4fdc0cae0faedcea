/*
 * Reacts to a choice in a dialog shown over PlayVideoActivity: when the first item is chosen it
 * copies the activity's current video file into the directory named by the intent extra
 * "video_save_dir" and reports the outcome with a toast, while any other item does nothing. It
 * reads the activity's intent, its videoPath field and its string resources, so the activity must
 * have both set before the dialog is clicked.
 */
package com.sankuai.xm.video;

import android.content.DialogInterface;
import android.text.TextUtils;

import androidx.camera.camera2.internal.StringAndListSteps;

import com.sankuai.xm.base.util.PermissionHelper;
import com.sankuai.xm.base.util.ToastUtils;
import com.sankuai.xm.file.util.StreamUtils;
import com.obdarel.sdk.pri_mini.r2;

public final class SaveVideoClickListener implements DialogInterface.OnClickListener {
    public final PlayVideoActivity activity;

    public SaveVideoClickListener(PlayVideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        PlayVideoActivity playVideoActivity = this.activity;
        // The first dialog item copies the played video into the save directory passed with the intent.
        if (which == 0) {
            String saveDir = playVideoActivity.getIntent().getStringExtra("video_save_dir");
            // Without storage permission the click only logs and returns; no copy or toast happens
            // on this tap.
            if (!PermissionHelper.checkStoragePermission(playVideoActivity, true)) {
                r2.z("PlayVideoActivity::saveVideo no permission, we trigger request.");
            } else if (TextUtils.isEmpty(saveDir)) {
                r2.j("PlayVideoActivity::saveVideo dir is empty.");
                ToastUtils.show(playVideoActivity, -1, playVideoActivity.getString(StringRes.xm_sdk_message_save_video_failed));
            } else {
                String videoPath = playVideoActivity.videoPath;
                String extension = StreamUtils.getExtension(videoPath);
                // For an extension "mp4" and a clock of 1234 ms the name becomes "xm_1234.mp4"; an
                // empty extension yields "xm_1234" with no dot.
                StringBuilder fileName = new StringBuilder("xm_").append(System.currentTimeMillis());
                String suffix = TextUtils.isEmpty(extension) ? "" : StringAndListSteps.concat(".", extension);
                String savePath = StreamUtils.joinPath(saveDir, fileName.append(suffix).toString());
                r2.t("PlayVideoActivity::saveVideo:: path = %s, savePath = %s", new Object[]{videoPath, savePath});
                // A false result from the copy gives the failure toast; on success the toast
                // message is formatted with savePath.
                if (!StreamUtils.copyFile(videoPath, savePath)) {
                    ToastUtils.show(playVideoActivity, -1, playVideoActivity.getString(StringRes.xm_sdk_message_save_video_failed));
                } else {
                    ToastUtils.show(playVideoActivity, 0, playVideoActivity.getString(StringRes.xm_sdk_message_save_video_success, savePath));
                }
            }
        }
    }
}
