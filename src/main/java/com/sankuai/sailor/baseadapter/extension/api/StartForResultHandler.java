/*
 * Scan launcher that starts the given intent for a result with request code 103. The result
 * therefore comes back to that activity's onActivityResult under 103.
 */
package com.sankuai.sailor.baseadapter.extension.api;

import android.app.Activity;
import android.content.Intent;

import com.sankuai.sailor.baseadapter.commons.knb.jshandler.ScanQRCodeJsHandler;

public final class StartForResultHandler extends ScanQRCodeJsHandler.ScanLauncher {
    @Override
    public void launch(Activity activity, Intent intent) {
        final Activity context = activity;
        context.startActivityForResult(intent, 103);
    }
}
