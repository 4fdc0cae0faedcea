package com.sankuai.waimai.mach.component.scroller;

/**
 * Scrolls a scroller's list to its initial offset once the list has been laid out.
 */
public final class InitialScrollRunnable implements Runnable {
    private final ScrollerContainer container;
    private final int hOffset;
    private final int vOffset;

    public InitialScrollRunnable(ScrollerContainer container, int hOffset, int vOffset) {
        this.container = container;
        this.hOffset = hOffset;
        this.vOffset = vOffset;
    }

    @Override
    public void run() {
        container.recyclerView.scrollBy(hOffset, vOffset);
    }
}
