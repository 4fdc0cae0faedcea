/*
 * Stateless consumer that calls onOppositeConfigChanged on each public-account opposite listener
 * and does nothing else.
 */
package com.sankuai.xm.im.message.opposite;

import com.sankuai.xm.base.util.CollectionUtils2;

public final class PubOppositeConfigNotifier implements CollectionUtils2.ObjectConsumer<PubOppositeController.OnPubOppositeChangeListener> {

    @Override
    public void accept(PubOppositeController.OnPubOppositeChangeListener listener) {
        listener.onOppositeConfigChanged();
    }
}
