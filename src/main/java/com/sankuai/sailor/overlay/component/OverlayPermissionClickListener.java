/*
 * Sends the user from the overlay dialog to the system settings screen where this app's
 * draw-over-other-apps permission is granted, then closes the dialog.
 */
package com.sankuai.sailor.overlay.component;

import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;

import com.sankuai.sailor.infra.commons.aop.AopHelper;

public final class OverlayPermissionClickListener implements View.OnClickListener {

    public final OverlayDialog dialog;

    public OverlayPermissionClickListener(OverlayDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        // Hands the click to the shared AOP hook before handling it
        AopHelper.onViewClicked(view);
        // The "package:" URI scopes the settings screen to this app's own package instead of the
        // full app list.
        Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + dialog.getContext().getPackageName()));
        dialog.getContext().startActivity(intent);
        dialog.dismiss();
    }
}
