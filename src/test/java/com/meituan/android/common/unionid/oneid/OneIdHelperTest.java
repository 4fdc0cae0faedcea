package com.meituan.android.common.unionid.oneid;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.net.ConnectivityManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class OneIdHelperTest {

    @Test
    public void aFailedRegisterLeavesTheCallbacksUnanswered() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        Shadows.shadowOf(cm).setActiveNetworkInfo(null);
        OneIdHelper.sUnionId = "";
        List<String> answers = new ArrayList<>();
        OneIdHelper.registerOrUpdate(context, Collections.singletonList(answers::add));
        drain();
        assertEquals(Collections.emptyList(), answers);
    }

    private static void drain() throws Exception {
        OneIdHelper.REGISTER_EXECUTOR.submit(() -> { }).get(30, TimeUnit.SECONDS);
    }
}
