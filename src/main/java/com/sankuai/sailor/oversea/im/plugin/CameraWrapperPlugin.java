package com.sankuai.sailor.oversea.im.plugin;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.AttributeSet;

import androidx.core.content.FileProvider;

import com.dianping.codelog.Utils.SailorUtils;
import com.sankuai.sailor.infra.commons.widget.LoadingDialogs;
import com.sankuai.sailor.oversea.im.DrawableIds;
import com.sankuai.sailor.oversea.im.StringResourceIds;
import com.sankuai.xm.base.util.PermissionHelper;
import com.sankuai.xm.base.util.ToastUtils;
import com.sankuai.xm.imui.common.panel.plugin.Plugin;

import java.io.File;

/**
 * Camera entry of the send panel: a click takes a photo with the system camera (once the camera
 * permission is held) and the photo is uploaded and sent as an image message.
 */
public class CameraWrapperPlugin extends Plugin {
    public AlertDialog loadingDialog;
    /** The file the camera writes the photo being taken into. */
    public File photoFile;

    public CameraWrapperPlugin(Context context) {
        this(context, null);
    }

    public CameraWrapperPlugin(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CameraWrapperPlugin(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public int getPluginIcon() {
        return DrawableIds.im_pop_plugin_camera;
    }

    @Override
    public String getPluginName() {
        return getResources().getString(StringResourceIds.xm_sdk_camera);
    }

    @Override
    public void onPluginClick() {
        Activity activity = getActivity();
        if (activity == null || !PermissionHelper.checkCamera(activity)) {
            return;
        }
        try {
            photoFile = new File(activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES),
                    "im_camera_" + System.currentTimeMillis() + ".jpg");
            Uri uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", photoFile);
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            invokeCamera(intent);
        } catch (RuntimeException e) {
            SailorUtils.logWarnWithTagCopy("SailorImSdk", "CameraWrapperPlugin " + e);
            ToastUtils.showResToast(StringResourceIds.xm_sdk_camera_failed, getContext());
        }
    }

    /** Starts the camera; the outer plugins start it for a result of their activity. */
    public void invokeCamera(Intent intent) {
        getActivity().startActivityForResult(intent, 0);
    }

    /**
     * The camera's answer (request code 0): a taken photo is uploaded and sent; a cancelled one is
     * dropped.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        File file = photoFile;
        if (requestCode != 0 || resultCode != Activity.RESULT_OK || file == null || !file.exists()) {
            return;
        }
        photoFile = null;
        String path = file.getAbsolutePath();
        loadingDialog = LoadingDialogs.showLoading(getContext());
        ImageMessageUtil.uploadImage(path, new CameraUploadCallback(this, path));
    }
}
