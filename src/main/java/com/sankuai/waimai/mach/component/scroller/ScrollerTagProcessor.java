/*
 * Maps the "scroller" tag to its component, returning a new NestedScrollerComponent on every
 * createComponent call so that no component instance is shared between tags.
 */
package com.sankuai.waimai.mach.component.scroller;

import androidx.annotation.NonNull;

import com.sankuai.waimai.mach.ITagProcessor;
import com.sankuai.waimai.mach.component.base.MachBaseComponent;

public class ScrollerTagProcessor implements ITagProcessor {

    @NonNull
    @Override
    public final String getTagName() {
        return "scroller";
    }

    @NonNull
    @Override
    public final MachBaseComponent createComponent() {
        return new NestedScrollerComponent();
    }
}
