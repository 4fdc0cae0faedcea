/*
 * Dialog button handler that closes the dialog and opens the system location-source settings
 * screen.
 */
package com.sankuai.sailor.homepage;

import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;

public final class LocationSettingsClickListener implements DialogInterface.OnClickListener {

    public final CourierMainActivity activity;

    public LocationSettingsClickListener(CourierMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        final Intent gpsOptionsIntent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        activity.startActivity(gpsOptionsIntent);
    }
}
