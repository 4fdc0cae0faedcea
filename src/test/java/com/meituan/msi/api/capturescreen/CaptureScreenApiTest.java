package com.meituan.msi.api.capturescreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.view.View;
import android.widget.FrameLayout;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.meituan.msi.ApiPortal;
import com.meituan.msi.ApiPortalTest;
import com.meituan.msi.MsiEnvironment;
import com.meituan.msi.api.ApiRequest;
import com.meituan.msi.provider.DefaultPathProvider;
import com.meituan.msi.util.ScreenUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * A page's captureScreen of a part of itself: the answer's file holds what the page shows in that area.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CaptureScreenApiTest {

    @Test
    public void aPartOfThePageIsSavedAsTheAnswersImage() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        MsiEnvironment.context = activity.getApplication();
        FrameLayout root = new FrameLayout(activity);
        root.setBackgroundColor(Color.RED);
        View badge = new View(activity);
        badge.setBackgroundColor(Color.BLUE);
        root.addView(badge, new FrameLayout.LayoutParams(ScreenUtils.dpToPx(20), ScreenUtils.dpToPx(20)));
        activity.setContentView(root);
        ShadowLooper.idleMainLooper();

        ApiPortal page = new ApiPortal.Builder().initDefault().setMsiContext(ApiPortalTest.pageOn(activity)).build();
        final LinkedBlockingQueue<String> answers = new LinkedBlockingQueue<>();
        page.asyncInvoke(new ApiRequest.Builder().setRequestData("{\"name\":\"captureScreen\",\"args\":{\"mode\":\"part\","
                + "\"area\":{\"left\":0,\"top\":0,\"width\":10,\"height\":30}}}").build(), new ApiPortal.InvokeCallback() {
                    public void onSuccess(String response) {
                        answers.add(response);
                    }

                    public void onFail(String response) {
                        answers.add(response);
                    }
                });
        String answer = null;
        for (int i = 0; answer == null && i < 50; i++) {
            ShadowLooper.idleMainLooper();
            answer = answers.poll(100, TimeUnit.MILLISECONDS);
        }
        assertNotNull(answer);
        JsonObject data = JsonParser.parseString(answer).getAsJsonObject().getAsJsonObject("data");
        String name = data.get("tempFilePath").getAsString().substring("msifile://".length());
        byte[] png = Files.readAllBytes(new File(new DefaultPathProvider().getTempDirectory(), name).toPath());
        Bitmap image = BitmapFactory.decodeByteArray(png, 0, png.length);
        assertEquals(ScreenUtils.dpToPx(10), image.getWidth());
        assertEquals(ScreenUtils.dpToPx(30), image.getHeight());
        assertEquals(Color.BLUE, image.getPixel(1, 1));
        assertEquals(Color.RED, image.getPixel(1, image.getHeight() - 2));
    }
}
