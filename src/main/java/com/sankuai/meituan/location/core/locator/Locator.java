package com.sankuai.meituan.location.core.locator;

/** One source of device fixes: started and stopped by the engine, reporting to its listener. */
public interface Locator {

    /** The kind of locating running since start (AbstractLocator.LocatorType), -1 before. */
    int getType();

    boolean isRunning();

    void setListener(LocationListener locationListener);

    void start();

    void stop();
}
