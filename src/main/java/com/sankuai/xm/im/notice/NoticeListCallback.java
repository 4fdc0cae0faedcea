/*
 * Holds one list of notices and, as an ObjectConsumer, hands that same list, not a copy, to each
 * NoticeListener it is applied to.
 */
package com.sankuai.xm.im.notice;

import com.sankuai.xm.base.util.CollectionUtils2;
import com.sankuai.xm.im.IMClient;

import java.util.ArrayList;

public final class NoticeListCallback implements CollectionUtils2.ObjectConsumer<IMClient.NoticeListener> {
    public final ArrayList notices;


    public NoticeListCallback(final ArrayList notices) {
        this.notices = notices;
    }

    @Override
    public final void accept(IMClient.NoticeListener target) {
        target.onNoticesReceived(this.notices);
    }
}
