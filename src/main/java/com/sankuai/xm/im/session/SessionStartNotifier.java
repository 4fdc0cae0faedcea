/*
 * Stateless consumer that calls onStart on each start listener it is applied to.
 */
package com.sankuai.xm.im.session;

import com.sankuai.xm.base.util.CollectionUtils2;
import com.sankuai.xm.im.IMClient;

public final class SessionStartNotifier implements CollectionUtils2.ObjectConsumer<IMClient.StartListener> {

    @Override
    public final void accept(IMClient.StartListener line) {
        line.onStart();
    }
}
