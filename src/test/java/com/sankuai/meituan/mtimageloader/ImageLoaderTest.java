package com.sankuai.meituan.mtimageloader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.graphics.Bitmap;
import android.os.Looper;

import com.meituan.android.aurora.Aurora;
import com.sankuai.meituan.mtimageloader.loader.ImageLoader;
import com.sankuai.meituan.mtimageloader.utils.ImageLoadCallback;
import com.sankuai.sailor.baseadapter.extension.fooddelivery.widget.weather.BitmapArrayCallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class ImageLoaderTest {

    /** A request as the weather drawer makes it loads a local image through the loading strategy. */
    @Test
    public void loadsLocalImageIntoBitmapCallback() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Aurora.getInstance().init(app);
        File file = new File(app.getCacheDir(), "texture.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(6, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }

        Bitmap[] bitmaps = new Bitmap[1];
        ImageLoader.newRequest().setUrl(file.getAbsolutePath()).load(new BitmapArrayCallback(bitmaps));
        for (int i = 0; i < 500 && bitmaps[0] == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }

        assertNotNull(bitmaps[0]);
        assertEquals(6, bitmaps[0].getWidth());
        assertEquals(4, bitmaps[0].getHeight());
    }

    /** Any other callback gets a drawable; an image that cannot be read reaches it as a failure. */
    @Test
    public void missingImageReachesTheCallbackAsFailure() throws Exception {
        Aurora.getInstance().init(RuntimeEnvironment.getApplication());
        Object[] answer = new Object[1];
        ImageLoader.newRequest().setUrl("/data/no-such-image.png").load(new ImageLoadCallback() {
            @Override
            public void onResourceReady(Object resource) {
                answer[0] = resource;
            }

            @Override
            public void onFailed() {
                answer[0] = "failed";
            }
        });
        for (int i = 0; i < 500 && answer[0] == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }

        assertEquals("failed", answer[0]);
    }

    /** A request with no source is turned down with the reason, before anything is fetched. */
    @Test
    public void requestWithNoSourceFailsWithTheReason() {
        Aurora.getInstance().init(RuntimeEnvironment.getApplication());
        ImageLoader.newRequest().load(new BitmapArrayCallback(new Bitmap[1]));

        Throwable reason = null;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("ImageLoader")) {
            reason = item.throwable != null ? item.throwable : reason;
        }
        assertTrue(reason instanceof IllegalArgumentException);
        assertEquals("The image could not be loaded: its source is not valid.", reason.getMessage());
    }
}
