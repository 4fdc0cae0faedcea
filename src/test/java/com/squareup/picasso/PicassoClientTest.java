package com.squareup.picasso;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.graphics.Bitmap;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.Call;
import okhttp3.EventListener;
import okhttp3.OkHttpClient;

@RunWith(RobolectricTestRunner.class)
public class PicassoClientTest {

    /** As the image diagnosis does it: with a client set, a URL request is fetched through that client. */
    @Test
    public void urlLoadGoesThroughTheClientSet() throws Exception {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        Bitmap.createBitmap(3, 2, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/a.png", exchange -> {
            exchange.sendResponseHeaders(200, png.size());
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(png.toByteArray());
            }
        });
        server.start();
        AtomicInteger calls = new AtomicInteger();
        Application app = RuntimeEnvironment.getApplication();
        PicassoConfig picasso = PicassoConfig.with(app);
        picasso.setClient(new OkHttpClient.Builder().eventListener(new EventListener() {
            @Override
            public void callStart(Call call) {
                calls.incrementAndGet();
            }
        }).build());
        AnimatedDrawableBase[] loaded = new AnimatedDrawableBase[1];
        try {
            picasso.load("http://127.0.0.1:" + server.getAddress().getPort() + "/a.png")
                    .skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE)
                    .into(new BaseAnimatedDrawable() {
                        @Override
                        public void onResourceReady(AnimatedDrawableBase resource, PicassoConfig.LoadedFrom from) {
                            loaded[0] = resource;
                        }
                    });
            for (int i = 0; i < 500 && loaded[0] == null; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(10);
            }
        } finally {
            server.stop(0);
            picasso.setClient(null);
        }

        assertNotNull(loaded[0]);
        assertEquals(1, calls.get());
    }
}
