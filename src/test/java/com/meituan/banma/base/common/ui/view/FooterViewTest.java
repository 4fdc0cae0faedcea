package com.meituan.banma.base.common.ui.view;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.util.TypedValue;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FooterViewTest {

    @Test
    public void footerMadeInCodeShowsItsTextAt16sp() {
        Context context = RuntimeEnvironment.getApplication();
        FooterView footer = new FooterView(context);

        // Children: icon, spinner, text, tip, retry button.
        TextView text = (TextView) footer.getChildAt(2);
        float expected = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16, context.getResources().getDisplayMetrics());
        assertEquals(expected, text.getTextSize(), 0.01f);
    }
}
