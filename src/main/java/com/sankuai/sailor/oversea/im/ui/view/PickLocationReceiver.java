/*
 * Receives location-picked broadcasts, registered by IMSessionFragment, and forwards each intent
 * to ImSessionStarter.sendGpsMessage without using the context.
 */
package com.sankuai.sailor.oversea.im.ui.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.sankuai.sailor.oversea.im.init.ImSessionStarter;

public final class PickLocationReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(final Context context, final Intent intent) {
        ImSessionStarter.getInstance().getClass();
        ImSessionStarter.sendGpsMessage(intent);
    }

}
