/*
 * Chat-panel plugin that checks storage read permission through the privacy service and then hands
 * off to the SDK media picker. A tap reports button click code 0. If the permission is already
 * held, the picker opens at once. Otherwise a permission request runs, and its callback either
 * opens the picker or, unless option 262144 is set, shows a storage tip. onPluginClick calls
 * onOpen directly, so a tap reaches the picker without a panel. The chosen media go to
 * PhotoPickCallback, which is given this plugin.
 */
package com.sankuai.sailor.oversea.im.cb_im.plugin;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dianping.codelog.Utils.SailorUtils;
import com.sankuai.xm.base.service.ServiceLocator2;
import com.sankuai.xm.integration.mediapicker.IMediaPicker;
import com.sankuai.xm.integration.mediapicker.PickerOptions;
import com.meituan.android.loader.impl.control.LogUtils2;
import com.meituan.android.privacy.interfaces.MainThreadCallback;
import com.meituan.android.privacy.interfaces.PermissionService;
import com.meituan.android.privacy.interfaces.Privacy;
import com.sankuai.sailor.oversea.im.DrawableIds;
import com.sankuai.sailor.oversea.im.StringResourceIds;
import com.sankuai.sailor.oversea.im.monitor.ImReportInit;
import com.sankuai.xm.base.util.ToastUtils;
import com.sankuai.xm.imui.common.panel.plugin.Plugin;
import com.sankuai.xm.imui.common.util.ViewUtils2;

public class CbPhotoWrapperPlugin extends Plugin {
    public static final String LOG_TAG = "SailorImSdkPhotoWrapperPlugin";

    public AlertDialog   dialog;

    public CbPhotoWrapperPlugin(@NonNull Context context) {
        this(context, null);
    }

    public CbPhotoWrapperPlugin(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CbPhotoWrapperPlugin(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        new Handler(Looper.getMainLooper());
    }

    @Override
    public int getPluginIcon() {
        return DrawableIds.im_pop_plugin_photo;
    }

    @Override
    public String getPluginName() {
        return "";
    }

    @Override
    public final void onClick() {
        super.onClick();
        // Button code 0 marks the photo plugin in click reports.
        ImReportInit.reporter.reportButtonClick(0, getActivity());
        SailorUtils.logWarnWithTagCopy("SailorImSdk", "PhotoWrapperPlugin onClicked");
    }

    /**
     * The plugin's own action on a tap (the send panel's, or a quick action's through OuterPlugin and
     * OuterPluginContract): it opens no panel, so the tap opens the picker itself.
     */
    @Override
    public void onPluginClick() {
        onOpen();
    }

    @Override
    public final void onOpen() {
        PermissionService permService = Privacy.createPermissionGuard();
        // Without a permission guard the user gets a toast and the picker is never opened.
        if (permService == null) {
            ToastUtils.showResToast(StringResourceIds.xm_sdk_perm_check_fail, getContext());
            LogUtils2.logMessage("PhotoPlugin::onOpen: perm is null");
            return;
        }
        // A positive code means storage read is already granted; zero or a negative value leads to
        // the runtime request below.
        int permissionCode = permService.checkPermission(getContext(), "Storage.read", "PRIVACY_TOKEN_PLACEHOLDER");
        LogUtils2.logImuiInfo("PhotoPlugin::onOpen::perm code : %s", permissionCode);
        if (permissionCode > 0) {
            pickPhotos();
        } else {
            // The answer comes back in onResult: a positive status opens the picker, and anything
            // else is logged and may show a tip.
            permService.requestPermission(getActivity(), "Storage.read", "PRIVACY_TOKEN_PLACEHOLDER", new MainThreadCallback() {
                @Override
                public final void onResult(String permission, int status) {
                    if (status > 0) {
                        pickPhotos();
                    } else {
                        LogUtils2.logImuiMessage("PhotoPlugin::onOpen::onResult: %s", status);
                        // 262144: storage permission alert
                        if (!CbPhotoWrapperPlugin.this.hasOption(262144)) {
                            // If hasOption returns false, a plain storage tip is shown
                            // in its place.
                            ViewUtils2.showStringTip(getContext(), StringResourceIds.xm_sdk_perm_storage);
                        }
                    }
                }
            });
        }
        // This log runs once the check or request call returns, whether or not the picker was
        // opened.
        SailorUtils.logWarnWithTagCopy("SailorImSdk", "PhotoWrapperPlugin onOpen");
    }

    /** Opens the SDK's media picker on the album (mode 0, any count); the picks go to PhotoPickCallback. */
    private void pickPhotos() {
        PickerOptions options = new PickerOptions();
        options.mode = 0;
        // The picker service is looked up again on every pick rather than kept in a field.
        ServiceLocator2.getService(IMediaPicker.class).pickMedia(getContext(), options,
                new com.sankuai.sailor.oversea.im.plugin.PhotoPickCallback(this));
    }
}
