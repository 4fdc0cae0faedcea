package com.sankuai.waimai.machpro.module.builtin.font;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.sankuai.sailor.baseadapter.extension.courier.mach.container.SailorMPActivity;
import com.sankuai.sailor.launcher.SailorApplication;
import com.sankuai.waimai.machpro.DaltaVoManager;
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

import java.io.File;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * A Mach-Pro page loads a web font through the engine's WMFont module: the font is downloaded into the app's font
 * folder and recorded under its family, so the page finds it available; a source that is no url("...") is refused, and
 * a font that fails to download is answered as failed.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = SailorApplication.class)
public class FontLoadFlowTest {

    @Test
    public void aPageLoadsAFontFaceThatIsThenAvailable() throws Exception {
        byte[] font = "not really a ttf, but bytes all the same".getBytes("UTF-8");
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/fonts/Rider.ttf", exchange -> {
            exchange.sendResponseHeaders(200, font.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(font);
            }
        });
        server.start();
        try {
            MPModuleFactory factory = DaltaVoManager.getInstance().getModuleFactory("WMFont");
            MPModule module = factory.create(new MPContext(open()));
            MachMap face = new MachMap();
            face.put("family", "Rider");
            face.put("source", "url(\"http://127.0.0.1:" + server.getAddress().getPort() + "/fonts/Rider.ttf\")");
            List<MachMap> answers = new ArrayList<>();
            factory.callMethod(module, "loadFontFace", new Object[] {face, callback(answers)});
            for (int i = 0; i < 50 && answers.isEmpty(); i++) {
                Thread.sleep(100);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            }
            assertEquals(Boolean.TRUE, answers.get(0).get("success"));
            assertEquals(Boolean.TRUE, factory.callMethod(module, "isFontAvailable", new Object[] {face}));
            assertArrayEquals(font, Files.readAllBytes(new File(MPFontInfoManager.getInstance().getFontPath("Rider")).toPath()));

            MachMap bad = new MachMap();
            bad.put("family", "Other");
            bad.put("source", "http://127.0.0.1/fonts/Other.ttf");
            factory.callMethod(module, "loadFontFace", new Object[] {bad, callback(answers)});
            assertEquals(Boolean.FALSE, answers.get(1).get("success"));
            assertFalse((Boolean) factory.callMethod(module, "isFontAvailable", new Object[] {bad}));
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void aFontThatFailsToDownloadIsAnsweredAsFailed() throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/fonts/Gone.ttf", exchange -> {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
        });
        server.start();
        try {
            MPModuleFactory factory = DaltaVoManager.getInstance().getModuleFactory("WMFont");
            MPModule module = factory.create(new MPContext(open()));
            MachMap face = new MachMap();
            face.put("family", "Gone");
            face.put("source", "url(\"http://127.0.0.1:" + server.getAddress().getPort() + "/fonts/Gone.ttf\")");
            List<MachMap> answers = new ArrayList<>();
            factory.callMethod(module, "loadFontFace", new Object[] {face, callback(answers)});
            for (int i = 0; i < 50 && answers.isEmpty(); i++) {
                Thread.sleep(100);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            }
            assertEquals(1, answers.size());
            assertEquals(Boolean.FALSE, answers.get(0).get("success"));
        } finally {
            server.stop(0);
        }
    }

    private static MPJSCallBack callback(List<MachMap> answers) {
        return new MPJSCallBack() {
            @Override
            public Object invoke(Object... args) {
                return answers.add((MachMap) args[0]);
            }

            @Override
            public Handler getJSHandler() {
                return null;
            }
        };
    }

    private static Activity open() {
        Intent intent = new Intent(Intent.ACTION_VIEW,
                Uri.parse("sailord://app.example/daltavo?mach_bundle_name=mach_pro_sailor_d_income"));
        return Robolectric.buildActivity(SailorMPActivity.class, intent).create().get();
    }
}
