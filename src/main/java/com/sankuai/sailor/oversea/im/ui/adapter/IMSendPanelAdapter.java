/*
 * Configures the chat input bar: when the input box status is 0 it shows only a tip text, and
 * otherwise it sets up a quick-reply row and a row of quick-action plugins. createView must run
 * before onPluginEvent, since it stores rootView and caches the quick-reply plugin that the event
 * handler reads. destroy drops the stored view and the reply list.
 */
package com.sankuai.sailor.oversea.im.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.sankuai.xm.base.util.CollectionUtils2;
import com.sankuai.sailor.oversea.im.ImViewIdResources;
import com.sankuai.sailor.oversea.im.LayoutIds;
import com.sankuai.sailor.oversea.im.StringResourceIds;
import com.sankuai.sailor.oversea.im.api.bean.IMInputBox;
import com.sankuai.sailor.oversea.im.constant.ImChannelConfig;
import com.sankuai.sailor.oversea.im.monitor.ImReportInit;
import com.sankuai.sailor.oversea.im.plugin.PlusPlugin;
import com.sankuai.sailor.oversea.im.plugin.outer.OuterPlugin;
import com.sankuai.sailor.oversea.im.plugin.QuickActionPlugin;
import com.sankuai.sailor.oversea.im.plugin.QuickReplyPlugin;
import com.sankuai.xm.imui.common.panel.adapter.DefaultSendPanelAdapter;
import com.sankuai.xm.imui.common.panel.plugin.Plugin;
import com.rallavik.android.i18n.I18nFacade;
import com.rallavik.android.i18n.client.TextPackageManager;

import java.util.ArrayList;
import java.util.List;

public class IMSendPanelAdapter extends DefaultSendPanelAdapter {
    public List<String> quickReplies = new ArrayList<>();
    public View rootView;
    public QuickReplyPlugin quickReplyPlugin;
    public final TextPackageManager i18nClient = I18nFacade.getProductClient("4", "jjysnlzwvi");
    public final IMInputBox inputBox;

    public IMSendPanelAdapter(IMInputBox inputBox, List<String> quickReplies) {
        this.inputBox = inputBox;
        // The caller's list is stored as the same reference.
        this.quickReplies = quickReplies;
    }

    @Override
    public int getLayoutRes() {
        return LayoutIds.sailor_im_pop_send_panel_input_bar;
    }

    @Override
    public View createView(Context context, ViewGroup sendPanel) {
        rootView = super.createView(context, sendPanel);

        // Status 0 sets the tip and returns early, leaving the quick-reply and quick-action rows
        // untouched.
        if (inputBox != null && inputBox.status == 0) {
            setInputTip(inputBox.inputTipText);
            return rootView;
        }
        List<String> replies = quickReplies;
        // Looked up once and kept, so later createView calls reuse the same plugin.
        if (quickReplyPlugin == null) {
            quickReplyPlugin = rootView.findViewById(ImViewIdResources.quick_reply_plugin);
        }
        // With replies, the row is shown, focused by default, sized without the keyboard height
        // and filled; with none, it is hidden.
        if (!CollectionUtils2.isCollectionEmpty(replies)) {
            quickReplyPlugin.setDefaultFocused(true);
            quickReplyPlugin.setUseKeyboardHeight(false);
            quickReplyPlugin.setVisibility(View.VISIBLE);
            quickReplyPlugin.setData(replies);
        } else {
            quickReplyPlugin.setVisibility(View.GONE);
        }

        if (rootView != null && context != null) {
            QuickActionPlugin quickActionPlugin = rootView.findViewById(ImViewIdResources.quick_action_plugin);

            // Photo and camera labels use plain translate, while the location label falls back to
            // a string resource.
            String i18nPhotosApp = i18nClient.translate("xm_sdk_ui_chat_photos_app");
            String i18nCameraApp = i18nClient.translate("xm_sdk_ui_chat_camera_app");
            String i18nMapLocationApp = i18nClient.translateOrDefault("xm_sdk_ui_map_location_app", context.getString(StringResourceIds.im_ic_plugin_locate_txt));

            ArrayList<OuterPlugin> plugins = new ArrayList<>();

            plugins.add(new NamedPhotoPlugin(context, i18nPhotosApp));
            plugins.add(new NamedCameraPlugin(context, i18nCameraApp));

            // The location plugin is added only when ImChannelConfig.videoConfig is enabled, so
            // the row holds either two or three plugins.
            if (ImChannelConfig.videoConfig.isEnabled()) {
                plugins.add(new NamedLocatePlugin(context, i18nMapLocationApp));
            }

            quickActionPlugin.setPlugins(plugins);
        }
        return rootView;
    }

    @Override
    public void destroy() {
        if (rootView != null) {
            rootView = null;
        }
        if (quickReplies != null) {
            quickReplies = null;
        }
    }

    @Override
    public boolean onPluginEvent(Plugin plugin, int type, Object param) {
        // A PlusPlugin event of type 65536 or a QuickReplyPlugin event of type 131072 closes the
        // reply panel.
        if (plugin instanceof PlusPlugin && type == 65536
                || plugin instanceof QuickReplyPlugin && type == 131072) {
            if (quickReplyPlugin != null) {
                quickReplyPlugin.hideReplyPanel();
            }
        }
        // The same PlusPlugin event also reports views of buttons 0, 1 and 2, using rootView's
        // context.
        if (plugin instanceof PlusPlugin && type == 65536) {
            ImReportInit.reporter.reportButtonView(0, rootView.getContext());
            ImReportInit.reporter.reportButtonView(1, rootView.getContext());
            ImReportInit.reporter.reportButtonView(2, rootView.getContext());
        }
        // The base handler still runs, but its result is ignored and false is always returned.
        super.onPluginEvent(plugin, type, param);
        return false;
    }
}
