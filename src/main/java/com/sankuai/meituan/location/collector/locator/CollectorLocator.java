/*
 * Ties a base locator to the shared CollectorLocatorManager: it registers itself before the base
 * start runs and unregisters only after the base stop has finished, so the manager refers to it
 * for that whole span.
 */
package com.sankuai.meituan.location.collector.locator;

import com.sankuai.meituan.location.collector.CollectorLocatorManager;
import com.sankuai.meituan.location.collector.LocationCollectorMananger;

public class CollectorLocator extends CollectorBaseLocator {
    public CollectorLocator(LocationCollectorMananger.MyHandler handler) {
        super(handler);
    }

    @Override
    public void start() {
        CollectorLocatorManager.getInstance().setCollectorLocator(this);
        super.start();
    }

    @Override
    public void stop() {
        super.stop();
        CollectorLocatorManager.getInstance().removeCollectorLocator();
    }
}
