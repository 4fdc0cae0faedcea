/*
 * Stateless consumer that tells each opposite change listener its config changed, without the
 * logging the group variant does.
 */
package com.sankuai.xm.im.message.opposite;

import com.sankuai.xm.base.util.CollectionUtils2;

public final class OppositeConfigNotifier implements CollectionUtils2.ObjectConsumer<OppositeController.OnOppositeChangeListener> {

    @Override
    public void accept(OppositeController.OnOppositeChangeListener listener) {
        listener.onOppositeConfigChanged();
    }
}
