/*
 * Receives the broadcasts registered by KNBJsHandlerRegistry and passes each one straight to
 * dispatchAction, which picks the handler.
 */
package com.sankuai.sailor.infra.contianer.knb.jshandler;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class KNBReceiver extends BroadcastReceiver {
    @Override
    public final void onReceive(Context context, Intent intent) {
        KNBJsHandlerRegistry.dispatchAction(context, intent);
    }

}
