package com.sankuai.titans.protocol.webcompat.elements;

/**
 * The look of a container's title bar.
 */
public interface ITitleBarUISettings {

    boolean showShadowView();

    /** The close icon's drawable id; -1 or 0 for none. */
    int getTitleBarCloseIconId();
}
