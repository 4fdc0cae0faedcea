/*
 * A ScrollViewComponent subclass that adds no behaviour of its own and only passes the MPContext
 * to the parent constructor.
 */
package com.sankuai.sailor.baseadapter.extension.fooddelivery.mach.component.slidescroll;

import com.sankuai.waimai.machpro.component.scroll.ScrollViewComponent;
import com.sankuai.waimai.machpro.instance.MPContext;

public class SlideContentComponent extends ScrollViewComponent {
    public SlideContentComponent(MPContext mpContext) {
        super(mpContext);
    }
}
