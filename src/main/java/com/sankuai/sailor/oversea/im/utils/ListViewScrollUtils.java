/*
 * Posts a task that selects the last row of a list view after 50 ms; both methods do exactly the
 * same thing.
 */
package com.sankuai.sailor.oversea.im.utils;

import android.widget.ListView;

import com.sankuai.sailor.infra.commons.utils.ThreadUtils2;
import com.sankuai.sailor.oversea.im.constant.ImChannelConfig;

import java.util.List;

public final class ListViewScrollUtils {
    public static final String TAG = ImChannelConfig.callLogTag + "ListViewScrollUtils";

    /**
     * 延迟 50 毫秒滚动到最后一条消息
     */
    public static void scrollToLastMessageDelayed(final ListView listView, final List<com.sankuai.xm.imui.session.entity.ChatMessage> messages) {
        ThreadUtils2.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The size is read when the task runs, so messages added during the delay are
                // included; an empty list gives position -1.
                int scrollPosition = messages.size() - 1;
                listView.setSelection(scrollPosition);
            }
        }, 50);
    }

    public static void scrollToLastMessage(final ListView listView, final List<com.sankuai.xm.imui.session.entity.ChatMessage> messages) {
        ThreadUtils2.postDelayed(new Runnable() {
            @Override
            public void run() {
                int scrollPosition = messages.size() - 1;
                listView.setSelection(scrollPosition);
            }
        }, 50);
    }
}
