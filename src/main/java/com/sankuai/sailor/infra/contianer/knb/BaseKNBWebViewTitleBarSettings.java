/*
 * Title bar settings returned by the web container adapter: no shadow view, and -1 as the close
 * icon id.
 */
package com.sankuai.sailor.infra.contianer.knb;

import com.sankuai.titans.base.titlebar.TitansTitleBarUISettings;

public final class BaseKNBWebViewTitleBarSettings extends TitansTitleBarUISettings {
    @Override
    public final boolean showShadowView() {
        return false;
    }

    @Override
    public final int getTitleBarCloseIconId() {
        return -1;
    }
}
