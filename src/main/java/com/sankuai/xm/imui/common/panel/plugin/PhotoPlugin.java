/*
 * A panel plugin that shows an image label and picture icon, and on open checks a permission
 * through PermissionHelper. When it is held, or once a request reports code 0, it obtains an
 * object from m.a with the context and calls f, g and then e with a new PhotoPluginCallback for
 * this plugin.
 */
package com.sankuai.xm.imui.common.panel.plugin;

import android.content.Context;
import android.util.AttributeSet;

import com.dianping.nvnetwork.CommonUtils2;
import com.google.android.datatransport.runtime.backends.m;
import com.meituan.android.loader.impl.control.LogUtils2;
import com.sankuai.xm.base.util.PermissionHelper;
import com.sankuai.xm.imui.ImuiDrawableIds;
import com.sankuai.sailor.oversea.im.StringResourceIds;
import com.sankuai.xm.imui.common.util.ViewUtils2;

public class PhotoPlugin extends Plugin {

    /**
     * The permission request's result code is compared with this; only 0 takes the open path.
     */
    public static final int PERMISSION_GRANTED = 0;

    public PhotoPlugin(Context context) {
        // Chains to the three-argument form with null attributes and style 0.
        this(context, null);
    }

    public PhotoPlugin(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PhotoPlugin(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public String getPluginName() {
        // Read from resources on each call, so it follows the current locale.
        return getResources().getString(StringResourceIds.xm_sdk_image);
    }

    @Override
    public int getPluginIcon() {
        return ImuiDrawableIds.xm_sdk_vd_ic_picture;
    }

    @Override
    public final void onOpen() {
        boolean perm = PermissionHelper.checkPermission(getContext());
        LogUtils2.log("PhotoPlugin::onOpen::perm result:" + perm);
        if (perm) {
            // Same f, g, e order as the granted branch inside the request callback.
            m backend = m.a(getContext());
            backend.f();
            backend.g();
            backend.e(new PhotoPluginCallback(PhotoPlugin.this));
        } else {
            // Ask for the permission, then open the picker or explain why storage access is needed.
            PermissionHelper.requestPermission(getContext(), (i, permName) -> {
                // Any nonzero code falls through to the denial handling below.
                if (i == PERMISSION_GRANTED) {
                    m backend = m.a(getContext());
                    backend.f();
                    backend.g();
                    backend.e(new PhotoPluginCallback(PhotoPlugin.this));
                } else {
                    // Only a denied "Storage.read" shows the toast, and only while hasOption(262144)
                    // is false; any other denial ends silently.
                    if (CommonUtils2.isEqual(permName, "Storage.read") && !hasOption(262144)) {
                        ViewUtils2.showToast(getContext(), StringResourceIds.xm_sdk_perm_storage);
                    }
                }
            });
        }
    }
}
