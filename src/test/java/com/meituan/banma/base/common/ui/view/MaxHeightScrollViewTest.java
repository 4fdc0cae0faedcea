package com.meituan.banma.base.common.ui.view;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.meituan.banma.base.common.ui.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MaxHeightScrollViewTest {

    @Test
    public void unboundedParentStillGetsTheMaxHeight() {
        Context context = RuntimeEnvironment.getApplication();
        MaxHeightScrollView view = new MaxHeightScrollView(context,
                Robolectric.buildAttributeSet().addAttribute(R.attr.baseScrollMaxHeight, "100px").build());
        View content = new View(context);
        content.setMinimumHeight(500);
        view.addView(content, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 500));

        view.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));

        assertEquals(100, view.getMeasuredHeight());
    }
}
