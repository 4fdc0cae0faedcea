/*
 * Holds one section's header and footer flags, its declared item count and a list of its items.
 * count is fixed at construction and removeItem does not change it, so getCount and items.size()
 * can differ after removals.
 */
package com.sankuai.waimai.machpro.component.list;

import java.util.ArrayList;

/**
 * section的List数据实体类
 */
public final class SectionData {
    public final int count;
    public final ArrayList items = new ArrayList();
    public final boolean header;
    public final boolean footer;

    public SectionData(boolean header, boolean footer, int count) {
        this.header = header;
        this.footer = footer;
        this.count = count;
    }

    public final int getCount() {
        return this.count;
    }

    public final boolean hasFooter() {
        return this.footer;
    }

    public final boolean hasHeader() {
        return this.header;
    }

    public final void removeItem(int position) {
        // Positions outside the current items list are ignored instead of throwing.
        if (position >= 0 && position < this.items.size()) {
            this.items.remove(position);
        }
    }

}
