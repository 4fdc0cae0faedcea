package com.sankuai.waimai.machpro.component.body;

import com.sankuai.waimai.machpro.component.view.MPContainerLayout;
import com.sankuai.waimai.machpro.instance.MPContext;

/**
 * The page's root view: the body component's container, which runs the Yoga pass for the page.
 */
public class BodyView extends MPContainerLayout {
    public BodyView(MPContext context) {
        super(context.getContext());
    }
}
