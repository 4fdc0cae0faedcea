/*
 * Extra-panel plugin with the plus icon. Its click lets ExtraPlugin handle the tap first, then
 * reports a first-click event with the current activity. The constructors chain to the
 * three-argument one, which only calls the base class.
 */
package com.sankuai.sailor.oversea.im.cb_im.plugin;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.sankuai.sailor.oversea.im.DrawableIds;
import com.sankuai.sailor.oversea.im.monitor.ImReportInit;
import com.sankuai.xm.imui.common.panel.plugin.ExtraPlugin;

public class CbPlusPlugin extends ExtraPlugin {
    public CbPlusPlugin(@NonNull Context context) {
        this(context, null);
    }

    public CbPlusPlugin(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CbPlusPlugin(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public int getPluginIcon() {
        return DrawableIds.im_pop_plugin_plus;
    }

    @Override
    public final void onClick() {
        // The base click handling runs before the report is sent.
        super.onClick();
        ImReportInit.reporter.reportFirstClick(getActivity());
    }
}
