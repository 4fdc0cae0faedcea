package com.sankuai.xm.im.cache;

import com.sankuai.xm.base.tinyorm.Result2;
import com.sankuai.xm.base.tinyorm.TinyOrmMapper;
import com.sankuai.xm.im.cache.bean.GroupDBMessage;
import com.sankuai.xm.im.cache.bean.PersonalDBMessage;
import com.sankuai.xm.im.cache.bean.PubDBMessage;
import com.sankuai.xm.im.message.bean.ChatMessage2;

public final class MessageCreateTask implements Runnable {
    public final MessageCache proxy;
    public final int category;
    public final String msgUuid;
    public final Result2 callback;

    public MessageCreateTask(MessageCache proxy, int category, String msgUuid, Result2 callback) {
        this.proxy = proxy;
        this.category = category;
        this.msgUuid = msgUuid;
        this.callback = callback;
    }

    @Override // java.lang.Runnable
    public final void run() {
        ChatMessage2 group;
        int category = this.category;
        if (category != 1 && category != 9) {
            if (category != 2) {
                if (category != 3 && category != 10 && category != 11) {
                    group = null;
                } else {
                    group = new PubDBMessage(category);
                }
            } else {
                group = new GroupDBMessage();
            }
        } else {
            group = new PersonalDBMessage(category);
        }
        if (group != null) {
            group.setMsgUuid(this.msgUuid);
            group.setCategory(this.category);
            Boolean b = TinyOrmMapper.getInstance().insert(this.proxy.dbProxy.getDatabase(), group) >= 0;
            this.callback.setValue(b);
        }
    }
}
