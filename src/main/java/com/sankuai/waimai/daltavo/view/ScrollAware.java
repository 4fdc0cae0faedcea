package com.sankuai.waimai.daltavo.view;

/**
 * A view that lays out or scrolls its own content: Yoga's measure function leaves it at 0 x 0 and
 * its size comes from its style.
 */
public interface ScrollAware {
}
