package com.meituan.android.yoda.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class YodaRouterTransparentActivityTest {

    @Test
    public void verifyDeepLinkAnswersAnErrorAndNeverPasses() {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("yoda://verify.example/v2/verify?requestCode=rc42&env=1"));
        ActivityController<YodaRouterTransparentActivity> controller = Robolectric.buildActivity(YodaRouterTransparentActivity.class, intent).create();
        assertTrue(controller.get().isFinishing());

        List<Intent> sent = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        Intent result = sent.get(sent.size() - 1);
        assertEquals(YodaRouterTransparentActivity.ACTION_RESULT, result.getAction());
        assertEquals(-1, result.getIntExtra("errorCode", 1));
        assertEquals(YodaRouterTransparentActivity.CODE_SERVICE_UNAVAILABLE, result.getIntExtra("e_code", 0));
        assertTrue(result.getStringExtra("e_msg").contains("rc42"));
    }
}
