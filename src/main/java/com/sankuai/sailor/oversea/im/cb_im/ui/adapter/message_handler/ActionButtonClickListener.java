/*
 * Click handler for one action button on a notification card. It records the click and logs the
 * button's name and uri. It then hands the whole card and the button's id to the notification
 * handler's action handler, which decides what the click does.
 */
package com.sankuai.sailor.oversea.im.cb_im.ui.adapter.message_handler;

import android.view.View;

import com.sankuai.sailor.infra.commons.aop.AopHelper;
import com.sankuai.sailor.oversea.im.cb_im.ui.adapter.bean.CbIMNotificationCardBean;
import com.sankuai.sailor.oversea.im.constant.ImChannelConfig;

/**
 * 消息卡片的按钮监听事件
 */
public final class ActionButtonClickListener implements View.OnClickListener {
    public final NotificationCardMessageHandler handler;
    public final CbIMNotificationCardBean.ActionItemBean actionItem;
    public final CbIMNotificationCardBean bean;

    public ActionButtonClickListener(NotificationCardMessageHandler handler, CbIMNotificationCardBean.ActionItemBean actionItemBean, CbIMNotificationCardBean bean) {
        this.handler = handler;
        this.actionItem = actionItemBean;
        this.bean = bean;
    }

    @Override
    public final void onClick(View v) {
        AopHelper.onViewClicked(v);
        String callLogTag = ImChannelConfig.callLogTag;
        BaseMessageHandler.logDebug("SailorImSdk", "Action button clicked: " + actionItem.name + ", uri: " + actionItem.uri);
        // Only actionItem.id identifies the button here; the uri appears only in the log line
        // above.
        handler.actionHandler.handleAction(bean, actionItem.id);
    }
}
