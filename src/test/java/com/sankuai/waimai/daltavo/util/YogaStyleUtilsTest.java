package com.sankuai.waimai.daltavo.util;

import static org.junit.Assert.assertEquals;

import com.facebook.yoga.YogaAlign;
import com.facebook.yoga.YogaNode;
import com.facebook.yoga.YogaNodeFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class YogaStyleUtilsTest {

    @Test
    public void unknownAlignContentFallsBackToTheResetValue() {
        YogaNode node = YogaNodeFactory.create();
        YogaStyleUtils.applyStyle(node, "align-content", "center");
        YogaStyleUtils.applyStyle(node, "align-content", "baseline");
        assertEquals(YogaAlign.FLEX_START, node.getAlignContent());
        YogaStyleUtils.applyStyle(node, "align-content", "center");
        YogaStyleUtils.applyStyle(node, "align-content", "");
        assertEquals(YogaAlign.FLEX_START, node.getAlignContent());
    }
}
