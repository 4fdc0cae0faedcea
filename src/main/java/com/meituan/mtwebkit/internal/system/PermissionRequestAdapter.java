/*
 * Presents a platform PermissionRequest as MTPermissionRequest, forwarding grant, deny and the
 * origin and requested-resource queries straight to the wrapped request.
 */
package com.meituan.mtwebkit.internal.system;

import android.net.Uri;
import android.webkit.PermissionRequest;

import com.meituan.mtwebkit.MTPermissionRequest;

public final class PermissionRequestAdapter extends MTPermissionRequest {

    public final PermissionRequest request;

    public PermissionRequestAdapter(PermissionRequest request) {
        this.request = request;
    }

    @Override
    public final void deny() {
        this.request.deny();
    }

    @Override
    public final Uri getOrigin() {
        return this.request.getOrigin();
    }

    @Override
    public final String[] getResources() {
        return this.request.getResources();
    }

    /**
     * The resources array is handed over as is; which entries are accepted is up to the platform.
     */
    @Override
    public final void grant(String[] resources) {
        this.request.grant(resources);
    }

}
