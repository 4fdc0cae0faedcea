package com.sankuai.waimai.mach.node;

import static org.junit.Assert.assertEquals;

import com.facebook.yoga.YogaUnit;
import com.facebook.yoga.YogaValue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * A template's size style is read as points, or as a percent of its parent when it ends in "%".
 */
@RunWith(RobolectricTestRunner.class)
public class RenderNodeTest {
    @Test
    public void aPercentSizeStaysAPercent() {
        assertEquals(new YogaValue(50f, YogaUnit.PERCENT), RenderNode.parseYogaValue("50%"));
    }
}
