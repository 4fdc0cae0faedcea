/*
 * Consumer that calls onUpdate on each DataCallback it is handed, for iterating subscriber
 * collections through CollectionUtils2.
 */
package com.sankuai.xm.base.hornconfig;

import com.sankuai.xm.base.callback.DataCallback;
import com.sankuai.xm.base.util.CollectionUtils2;

public final class SubscriberNotifier implements CollectionUtils2.ObjectConsumer<DataCallback<String>> {

    @Override
    public final void accept(DataCallback<String> callback) {
        callback.onUpdate();
    }
}
