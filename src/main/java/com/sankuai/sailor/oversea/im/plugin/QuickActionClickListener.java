package com.sankuai.sailor.oversea.im.plugin;

import android.util.Log;
import android.view.View;

import com.sankuai.sailor.infra.commons.aop.AopHelper;
import com.sankuai.sailor.oversea.im.plugin.outer.OuterPlugin;

public final class QuickActionClickListener implements View.OnClickListener {

    private final OuterPlugin outerPlugin;
    private final QuickActionPlugin plugin;

    public QuickActionClickListener(QuickActionPlugin plugin, OuterPlugin plugin1) {
        this.plugin = plugin;
        this.outerPlugin = plugin1;
    }

    @Override
    public final void onClick(View view) {
        OuterPlugin tmp = outerPlugin;
        // The click is reported before the plugin is called.
        AopHelper.onViewClicked(view);
        try {
            // The name is recorded only if onPluginClick() does not throw. It is what
            // QuickActionPlugin.onActivityResult uses to route results back to this plugin.
            tmp.onPluginClick();
            plugin.selectedPluginName = tmp.getOuterPluginName();
        } catch (Exception e) {
            // failures of the outer plugin are logged and otherwise ignored
            Log.e("QuickActionClickListener", "Outer plugin click failed", e);
        }

    }
}
