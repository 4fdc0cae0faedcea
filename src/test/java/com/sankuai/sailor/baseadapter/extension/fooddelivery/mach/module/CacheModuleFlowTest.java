package com.sankuai.sailor.baseadapter.extension.fooddelivery.mach.module;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.sankuai.sailor.launcher.SailorApplication;
import com.sankuai.waimai.machpro.DaltaVoManager;
import com.sankuai.waimai.machpro.base.MachMap;
import com.sankuai.waimai.machpro.bridge.MPJSCallBack;
import com.sankuai.waimai.machpro.instance.MPContext;
import com.sankuai.waimai.machpro.module.MPModule;
import com.sankuai.waimai.machpro.module.MPModuleFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.ref.Reference;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A Mach page's SLMPCache module: the page reads the size of the app's cache in megabytes, and clearing it deletes
 * the cached files and answers "0MB".
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = SailorApplication.class)
public class CacheModuleFlowTest {

    @Test
    public void pageReadsTheCacheSizeAndClearsIt() throws Exception {
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        File cached = new File(new File(page.getCacheDir(), "pages"), "bundle.bin");
        assertTrue(cached.getParentFile().mkdirs() || cached.getParentFile().isDirectory());
        try (FileOutputStream out = new FileOutputStream(cached)) {
            out.write(new byte[3 * 1024 * 1024 / 2]);
        }
        MPModuleFactory factory = DaltaVoManager.getInstance().getModuleFactory("SLMPCache");
        MPModule module = factory.create(new MPContext(page));
        List<Object> answers = Collections.synchronizedList(new ArrayList<>());
        // The module holds a callback weakly, as a page's script bridge holds it strongly; the test holds it here.
        MPJSCallBack sizeAnswer = answerInto(answers);
        MPJSCallBack clearAnswer = answerInto(answers);

        factory.callMethod(module, "getCacheSize", new Object[]{sizeAnswer});
        awaitAnswers(answers, 1);
        String size = (String) ((MachMap) answers.get(0)).get("cacheSize");
        assertTrue(size, size.endsWith("MB") && Double.parseDouble(size.replace("MB", "")) >= 1.5);

        factory.callMethod(module, "clearCache", new Object[]{clearAnswer});
        awaitAnswers(answers, 2);
        assertEquals("0MB", ((MachMap) answers.get(1)).get("cacheSize"));
        assertFalse(cached.exists());
        Reference.reachabilityFence(sizeAnswer);
        Reference.reachabilityFence(clearAnswer);
    }

    private static void awaitAnswers(List<Object> answers, int count) throws InterruptedException {
        for (int i = 0; i < 200 && answers.size() < count; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        assertEquals(count, answers.size());
    }

    private static MPJSCallBack answerInto(List<Object> answers) {
        return new MPJSCallBack() {
            @Override
            public Object invoke(Object... args) {
                answers.add(args[0]);
                return null;
            }

            @Override
            public Handler getJSHandler() {
                return null;
            }
        };
    }
}
