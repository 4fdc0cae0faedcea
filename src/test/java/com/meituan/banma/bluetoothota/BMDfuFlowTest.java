package com.meituan.banma.bluetoothota;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.meituan.banma.matrix.MatrixFlowSetup;
import com.sankuai.sailor.launcher.SailorApplication;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.time.Duration;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import no.nordicsemi.android.dfu.DfuBaseService;

/**
 * The helmet's firmware update: the firmware archive is downloaded (from a loopback server here), checked, and handed to
 * the DFU service for the helmet in its DFU mode; an archive whose entries would leave its folder is refused.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = SailorApplication.class)
public class BMDfuFlowTest {

    @Test
    public void firmwareGoesToTheDfuServiceUnlessUnsafe() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        MatrixFlowSetup.awaitStart();
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/fw/", exchange -> {
            byte[] zip = zip(exchange.getRequestURI().getPath().endsWith("bad.zip") ? "../app.bin" : "app.bin");
            exchange.sendResponseHeaders(200, zip.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(zip);
            }
        });
        server.start();
        String base = "http://127.0.0.1:" + server.getAddress().getPort() + "/fw/";
        BlockingQueue<String> failures = new ArrayBlockingQueue<>(2);
        BMDfuListener listener = new BMDfuListener() {
            @Override
            public void onDfuSuccess() {
            }

            @Override
            public void onDfuFail(String message) {
                failures.add(message);
            }
        };
        try {
            BMDfuService.start(app, "C4:7F:51:00:12:35", "MT-K1-Dfu", base + "helmet-1.2.zip", listener);
            Intent started = null;
            for (int i = 0; i < 100 && started == null; i++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                Thread.sleep(50);
                started = dfuStart(app);
            }
            assertEquals("C4:7F:51:00:12:35", started.getStringExtra(DfuBaseService.EXTRA_DEVICE_ADDRESS));
            assertEquals("MT-K1-Dfu", started.getStringExtra(DfuBaseService.EXTRA_DEVICE_NAME));
            assertTrue(started.getStringExtra(DfuBaseService.EXTRA_FILE_PATH).endsWith("helmet-1.2.zip"));

            BMDfuService.start(app, "C4:7F:51:00:12:35", "MT-K1-Dfu", base + "bad.zip", listener);
            String failure = null;
            for (int i = 0; i < 100 && failure == null; i++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                failure = failures.poll();
                Thread.sleep(50);
            }
            assertEquals("firmware unsafe", failure);
            assertNull(dfuStart(app));
        } finally {
            server.stop(0);
        }
    }

    /** The next start of the DFU service among the services the app started (the app's start starts others). */
    public static Intent dfuStart(Application app) {
        for (Intent intent; (intent = shadowOf(app).getNextStartedService()) != null; ) {
            if (BMDfuService.class.getName().equals(intent.getComponent().getClassName())) {
                return intent;
            }
        }
        return null;
    }

    public static byte[] zip(String entry) throws java.io.IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            zip.putNextEntry(new ZipEntry(entry));
            zip.write(new byte[]{1, 2, 3, 4});
            zip.closeEntry();
        }
        return bytes.toByteArray();
    }
}
