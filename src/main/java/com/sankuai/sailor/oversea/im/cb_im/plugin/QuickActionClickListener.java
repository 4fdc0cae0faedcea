package com.sankuai.sailor.oversea.im.cb_im.plugin;

import android.util.Log;
import android.view.View;

import com.sankuai.sailor.infra.commons.aop.AopHelper;
import com.sankuai.sailor.oversea.im.cb_im.plugin.outer.OuterPluginContract;

/**
 * Click handler for one outer plugin entry inside CbQuickActionPlugin.
 */
public final class QuickActionClickListener implements View.OnClickListener {

   public final CbQuickActionPlugin plugin;
   public final OuterPluginContract outerPlugin;

   public QuickActionClickListener(CbQuickActionPlugin plugin, OuterPluginContract outerPlugin) {
      this.plugin = plugin;
      this.outerPlugin = outerPlugin;
   }

   @Override
   public final void onClick(View view) {
       OuterPluginContract outerPluginContract = outerPlugin;
       AopHelper.onViewClicked(view);

       // selectedPluginName changes only if onPluginClick returns normally. Exceptions are
       // logged and otherwise not propagated, so a failed click keeps the previous selection.
       try {
         outerPluginContract.onPluginClick();
         plugin.selectedPluginName = outerPluginContract.getOuterPluginName();
       } catch (Exception e) {
         Log.e("QuickActionClickListener", "Outer plugin click failed", e);
       }

   }
}
