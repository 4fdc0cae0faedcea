/*
 * Notifies a controller's city change listeners when the start and end sizes differ, doing all of
 * its work while holding the lock on the controller's listener collection.
 */
package com.sankuai.meituan.city;

import com.meituan.android.base.CityChangeListener;

import java.util.ArrayList;
import java.util.Iterator;

public final class CityRefreshTask implements Runnable {

    public final long endSize;
    public final LocateController2 controller;
    public final long startSize;

    public CityRefreshTask(LocateController2 locateController2, long startCheckSize, long endCheckSize) {
        controller = locateController2;
        startSize = startCheckSize;
        endSize = endCheckSize;
    }

    @Override
    public final void run() {
        synchronized (controller.cityChangeListeners) {
            // Equal sizes mean nothing changed, so no listener is called.
            if (startSize == endSize || com.bumptech.glide.manager.d.isEmpty(controller.cityChangeListeners)) {
                return;
            }
            // Listeners are called on a snapshot, so a listener that adds or removes listeners in
            // onCityChanged (the lock is reentrant for this thread) does not disturb this loop.
            final ArrayList list = new ArrayList<>();
            list.addAll(controller.cityChangeListeners);
            final Iterator iterator = list.iterator();
            while (iterator.hasNext()) {
                ((CityChangeListener) iterator.next()).onCityChanged();
            }
        }
    }
}
