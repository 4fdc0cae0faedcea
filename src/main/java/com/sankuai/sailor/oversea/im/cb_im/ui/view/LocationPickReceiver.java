/*
 * Forwards each location-pick broadcast intent to CbIMDataKit.sendGpsMessage; BIMSessionFragment
 * registers and unregisters it for the imPickLocationSuccess action.
 */
package com.sankuai.sailor.oversea.im.cb_im.ui.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.sankuai.sailor.oversea.im.cb_im.init.CbIMDataKit;

public final class LocationPickReceiver extends BroadcastReceiver {
    @Override
    public final void onReceive(Context context, Intent intent) {
        CbIMDataKit.getInstance().sendGpsMessage(intent);
    }
}
