package com.sankuai.waimai.machpro.component.listener;

/**
 * A scrolling container that tells its observers each time it scrolls.
 */
public interface ScrollEventSource {
    void addScrollObserver(ScrollObserver observer);

    void removeScrollObserver(ScrollObserver observer);
}
