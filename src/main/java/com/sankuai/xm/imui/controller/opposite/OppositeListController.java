/*
 * Base class that keeps the list panel for a chat session and listens to IMClient status events.
 * attachPanel must come first: it stores the panel and registers the listener, and forEachView,
 * getMessages and notifyAdapterChanged then read the panel with no null check. Updates are posted
 * as tasks to TaskScheduler instead of being applied in the calling method, and detach removes the
 * listener.
 */
package com.sankuai.xm.imui.controller.opposite;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.WrapperListAdapter;

import com.sankuai.xm.base.trace.TraceType;
import com.sankuai.xm.base.trace.annotation.Trace;
import com.sankuai.xm.base.trace.TraceUtils;
import com.sankuai.xm.im.IMClient;
import com.sankuai.xm.im.connection.ConnectStatus;
import com.sankuai.xm.imui.common.widget.ListViewWidgetPanel;
import com.sankuai.xm.imui.session.entity.ChatMessage;
import com.sankuai.xm.imui.session.view.BaseCommonView;
import com.sankuai.xm.imui.session.widget.SessionWidgets;
import com.sankuai.xm.threadpool.scheduler.TaskScheduler;

import java.util.ArrayList;

public abstract class OppositeListController implements IMClient.IMStatusListener {
    public ListViewWidgetPanel.ListHost<ChatMessage> panel = null;

    public abstract void bindWidget(SessionWidgets.Widget widget);

    /**
     * Passes each child of the panel's list view that is a BaseCommonView to fn, in child order;
     * children of any other type are skipped.
     */
    public final void forEachView(ViewMsgIdSplitter fn) {
        ViewGroup listView = panel.getListView();
        int childCount = listView.getChildCount();
        for (int i = 0; i < childCount; ++i) {
            View view = listView.getChildAt(i);
            if (view instanceof BaseCommonView) {
                fn.accept((BaseCommonView) view);
            }
        }
    }

    public final ListViewWidgetPanel.ListHost<ChatMessage> getPanel() {
        return this.panel;
    }

    /**
     * Collects the message behind each BaseCommonView child in child order, so only views that are
     * currently children are covered, and a view with no message adds a null entry.
     */
    public final ArrayList getMessages() {
        ArrayList messages = new ArrayList();

        ViewGroup listView = panel.getListView();
        int childCount = listView.getChildCount();
        for (int i = 0; i < childCount; ++i) {
            View view = listView.getChildAt(i);
            if (view instanceof BaseCommonView) {
                final ChatMessage chatMessage = ((BaseCommonView) view).getMessage();
                messages.add(chatMessage);
            }
        }
        return messages;
    }

    public void attachPanel(ListViewWidgetPanel.ListHost panel) {
        this.panel = panel;
        IMClient.getInstance().registerListener(this);
    }

    /**
     * Only a WrapperListAdapter is handled: a task is posted that notifies the adapter it wraps;
     * any other adapter type gets no notification.
     */
    public final void notifyAdapterChanged() {
        ListView listView = panel.getListView();
        ListAdapter adapter = listView.getAdapter();
        if (adapter instanceof WrapperListAdapter) {
            TaskScheduler.getInstance().post(TraceUtils.wrap(new WrappedAdapterNotifier(((WrapperListAdapter) adapter))));
        }
    }

    @Trace(name = "update_ui", type = TraceType.end)
    public final void updateUi(ArrayList list) {
        // The explicit traceMethodEnter and traceMethodExit calls bracket the post, and any
        // Throwable goes to traceMethodError and is then rethrown unchanged.
        try {
            TraceUtils.traceMethodEnter(TraceType.end, "update_ui", null, new Object[]{list});
            TaskScheduler.getInstance().post(TraceUtils.wrap(new MessageListUpdater(this, list)));
            TraceUtils.traceMethodExit(null);
        } catch (Throwable e) {
            TraceUtils.traceMethodError(e);
            throw e;
        }
    }

    public void detach() {
        IMClient.getInstance().unregisterListener(this);
    }

    public void onOppositeConfigChanged() {
        notifyAdapterChanged();
    }

    @Override
    public final void onSyncMsgComplete(boolean isSyncMsgCompleted) {

    }

    @Override
    public final void onConnectStatusChanged(ConnectStatus state) {

    }

    @Override
    public final void onResultCode(int result) {

    }

    @Override
    public final void onMessageEvent(int msgId, long chatId) {

    }
}
