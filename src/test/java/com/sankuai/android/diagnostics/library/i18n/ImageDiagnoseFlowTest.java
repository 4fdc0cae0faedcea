package com.sankuai.android.diagnostics.library.i18n;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import com.sankuai.android.diagnostics.DiagnosticUrls;
import com.sankuai.sailor.baseadapter.commons.mach.module.DiagnoseModule;
import com.sankuai.sailor.launcher.SailorApplication;
import com.sankuai.waimai.machpro.base.MachMap;
import com.sankuai.waimai.machpro.bridge.MPJSCallBack;
import com.sankuai.waimai.machpro.instance.MPContext;
import com.sankuai.waimai.machpro.module.MPModule;
import com.sankuai.waimai.machpro.module.MPModuleFactory;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * The image diagnosis a Mach page asks for (diagnose.diagnosePhotoLib): the test photos are loaded four ways (the
 * image client, no HTTP DNS, no interceptor, a URL connection), and each way that loads comes back to the script as a
 * numbered success.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = SailorApplication.class)
public class ImageDiagnoseFlowTest {

    @Test
    public void eachWayThePhotoLoadsIsASuccess() throws Exception {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        Bitmap.createBitmap(3, 2, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            exchange.sendResponseHeaders(200, png.size());
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(png.toByteArray());
            }
        });
        server.start();
        String base = "http://127.0.0.1:" + server.getAddress().getPort();
        // the start's DiagnoseTask sets the configured photo URLs (outside hosts); the test's own replace them after it
        for (int i = 0; DiagnosticUrls.INSTANCE.photoUrls == null && i < 300; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        DiagnosticUrls.INSTANCE.photoUrls = new String[]{base + "/a.png", base + "/b.png"};
        try {
            Activity page = Robolectric.buildActivity(Activity.class).setup().get();
            MPModuleFactory<DiagnoseModule> factory = new MPModuleFactory<>("diagnose", DiagnoseModule.class);
            MPModule module = factory.create(new MPContext(page));
            LinkedBlockingQueue<Object> answers = new LinkedBlockingQueue<>();
            Handler jsThread = new Handler(Looper.getMainLooper());
            MPJSCallBack script = new MPJSCallBack() {
                public Object invoke(Object... args) {
                    answers.add(args[0]);
                    return null;
                }

                public Handler getJSHandler() {
                    return jsThread;
                }
            };
            factory.callMethod(module, "diagnosePhotoLib", new Object[]{script});
            Object answer = null;
            for (int i = 0; answer == null && i < 300; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                answer = answers.poll(50, TimeUnit.MILLISECONDS);
            }
            MachMap result = (MachMap) answer;
            assertNotNull(result);
            assertEquals(0, result.get("resultCode"));
            String json = String.valueOf(result.get("result"));
            for (int way = 1; way <= 4; way++) {
                assertTrue(json, json.contains("\"key\":\"" + way + "\",\"score\":-1,\"resultType\":0"));
            }
        } finally {
            DiagnosticUrls.INSTANCE.photoUrls = null;
            server.stop(0);
        }
    }
}
