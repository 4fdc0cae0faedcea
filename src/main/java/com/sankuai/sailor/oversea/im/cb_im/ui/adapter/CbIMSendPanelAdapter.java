/*
 * Builds the chat send panel and handles its plugin events. createView inflates the panel. When
 * there is no input box, or its status is non-zero, it sets up the quick-reply strip and fills the
 * quick-action bar with a photo entry and a camera entry. An input box with status 0 only has its
 * input tip applied. rootView and quickReplyData stay held from createView until destroy clears
 * them, and onPluginEvent relies on rootView being set by then.
 */
package com.sankuai.sailor.oversea.im.cb_im.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.sankuai.sailor.oversea.im.cb_im.plugin.outer.OuterPluginContract;
import com.sankuai.xm.base.util.CollectionUtils2;
import com.sankuai.sailor.oversea.im.ImViewIdResources;
import com.sankuai.sailor.oversea.im.LayoutIds;
import com.sankuai.sailor.oversea.im.cb_im.api.bean.CbIMInputBox;
import com.sankuai.sailor.oversea.im.cb_im.monitor.ReporterHolder;
import com.sankuai.sailor.oversea.im.cb_im.plugin.CbPlusPlugin;
import com.sankuai.sailor.oversea.im.cb_im.plugin.CbQuickActionPlugin;
import com.sankuai.sailor.oversea.im.cb_im.plugin.CbQuickReplyPlugin;
import com.sankuai.sailor.oversea.im.monitor.report.ImJudasReporter;
import com.sankuai.xm.imui.common.panel.adapter.DefaultSendPanelAdapter;
import com.sankuai.xm.imui.common.panel.plugin.ExtraPlugin;
import com.sankuai.xm.imui.common.panel.plugin.Plugin;
import com.rallavik.android.i18n.I18nFacade;
import com.rallavik.android.i18n.client.TextPackageManager;

import java.util.ArrayList;

public class CbIMSendPanelAdapter extends DefaultSendPanelAdapter {

    /**
     * Items for the quick-reply strip. The constructor sets this to null, so createView hides the
     * strip unless the field is assigned before createView runs.
     */
    public ArrayList quickReplyData = new ArrayList<>();
    public View rootView;
    /**
     * Translation client used only for the photo and camera entry labels.
     */
    public final TextPackageManager i18nClient = I18nFacade.getProductClient("4", "jjysnlzwvi");
    /**
     * Input-box settings from the caller. When null, createView takes the quick-reply path.
     */
    public final CbIMInputBox inputBox;

    public CbIMSendPanelAdapter(CbIMInputBox inputBox) {
        this.inputBox = inputBox;
        quickReplyData = null;
    }

    /**
     * Looked up from the inflated panel only while still null, then reused on later createView
     * calls.
     */
    public CbQuickReplyPlugin quickReplyPlugin;

    @Override
    public final int getLayoutRes() {
        return LayoutIds.cb_sailor_im_pop_send_panel_input_bar;
    }

    @Override
    public final View createView(Context context, ViewGroup parent) {
        View inflate = super.createView(context, parent);
        rootView = inflate;
        // A present input box with status 0 gets only its input tip. Any other status, or no input
        // box at all, sets up the quick-reply and quick-action widgets.
        if (inputBox == null || inputBox.status != 0) {
            if (quickReplyPlugin == null) {
                quickReplyPlugin = inflate.findViewById(ImViewIdResources.quick_reply_plugin);
            }
            // A null or empty list hides the strip. Otherwise the strip is shown, focused by
            // default, told not to use the keyboard height, and given the data.
            if (!CollectionUtils2.isEmpty(quickReplyData)) {
                quickReplyPlugin.setDefaultFocused(true);
                quickReplyPlugin.setUseKeyboardHeight(false);
                quickReplyPlugin.setVisibility(View.VISIBLE);
                quickReplyPlugin.setData(quickReplyData);
            } else {
                quickReplyPlugin.setVisibility(View.GONE);
            }
            if (null != rootView) {
                CbQuickActionPlugin quickActionPluginContainer = rootView.findViewById(ImViewIdResources.quick_action_plugin);
                if (context != null) {
                    // An empty translation is not a problem here, because each app plugin then
                    // falls back to its parent's default name.
                    String photosAppName = i18nClient.translate("xm_sdk_ui_chat_photos_app");
                    String cameraAppName = i18nClient.translate("xm_sdk_ui_chat_camera_app");

                    ArrayList<OuterPluginContract> plugins = new ArrayList<>();
                    // The photo entry is added before the camera entry, which sets their order in
                    // the list handed to the bar.
                    plugins.add(new CbPhotoAppPlugin(context, photosAppName));
                    plugins.add(new CbCameraAppPlugin(context, cameraAppName));
                    quickActionPluginContainer.refreshPlugins(plugins);
                }
            }
        } else {
            setInputTip(inputBox.inputTipText);
        }
        return inflate;
    }

    @Override
    public final void destroy() {
        // Dropping both references lets the inflated view and the list be released once the panel
        // is torn down.
        if (rootView != null) {
            rootView = null;
        }
        if (quickReplyData != null) {
            quickReplyData = null;
        }
    }

    @Override
    public final boolean onPluginEvent(Plugin plugin, int type, Object param) {
        // Tapping the plus plugin, or the quick-reply plugin raising event type 131072, collapses
        // the quick-reply container before anything else happens.
        if (((plugin instanceof CbPlusPlugin) && type == ExtraPlugin.EVENT_EXTRA_CLICK) || ((plugin instanceof CbQuickReplyPlugin) && type == 131072)) {
            if (quickReplyPlugin != null) {
                quickReplyPlugin.hideContainer();
            }
        }
        if ((plugin instanceof CbPlusPlugin) && type == ExtraPlugin.EVENT_EXTRA_CLICK) {
            // Each plus click reports views for buttons 0, 1 and 2 through the shared reporter,
            // using the context of the view built in createView.
            ImJudasReporter reporter = ReporterHolder.reporter;
            reporter.reportButtonView(0, rootView.getContext());
            reporter.reportButtonView(1, rootView.getContext());
            reporter.reportButtonView(2, rootView.getContext());
        }
        super.onPluginEvent(plugin, type, param);
        // Returns false whatever the parent returns, after still passing the event on to it.
        return false;
    }
}
