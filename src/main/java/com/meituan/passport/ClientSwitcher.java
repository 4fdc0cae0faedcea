package com.meituan.passport;

import android.app.Activity;
import android.app.AlertDialog;

/**
 * The test tool's client switch: while a client config is chosen, the SDK signs in as that client
 * instead of the app's own.
 */
public final class ClientSwitcher {

    /** A client the SDK can present itself as. */
    public static final class Config {
        public String appKey;
        public String secret;
        public int type;
        public String packageName;
    }

    public static volatile Config currentConfig;

    private ClientSwitcher() {
    }

    /**
     * Offers to go back to the app's own client; no other client ships with the app.
     */
    public static void showClientDialog(Activity activity) {
        new AlertDialog.Builder(activity)
                .setTitle("Client")
                .setItems(new CharSequence[]{"App client"}, (dialog, which) -> currentConfig = null)
                .show();
    }
}
