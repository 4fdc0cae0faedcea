package com.sankuai.waimai.machpro.component.list;

/**
 * A list whose rows are to be bound again once the current frame is done.
 */
public final class ListRefreshRequest {
    public final MPListComponent component;

    public ListRefreshRequest(MPListComponent component) {
        this.component = component;
    }
}
