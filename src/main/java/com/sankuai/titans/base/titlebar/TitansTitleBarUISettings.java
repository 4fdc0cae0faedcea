package com.sankuai.titans.base.titlebar;

import com.sankuai.titans.protocol.webcompat.elements.ITitleBarUISettings;

/**
 * The title bar's default look: a shadow under it, no close icon.
 */
public class TitansTitleBarUISettings implements ITitleBarUISettings {

    @Override
    public boolean showShadowView() {
        return true;
    }

    @Override
    public int getTitleBarCloseIconId() {
        return 0;
    }
}
