/*
 * Applies MessageManager.updateMessageStatus with the arguments 3 and 6 to the given messages at
 * the given stamp, run as a separate task.
 */
package com.sankuai.xm.im.message;

import com.sankuai.xm.im.message.bean.Message2;

import java.util.ArrayList;

public final class ProcessMessagesTask implements Runnable {
    public final MessageManager processor;
    public final ArrayList<Message2> messages;
    public final long stamp;

    public ProcessMessagesTask(MessageManager processor, ArrayList<Message2> messages, long stamp) {
        this.processor = processor;
        this.messages = messages;
        this.stamp = stamp;
    }

    @Override
    public final void run() {
        MessageManager.updateMessageStatus(3, 6, messages, stamp);
    }
}
