package com.sankuai.meituan.android.ui.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/**
 * A snackbar shows over the activity's content, one at a time: a second one replaces the first,
 * and each leaves once its duration (-1: 2 s) is up.
 */
@RunWith(RobolectricTestRunner.class)
public class SnackbarBuilderTest {
    @Test
    public void showsOneAtATimeAndLeavesAfterItsDuration() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ViewGroup content = activity.findViewById(android.R.id.content);

        SnackbarBuilder first = SnackbarBuilder.make(activity, "first", -1);
        first.show();
        ShadowLooper.idleMainLooper();
        assertTrue(first.isShown());
        assertEquals(content, first.getLayout().getParent());
        assertEquals("first", ((TextView) first.getLayout().getMessageView()).getText().toString());

        SnackbarBuilder second = SnackbarBuilder.make(activity, "second", -1);
        second.show();
        ShadowLooper.idleMainLooper();
        assertNull(first.getLayout().getParent());
        assertTrue(second.isShown());

        ShadowLooper.idleMainLooper(2100, java.util.concurrent.TimeUnit.MILLISECONDS);
        assertFalse(second.isShown());
        assertNull(second.getLayout().getParent());
    }
}
