package com.sankuai.xm.imui.common.view;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** A shown SimpleTextView is drawn again when its text changes. */
@RunWith(RobolectricTestRunner.class)
public class SimpleTextViewTest {

    @Test
    public void newTextOnAShownViewMarksItForRedraw() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SimpleTextView view = new SimpleTextView(activity);
        view.setText("old");
        activity.setContentView(view);
        ShadowLooper.idleMainLooper();
        view.draw(new Canvas(Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888)));
        assertFalse(view.isDirty());
        view.setText("new");
        assertTrue(view.isDirty());
    }
}
