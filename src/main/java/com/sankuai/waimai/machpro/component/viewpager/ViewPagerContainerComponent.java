package com.sankuai.waimai.machpro.component.viewpager;

import com.sankuai.waimai.machpro.component.view.ViewComponent;
import com.sankuai.waimai.machpro.instance.MPContext;

/**
 * The "view-pager-container" tag: one page of a view pager, laid out to the pager's size.
 */
public class ViewPagerContainerComponent extends ViewComponent {
    public ViewPagerContainerComponent(MPContext context) {
        super(context);
    }
}
