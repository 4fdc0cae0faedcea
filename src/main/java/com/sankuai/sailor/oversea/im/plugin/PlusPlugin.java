/*
 * An extra input-panel plugin that shows the plus icon. Tapping it keeps the base ExtraPlugin
 * click behavior and then reports the first-click event, using the current activity as the page.
 */
package com.sankuai.sailor.oversea.im.plugin;

import android.content.Context;
import android.util.AttributeSet;

import com.sankuai.sailor.oversea.im.DrawableIds;
import com.sankuai.sailor.oversea.im.monitor.ImReportInit;
import com.sankuai.xm.imui.common.panel.plugin.ExtraPlugin;

public class PlusPlugin extends ExtraPlugin {
    public PlusPlugin(Context context) {
        this(context, null);
    }

    @Override // com.sankuai.xm.imui.common.panel.plugin.Plugin
    public int getPluginIcon() {
        return DrawableIds.im_pop_plugin_plus;
    }

    @Override // com.sankuai.xm.imui.common.panel.plugin.Plugin
    public final void onClick() {
        // The base behavior runs before the report, so the panel still reacts even if reporting
        // throws.
        super.onClick();
        ImReportInit.reporter.reportFirstClick(getActivity());
    }

    public PlusPlugin(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    /**
     * The one- and two-argument constructors delegate here with null attributes and style 0.
     */
    public PlusPlugin(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
    }
}
