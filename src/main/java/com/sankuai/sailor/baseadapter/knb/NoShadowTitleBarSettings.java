/*
 * Title bar settings that turn the shadow view off for the transparent activity.
 */
package com.sankuai.sailor.baseadapter.knb;

import com.sankuai.titans.base.titlebar.TitansTitleBarUISettings;

public final class NoShadowTitleBarSettings extends TitansTitleBarUISettings {
    @Override
    public boolean showShadowView() {
        return false;
    }
}
