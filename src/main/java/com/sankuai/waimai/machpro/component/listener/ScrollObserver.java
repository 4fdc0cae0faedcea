package com.sankuai.waimai.machpro.component.listener;

/**
 * Told each time a scrolling container it watches scrolls.
 */
public interface ScrollObserver {
    void onScroll();
}
