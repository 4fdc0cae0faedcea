package com.meituan.android.common.weaver.impl;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PageStackerTest {

    @Test
    public void pageOpenedWithAnOpaqueUriIsNamedByItsClass() {
        Activity activity = Robolectric.buildActivity(Activity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("tel:10086"))).get();
        assertEquals(Activity.class.getName(), PageStacker.getInstance().addPage(activity, System.currentTimeMillis()));
        assertEquals("", CustomLinkMonitor.getInstance().getCustomLinkStartTime(activity));
    }
}
