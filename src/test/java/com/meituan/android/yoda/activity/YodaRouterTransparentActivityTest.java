package com.meituan.android.yoda.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.meituan.android.yoda.VerifyServerStandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class YodaRouterTransparentActivityTest {

    @Test
    public void requestTheServerDoesNotKeepEndsWithItsError() throws Exception {
        VerifyServerStandIn server = new VerifyServerStandIn();
        System.setProperty("yoda.base.url", server.base());
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("yoda://verify.example/v2/verify?requestCode=rc42&env=1"));
            YodaRouterTransparentActivity host = Robolectric.buildActivity(YodaRouterTransparentActivity.class, intent).create().get();
            for (int i = 0; i < 500 && !host.isFinishing(); i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(10);
            }
            assertTrue(host.isFinishing());
            List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
            Intent result = sent.get(sent.size() - 1);
            assertEquals(YodaRouterTransparentActivity.ACTION_RESULT, result.getAction());
            assertEquals(-1, result.getIntExtra("errorCode", 1));
            assertEquals(VerifyServerStandIn.CODE_REQUEST_UNKNOWN, result.getIntExtra("e_code", 0));
            assertTrue(result.getStringExtra("e_msg").contains("rc42"));
        } finally {
            System.clearProperty("yoda.base.url");
            server.stop();
        }
    }
}
