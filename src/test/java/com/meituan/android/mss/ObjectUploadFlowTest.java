package com.meituan.android.mss;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sankuai.sailor.infra.base.venus.VenusResult;
import com.sankuai.sailor.infra.base.venus.VenusUploader;
import com.sankuai.sailor.launcher.SailorApplication;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/**
 * In the started app a photo goes to the object store (a loopback server standing in for the upload host): the
 * Venus uploader's client posts to the bucket's upload path with the courier's token, and the link the store
 * answers reaches the caller; a store error comes back as a failure with its type.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = SailorApplication.class)
public class ObjectUploadFlowTest {

    @Test
    public void photoUploadsAndTheStoresLinkComesBack() throws Exception {
        List<String> requests = new ArrayList<>();
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            requests.add(exchange.getRequestMethod() + " " + exchange.getRequestURI() + " token=" + exchange.getRequestHeaders().getFirst("token"));
            read(exchange.getRequestBody());
            byte[] answer = (requests.size() == 1
                    ? "{\"success\":true,\"data\":{\"originalLink\":\"https://img.example/p1.jpg\"}}"
                    : "{\"success\":false,\"error\":{\"type\":\"QuotaExceeded\",\"message\":\"full\"}}")
                    .getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, answer.length);
            exchange.getResponseBody().write(answer);
            exchange.close();
        });
        server.start();
        try {
            File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "p1.jpg");
            Files.write(photo.toPath(), "jpeg-bytes-1".getBytes(StandardCharsets.UTF_8));
            String host = "http://127.0.0.1:" + server.getAddress().getPort();

            VenusResult ok = upload(new VenusUploader("local-1", null, host, "t-77"), photo);
            assertEquals("https://img.example/p1.jpg", ok.picUrl);
            assertTrue(requests.get(0), requests.get(0).startsWith("POST /extrastorage/new/courier"));
            assertTrue(requests.get(0), requests.get(0).endsWith("token=t-77"));

            VenusResult failed = upload(new VenusUploader("local-2", null, host, "t-77"), photo);
            assertEquals("QuotaExceeded", failed.errorInfo);
        } finally {
            server.stop(0);
        }
    }

    private static VenusResult upload(VenusUploader uploader, File file) throws InterruptedException {
        List<VenusResult> results = new ArrayList<>();
        uploader.uploadFile(file.getAbsolutePath(), results::add);
        for (int i = 0; i < 1000 && results.isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertNotNull(results.isEmpty() ? null : results.get(0));
        return results.get(0);
    }

    private static String read(InputStream in) throws java.io.IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }
}
