/*
 * Lazily created singleton that holds at most one collector locator and forwards incoming location
 * updates to it. While no locator is set, updates are dropped.
 */
package com.sankuai.meituan.location.collector;

import android.location.Location;

import com.sankuai.meituan.location.collector.locator.CollectorBaseLocator;
import com.sankuai.meituan.location.collector.locator.CollectorLocator;

public class CollectorLocatorManager {
    private static volatile CollectorLocatorManager mCollectorLocatorManager;
    private CollectorLocator mCollectorLocator;

    private CollectorLocatorManager(){

    }

    public static CollectorLocatorManager getInstance(){
        if (mCollectorLocatorManager == null){
            synchronized (CollectorLocatorManager.class){
                if (mCollectorLocatorManager == null){
                    mCollectorLocatorManager = new CollectorLocatorManager();
                }
            }
        }
        return mCollectorLocatorManager;
    }

    public void onLocationChanged(Location location){
        // Copied to a local so that a concurrent removeCollectorLocator cannot null the field
        // between the check and the call.
        CollectorBaseLocator locator = mCollectorLocator;
        if (locator != null){
            locator.onLocationChanged(location);
        }
    }

    /**
     * Replaces any previous locator, so only the latest one receives updates.
     */
    public void setCollectorLocator(CollectorLocator collectorLocator){
        mCollectorLocator = collectorLocator;
    }

    public void removeCollectorLocator(){
        mCollectorLocator = null;
    }
}
