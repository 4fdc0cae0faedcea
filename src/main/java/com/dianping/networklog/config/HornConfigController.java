/*
 * Fetches the "logan" config string through the IHorn that NVLinker supplies. On the first call it
 * also registers a shared callback, so later pushed changes reach LoganConfig.updateConfig.
 */
package com.dianping.networklog.config;

import androidx.annotation.VisibleForTesting;

import com.dianping.networklog.LoganConfig;
import com.dianping.networklog.util.LoganLog;

import dianping.com.nvlinker.NVLinker;
import dianping.com.nvlinker.stub.IHorn;
import dianping.com.nvlinker.stub.IHornCallback;

import java.util.concurrent.atomic.AtomicBoolean;

@VisibleForTesting
public class HornConfigController {

    /**
     * This flag is static, so all instances share it, and nothing in this class resets it once it
     * is set.
     */
    @VisibleForTesting
    public static final AtomicBoolean registered = new AtomicBoolean();

    private static final IHornCallback hornCallback = new IHornCallback() {
        @Override
        public void onChanged(boolean b, String s) {
            // A pushed string is applied only when the flag argument is true.
            if (b) {
                LoganLog.logDebug("HornConfigController", "onChanged: " + s);
                // update config to LoganConfig
                LoganConfig.updateConfig(s);
            }
        }
    };

    public String getConfig() {
        final IHorn horn = NVLinker.getHorn();
        if (horn != null) {
            // compareAndSet lets only the first caller register the callback, even when several
            // threads arrive at once.
            if (registered.compareAndSet(false, true)) {
                horn.register("logan", hornCallback);
            }
            return horn.accessCache("logan");
        }
        // An empty result makes ConfigReader fall back to StreamUtils.
        return "";
    }
}
