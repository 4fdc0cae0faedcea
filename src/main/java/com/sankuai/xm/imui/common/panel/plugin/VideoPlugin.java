/*
 * Adds a video entry to the input panel. A click asks PermissionHelper for the video permissions.
 * When the result is granted, the callback starts VideoManager with this plugin's VideoSession.
 * When a permission is denied, it shows a tip for the camera, microphone or storage permission.
 * The session is created on the first grant and reused afterwards. stopVideo stops VideoManager
 * only when its current session is that same object, then defers to Plugin.
 */
package com.sankuai.xm.imui.common.panel.plugin;

import android.content.Context;
import android.util.AttributeSet;

import com.dianping.nvnetwork.CommonUtils2;
import com.dianping.nvnetwork.util.VideoSession;
import com.sankuai.xm.base.util.PermissionHelper;
import com.sankuai.xm.imui.ImuiDrawableIds;
import com.sankuai.sailor.oversea.im.StringResourceIds;
import com.sankuai.xm.imui.common.util.ViewUtils2;
import com.sankuai.xm.video.VideoManager;

public class VideoPlugin extends Plugin {

    /**
     * Stays null until a permission grant, and is compared by identity in stopVideo.
     */
    public VideoSession videoSession;

    public VideoPlugin(Context context) {
        this(context, (AttributeSet) null);
    }

    public VideoPlugin(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VideoPlugin(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public String getPluginName() {
        return this.getResources().getString(StringResourceIds.xm_sdk_app_plugin_video);
    }

    @Override
    public int getPluginIcon() {
        return ImuiDrawableIds.xm_sdk_vd_ic_video;
    }

    @Override
    public final void onPluginClick() {
        PermissionHelper.PermissionGrant permissionGrant = new PermissionHelper.PermissionGrant() {
            public final void onResult(int result, String permission) {
                // A result of 0 is treated as all permissions granted.
                if (result == 0) {
                    if (VideoPlugin.this.videoSession == null) {
                        // Created once and reused on later clicks, so the identity check in
                        // stopVideo keeps matching.
                        VideoPlugin.this.videoSession = new VideoSession(0);
                    }

                    VideoManager.getInstance().start(VideoPlugin.this.getContext(), VideoPlugin.this.videoSession);
                } else if (CommonUtils2.contentEquals(permission, "Camera")) {
                    if (!VideoPlugin.this.hasOption(262144)) {
                        ViewUtils2.showPermissionTip(VideoPlugin.this.getContext(), StringResourceIds.xm_sdk_perm_camera);
                    }
                } else if (CommonUtils2.contentEquals(permission, "Microphone")) {
                    if (!VideoPlugin.this.hasOption(262144)) {
                        ViewUtils2.showPermissionTip(VideoPlugin.this.getContext(), StringResourceIds.xm_sdk_perm_audio);
                    }
                } else if (CommonUtils2.contentEquals(permission, "Storage.write") && !VideoPlugin.this.hasOption(262144)) {
                    ViewUtils2.showPermissionTip(VideoPlugin.this.getContext(), StringResourceIds.xm_sdk_perm_storage);
                }

            }
        };
        this.getContext();
        PermissionHelper.requestVideoPermissions(permissionGrant);
    }

    @Override
    public final void stopVideo() {
        // A null session, or one that VideoManager is no longer running, leaves another session's
        // playback untouched.
        if (this.videoSession != null && VideoManager.getInstance().getCurrentSession() == this.videoSession) {
            VideoManager.getInstance().stop();
        }

        // Plugin's own stopVideo runs in every case, whether or not a session was stopped.
        super.stopVideo();
    }
}
