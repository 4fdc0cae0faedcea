package com.sankuai.sailor.infra.contianer.knb.jshandler;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Build;
import android.os.Looper;

import com.dianping.titans.js.jshandler.BaseJsHandler;
import com.sankuai.sailor.infra.provider.ServiceProvider;
import com.sankuai.sailor.infra.provider.config.ServiceConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.util.ReflectionHelpers;

/**
 * The handlers' receiver takes the app's own broadcasts only: below Android 13, where the not-exported flag does not
 * exist, it asks senders for the app's signature permission.
 */
@RunWith(RobolectricTestRunner.class)
public class KNBJsHandlerRegistryTest {

    static int runs;

    public static class CountingHandler extends BaseJsHandler {
        @Override
        public void exec() {
            runs++;
        }
    }

    @Test
    public void belowAndroid13OnlyTheAppsOwnBroadcastsReachTheHandlers() {
        Application app = RuntimeEnvironment.getApplication();
        ServiceProvider.getInstance().setServiceConfig(new ServiceConfig.Builder().build());
        KNBJsHandlerRegistry.handlers.put("SailorCourier_counting", CountingHandler.class);
        int sdk = Build.VERSION.SDK_INT;
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", Build.VERSION_CODES.S_V2);
        try {
            KNBJsHandlerRegistry.registerHandlers(app);
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        }
        ShadowApplication.Wrapper registered = null;
        for (ShadowApplication.Wrapper wrapper : shadowOf(app).getRegisteredReceivers()) {
            if (wrapper.broadcastReceiver instanceof KNBReceiver) {
                registered = wrapper;
            }
        }
        assertEquals(app.getPackageName() + ".DYNAMIC_RECEIVER_NOT_EXPORTED_PERMISSION", registered.broadcastPermission);

        app.sendBroadcast(new Intent("SailorCourier_counting"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, runs);
    }
}
