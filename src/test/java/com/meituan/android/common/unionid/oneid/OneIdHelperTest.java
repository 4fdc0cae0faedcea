package com.meituan.android.common.unionid.oneid;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.net.ConnectivityManager;

import com.meituan.android.common.unionid.oneid.cache.IOneIdCallback;
import com.meituan.android.common.unionid.oneid.cache.OneIdNobackupSharePref;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class OneIdHelperTest {

    @Test
    public void registersOnceThenAnswersFromTheStoreUntilTheDayIsOver() throws Exception {
        List<String> methods = Collections.synchronizedList(new ArrayList<>());
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/oneid", exchange -> {
            methods.add(exchange.getRequestMethod());
            byte[] body = "{\"data\":{\"unionId\":\"u-42\"}}".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        System.setProperty("oneid.url", "http://127.0.0.1:" + server.getAddress().getPort() + "/oneid");
        try {
            Context context = RuntimeEnvironment.getApplication();
            List<String> answers = new ArrayList<>();
            IOneIdCallback callback = answers::add;
            OneIdHelper.init(context);
            OneIdHelper.registerOrUpdate(context, Collections.singletonList(callback));
            assertEquals(Collections.singletonList("POST"), methods);
            assertEquals("u-42", OneIdNobackupSharePref.getInstance(context).getUnionId());

            // Within a day the stored id is answered without asking the server again.
            OneIdHelper.registerOrUpdate(context, Collections.singletonList(callback));
            assertEquals(1, methods.size());
            assertEquals(List.of("u-42", "u-42"), answers);

            // Once the day is over the held id is updated (PUT).
            OneIdNobackupSharePref.getInstance(context).setUnionidLastSyncTime(0);
            OneIdHelper.registerOrUpdate(context, Collections.singletonList(callback));
            assertEquals(List.of("POST", "PUT"), methods);
        } finally {
            System.clearProperty("oneid.url");
            server.stop(0);
        }
    }

    @Test
    public void aFailedRegisterLeavesTheCallbacksUnanswered() {
        Context context = RuntimeEnvironment.getApplication();
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        Shadows.shadowOf(cm).setActiveNetworkInfo(null);
        OneIdHelper.sUnionId = "";
        List<String> answers = new ArrayList<>();
        OneIdHelper.registerOrUpdate(context, Collections.singletonList(answers::add));
        assertEquals(Collections.emptyList(), answers);
    }
}
