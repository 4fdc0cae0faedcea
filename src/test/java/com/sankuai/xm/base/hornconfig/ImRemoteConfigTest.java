package com.sankuai.xm.base.hornconfig;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.meituan.android.common.horn.Horn;
import com.meituan.android.common.horn.HornCallback;
import com.sankuai.xm.base.ElephantSharedPreference;
import com.sankuai.xm.im.ConnectionSettings;
import com.sankuai.xm.imui.localconfig.LocalConfigManager;
import com.sankuai.xm.network.setting.NetworkEnv;
import com.sankuai.xm.ui.XmUiKit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The IM kit's start registers its remote configs: the chat switches read the Horn config "imui_config", a new value
 * from Horn is stored and a refresh applies it.
 */
@RunWith(RobolectricTestRunner.class)
public class ImRemoteConfigTest {
    @Test
    public void chatSwitchesFollowTheImRemoteConfig() {
        Application app = RuntimeEnvironment.getApplication();
        Horn.init(app);
        Horn.cache.edit().putString("imui_config", "{\"at_page\":true}").commit();
        ConnectionSettings settings = new ConnectionSettings();
        settings.setEnvironment(NetworkEnv.ENV_RELEASE);
        assertTrue(XmUiKit.getInstance().init(app, (short) 1, 515, settings));
        XmUiKit.getInstance().refresh();

        assertTrue(LocalConfigManager.getInstance().isAtPageEnabled());
        assertFalse(LocalConfigManager.getInstance().isWebViewPageEnabled());

        // Horn hands its subscribers a new value.
        for (HornCallback subscriber : Horn.CALLBACKS.get("imui_config")) {
            subscriber.onChanged(true, "{\"web_view_page\":true}");
        }
        assertEquals("{\"web_view_page\":true}", ElephantSharedPreference.getPreferences().getString("horn_imui_config", ""));
        XmUiKit.getInstance().refresh();
        assertTrue(LocalConfigManager.getInstance().isWebViewPageEnabled());
        assertFalse(LocalConfigManager.getInstance().isAtPageEnabled());
    }
}
