package com.sankuai.sailor.infra.commons.utils;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;

import com.rallavik.android.i18n.client.model.I18nConfig;
import com.sankuai.sailor.infra.provider.ServiceProvider;
import com.sankuai.sailor.infra.provider.config.ServiceConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowTelephonyManager;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

@RunWith(RobolectricTestRunner.class)
public class NetworkStatusCheckUtilTest {

    @Test
    public void aQueryHearsTheReadingAndASecondQueryWithNoReadingGetsTheTimeout() {
        Context app = RuntimeEnvironment.getApplication();
        ServiceConfig.Builder config = new ServiceConfig.Builder();
        config.setI18nConfig(new I18nConfig("courier", "default"));
        ServiceProvider.getInstance().setServiceConfig(config.build());
        ShadowTelephonyManager phone = shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE));
        phone.setSimState(TelephonyManager.SIM_STATE_READY);
        List<String> heard = new CopyOnWriteArrayList<>();
        NetworkStatusCheckUtil.listenMobileSignalLevel(app, level -> heard.add("first " + level));
        NetworkStatusCheckUtil.listenMobileSignalLevel(app, level -> heard.add("second " + level));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
        assertEquals(List.of("second -1"), heard);

        // A reading (an empty one is level 0) reaches each query still waiting, the first one too, and
        // no -1 follows it.
        NetworkStatusCheckUtil.listenMobileSignalLevel(app, level -> heard.add("third " + level));
        phone.setSignalStrength(ReflectionHelpers.callConstructor(SignalStrength.class));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
        assertEquals(List.of("second -1", "first 0", "third 0"), heard);
    }
}
