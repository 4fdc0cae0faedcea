package com.meituan.passport.standard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.meituan.android.common.horn.Horn;
import com.meituan.android.common.horn.HornCallback;
import com.meituan.passport.UserCenter;
import com.meituan.passport.oversea.PassportStorage;
import com.meituan.passport.oversea.view.CheckDialog;
import com.meituan.passport.pojo.User;
import com.meituan.passport.standard.utils.StandardHornConfig;
import com.sankuai.sailor.infra.base.network.interceptor.okhttp3.PluginOkHttpInterceptor;
import com.sankuai.sailor.launcher.SailorApplication;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Passive logout: with the passport standard switched on by its Horn config for the host, the app's OkHttp plugin
 * interceptor tags a signed-in courier's request with the mtcp headers and token; a server answer with the login
 * error code 401 signs the courier out and shows the logout dialog on the open page.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = SailorApplication.class)
public class PassiveLogoutFlowTest {

    @Test
    public void loginErrorFromTheServerSignsTheCourierOutAndShowsTheDialog() throws Exception {
        Map<String, String> sent = new ConcurrentHashMap<>();
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/api/orders", exchange -> {
            for (String name : new String[]{"mtcp-version", "mtcp-token"}) {
                String value = exchange.getRequestHeaders().getFirst(name);
                sent.put(name, value == null ? "" : value);
            }
            exchange.getResponseHeaders().add("mtcp-error-code", "401");
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        });
        server.start();
        try {
            User user = new User();
            user.id = 9L;
            user.userId = "9";
            user.token = "t-9";
            PassportStorage.saveLoginState(user, 1);
            StandardHornConfig.initAndIsEnabled();
            List<HornCallback> hornCallbacks = Horn.CALLBACKS.get("passport_std_config_oversea_android");
            assertNotNull(hornCallbacks);
            for (HornCallback callback : hornCallbacks) {
                callback.onChanged(true, "{\"enable\":true,\"127.0.0.1\":{\"status\":\"b\"}}");
            }
            FragmentActivity page = Robolectric.buildActivity(FragmentActivity.class).setup().get();

            OkHttpClient client = new OkHttpClient.Builder().addInterceptor(new PluginOkHttpInterceptor()).build();
            String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/api/orders";
            try (Response response = client.newCall(new Request.Builder().url(url).build()).execute()) {
                assertEquals("1", response.header("mtcp-ct-handle"));
            }
            assertEquals("1", sent.get("mtcp-version"));
            assertEquals("t-9", sent.get("mtcp-token"));
            assertFalse(UserCenter.getInstance(RuntimeEnvironment.getApplication()).isLogin());

            shadowOf(Looper.getMainLooper()).idle();
            boolean shown = false;
            for (Fragment fragment : page.getSupportFragmentManager().getFragments()) {
                shown |= fragment instanceof CheckDialog;
            }
            assertTrue(shown);
        } finally {
            server.stop(0);
        }
    }
}
