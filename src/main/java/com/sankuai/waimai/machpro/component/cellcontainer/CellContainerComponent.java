/*
 * Stores each newly built container in a static slot so that other code can claim it once.
 * takePending returns the most recent one and empties the slot, so a second call returns null
 * until another container is built.
 */
package com.sankuai.waimai.machpro.component.cellcontainer;

import com.sankuai.waimai.machpro.component.view.ViewComponent;
import com.sankuai.waimai.machpro.instance.MPContext;

public class CellContainerComponent extends ViewComponent {
    public static CellContainerComponent takePending() {
        CellContainerComponent takePending = pending;
        pending = null;
        return takePending;
    }

    public static CellContainerComponent pending = null;

    public CellContainerComponent(MPContext context) {
        super(context);
        pending = this;
    }

}
