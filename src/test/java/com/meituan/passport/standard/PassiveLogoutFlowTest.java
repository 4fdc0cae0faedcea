package com.meituan.passport.standard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.dianping.nvnetwork.NVDefaultNetworkService;
import com.dianping.nvnetwork.NetworkResponse;
import com.meituan.android.common.horn.Horn;
import com.meituan.android.common.horn.HornServerStandIn;
import com.meituan.passport.UserCenter;
import com.meituan.passport.oversea.PassportStorage;
import com.meituan.passport.oversea.view.CheckDialog;
import com.meituan.passport.pojo.User;
import com.meituan.passport.standard.utils.StandardHornConfig;
import com.sankuai.sailor.infra.base.network.interceptor.nvnetwork.PluginRxInterceptor;
import com.sankuai.sailor.infra.base.network.interceptor.okhttp3.PluginOkHttpInterceptor;
import com.sankuai.sailor.launcher.HostedSailorApplication;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Passive logout: with the passport standard switched on by its Horn config for the host, the app's OkHttp plugin
 * interceptor tags a signed-in courier's request with the mtcp headers and token; a server answer with the login
 * error code 401 signs the courier out and shows the logout dialog on the open page.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = HostedSailorApplication.class)
public class PassiveLogoutFlowTest {

    private static HttpServer server;

    /** The config server the app fetches its remote configs from, the standard on for the loopback host. */
    @BeforeClass
    public static void startConfigServer() throws Exception {
        HornServerStandIn horn = new HornServerStandIn(new File("stubs/com/meituan/android/common/horn/horn_configs.json"));
        horn.put("passport_std_config_oversea_android", "{\"enable\":true,\"127.0.0.1\":{\"status\":\"b\"}}");
        System.setProperty("horn.url", horn.base());
    }

    private static User signIn(String token) {
        User user = new User();
        user.id = 9L;
        user.userId = "9";
        user.token = token;
        PassportStorage.saveLoginState(user, 1);
        return user;
    }

    /** Starts the server, signs the courier in and switches the standard on for the loopback host. */
    private static String setUp(Map<String, String> sent) throws Exception {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/api/", exchange -> {
            for (String name : new String[]{"mtcp-version", "mtcp-token"}) {
                String value = exchange.getRequestHeaders().getFirst(name);
                sent.put(name, value == null ? "" : value);
            }
            String path = exchange.getRequestURI().getPath();
            if (path.endsWith("/late")) {
                // The courier signed in again while the request was on its way.
                signIn("t-10");
            }
            exchange.getResponseHeaders().add("mtcp-error-code", "401");
            exchange.sendResponseHeaders(path.endsWith("/big") ? 431 : 200, -1);
            exchange.close();
        });
        server.start();
        signIn("t-9");
        StandardHornConfig.initAndIsEnabled();
        Horn.EXECUTOR.submit(() -> { }).get(60, TimeUnit.SECONDS); // its config fetched from the config server
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/api/";
    }

    private static String call(String url) throws Exception {
        OkHttpClient client = new OkHttpClient.Builder().addInterceptor(new PluginOkHttpInterceptor()).build();
        try (Response response = client.newCall(new Request.Builder().url(url).build()).execute()) {
            return response.header("mtcp-ct-handle");
        }
    }

    @After
    public void stopServer() {
        server.stop(0);
    }


    @Test
    public void loginErrorFromTheServerSignsTheCourierOutAndShowsTheDialog() throws Exception {
        Map<String, String> sent = new ConcurrentHashMap<>();
        String api = setUp(sent);
        FragmentActivity page = Robolectric.buildActivity(FragmentActivity.class).setup().get();

        assertEquals("1", call(api + "orders"));
        assertEquals("1", sent.get("mtcp-version"));
        assertEquals("t-9", sent.get("mtcp-token"));
        assertFalse(UserCenter.getInstance(RuntimeEnvironment.getApplication()).isLogin());

        shadowOf(Looper.getMainLooper()).idle();
        boolean shown = false;
        for (Fragment fragment : page.getSupportFragmentManager().getFragments()) {
            shown |= fragment instanceof CheckDialog;
        }
        assertTrue(shown);
    }

    /** A login error answering an older session's token, or an oversized request (431), signs nobody out. */
    @Test
    public void lateAnswerToAnOlderSessionAndOversizedRequestKeepTheCourierSignedIn() throws Exception {
        Map<String, String> sent = new ConcurrentHashMap<>();
        String api = setUp(sent);

        assertEquals("1", call(api + "late"));
        assertEquals("t-9", sent.get("mtcp-token"));
        assertEquals("t-10", UserCenter.getInstance(RuntimeEnvironment.getApplication()).getToken());

        assertEquals("1", call(api + "big"));
        assertEquals("t-10", sent.get("mtcp-token"));
        assertEquals("t-10", UserCenter.getInstance(RuntimeEnvironment.getApplication()).getToken());
    }

    /** The long link (the nvnetwork service's plugin interceptor): its login error signs the courier out too. */
    @Test
    public void loginErrorOverTheLongLinkSignsTheCourierOut() throws Exception {
        setUp(new ConcurrentHashMap<>());
        Map<String, String> sent = new ConcurrentHashMap<>();
        try (ServerSocket socket = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            Thread answer = new Thread(() -> {
                try (Socket client = socket.accept()) {
                    BufferedReader in = new BufferedReader(new InputStreamReader(client.getInputStream(), StandardCharsets.UTF_8));
                    for (String line = in.readLine(); line != null && !line.isEmpty(); line = in.readLine()) {
                        int colon = line.indexOf(':');
                        if (colon > 0) {
                            sent.put(line.substring(0, colon).trim().toLowerCase(), line.substring(colon + 1).trim());
                        }
                    }
                    // Header names as the server writes them (lower case, as HTTP/2 carries them).
                    client.getOutputStream().write(("HTTP/1.1 200 OK\r\nmtcp-error-code: 401\r\nContent-Length: 0\r\n"
                            + "Connection: close\r\n\r\n").getBytes(StandardCharsets.UTF_8));
                } catch (Exception ignored) {
                }
            });
            answer.start();
            NVDefaultNetworkService service = new NVDefaultNetworkService.Builder(RuntimeEnvironment.getApplication())
                    .addInterceptor(new PluginRxInterceptor()).build();
            String url = "http://127.0.0.1:" + socket.getLocalPort() + "/api/orders";
            NetworkResponse response = service.execSync(new com.dianping.nvnetwork.Request.Builder().url(url).build());
            answer.join(5000);
            assertEquals("1", response.headers().get("mtcp-ct-handle"));
        }
        assertEquals("1", sent.get("mtcp-version"));
        assertEquals("t-9", sent.get("mtcp-token"));
        assertFalse(UserCenter.getInstance(RuntimeEnvironment.getApplication()).isLogin());
    }
}
