/*
 * Handles a click by asking Android for the background location permission on behalf of the held
 * activity. The grant or denial comes back to that activity's permission-result callback with
 * request code 10002.
 */
package com.sankuai.sailor.homepage;

import android.view.View;

import androidx.core.app.ActivityCompat;

import com.sankuai.sailor.infra.commons.aop.AopHelper;

public final class BackgroundLocationClickListener2 implements View.OnClickListener {

    public final CourierMainActivity activity;

    public BackgroundLocationClickListener2(CourierMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        AopHelper.onViewClicked(v);
        String manifestPermission = "android.permission.ACCESS_BACKGROUND_LOCATION";
        String[] manifestPermissions = {manifestPermission};
        ActivityCompat.requestPermissions(this.activity, manifestPermissions, 10002);
    }
}
