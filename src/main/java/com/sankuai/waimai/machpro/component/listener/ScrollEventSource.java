package com.sankuai.waimai.machpro.component.listener;

/**
 * A scrolling container that tells its observers each time it scrolls.
 */
public interface ScrollEventSource {
    void addScrollListener(ScrollObserver observer);

    void removeScrollListener(ScrollObserver observer);

    /** Tells every observer once. */
    void dispatchScroll();
}
