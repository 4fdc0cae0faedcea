/*
 * Stateless consumer that calls onOppositeConfigChanged on each public-account opposite listener,
 * the same call PubOppositeConfigNotifier makes.
 */
package com.sankuai.xm.im.message.opposite;

import com.sankuai.xm.base.util.CollectionUtils2;

public final class PubOppositeChangeNotifier implements CollectionUtils2.ObjectConsumer<PubOppositeController.OnPubOppositeChangeListener> {

    @Override
    public void accept(PubOppositeController.OnPubOppositeChangeListener listener) {
        listener.onOppositeConfigChanged();
    }
}
