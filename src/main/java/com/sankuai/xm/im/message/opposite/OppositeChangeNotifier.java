/*
 * Consumer that hands the same added and removed lists to each opposite change listener, so all
 * listeners in one pass see one shared pair of list references.
 */
package com.sankuai.xm.im.message.opposite;

import com.sankuai.xm.base.util.CollectionUtils2;

import java.util.ArrayList;

public final class OppositeChangeNotifier implements CollectionUtils2.ObjectConsumer<OppositeController.OnOppositeChangeListener> {

    public final ArrayList added;

    public final ArrayList removed;

    public OppositeChangeNotifier(ArrayList added, ArrayList removed) {
        this.added = added;
        this.removed = removed;
    }

    @Override
    public void accept(OppositeController.OnOppositeChangeListener listener) {
        listener.onOppositeChanged(added, removed);
    }
}
