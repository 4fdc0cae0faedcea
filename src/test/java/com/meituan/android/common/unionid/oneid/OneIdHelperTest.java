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

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class OneIdHelperTest {

    @Test
    public void registersOnceThenAnswersFromTheStoreUntilTheDayIsOver() throws Exception {
        List<String> methods = Collections.synchronizedList(new ArrayList<>());
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        CountDownLatch callerReturned = new CountDownLatch(1);
        server.createContext("/oneid", exchange -> {
            try {
                callerReturned.await(5, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                throw new IOException(e);
            }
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
            // The register runs off the caller's thread: the caller returns before the server answers.
            assertEquals(Collections.emptyList(), answers);
            callerReturned.countDown();
            drain();
            assertEquals(Collections.singletonList("POST"), methods);
            assertEquals("u-42", OneIdNobackupSharePref.getInstance(context).getUnionId());

            // Within a day the stored id is answered without asking the server again.
            OneIdHelper.registerOrUpdate(context, Collections.singletonList(callback));
            drain();
            assertEquals(1, methods.size());
            assertEquals(List.of("u-42", "u-42"), answers);

            // Once the day is over the held id is updated (PUT).
            OneIdNobackupSharePref.getInstance(context).setUnionidLastSyncTime(0);
            OneIdHelper.registerOrUpdate(context, Collections.singletonList(callback));
            drain();
            assertEquals(List.of("POST", "PUT"), methods);
        } finally {
            System.clearProperty("oneid.url");
            server.stop(0);
        }
    }

    @Test
    public void aFailedRegisterLeavesTheCallbacksUnanswered() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        Shadows.shadowOf(cm).setActiveNetworkInfo(null);
        OneIdHelper.sUnionId = "";
        List<String> answers = new ArrayList<>();
        OneIdHelper.registerOrUpdate(context, Collections.singletonList(answers::add));
        drain();
        assertEquals(Collections.emptyList(), answers);
    }

    private static void drain() throws Exception {
        OneIdHelper.REGISTER_EXECUTOR.submit(() -> { }).get(30, TimeUnit.SECONDS);
    }
}
