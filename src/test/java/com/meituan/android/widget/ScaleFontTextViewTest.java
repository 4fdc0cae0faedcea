package com.meituan.android.widget;

import static org.junit.Assert.assertTrue;

import android.util.TypedValue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ScaleFontTextViewTest {

    @Test
    public void textTooWideAtEverySizeKeepsAPositiveSize() {
        ScaleFontTextView view = new ScaleFontTextView(RuntimeEnvironment.getApplication());
        view.setTextSize(TypedValue.COMPLEX_UNIT_PX, 30);
        view.layout(0, 0, 1, 50);

        view.setText("WWWWWWWWWW");

        assertTrue(view.getTextSize() > 0);
    }
}
