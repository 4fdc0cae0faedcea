/*
 * Runnable posted by OppositeListController.updateUi that later replaces the contents of the
 * controller's panel with a given message list.
 */
package com.sankuai.xm.imui.controller.opposite;

import com.sankuai.xm.imui.common.widget.ListViewWidgetPanel;
import com.sankuai.xm.imui.session.entity.ChatMessage;

import java.util.ArrayList;

public final class MessageListUpdater implements Runnable {

    public final OppositeListController controller;
    public final ArrayList messages;

    public MessageListUpdater(OppositeListController controller, ArrayList messages) {
        this.controller = controller;
        this.messages = messages;
    }

    @Override
    public final void run() {
        ListViewWidgetPanel.ListHost<ChatMessage> panel = controller.panel;
        // The panel is read when the task runs, not when it is posted, and stays null until
        // attachPanel sets it; in that case the update is dropped.
        if (panel == null) {
            return;
        }

        ListViewWidgetPanel.PanelData<ChatMessage> panelData = new ListViewWidgetPanel.PanelData<>(1);
        panelData.setItems(messages);
        panel.setData(panelData);
    }
}
