/*
 * Base class for the locators that `DeviceLocator` drives. `start()` runs the subclass's
 * `onStart()` and keeps the int it returns as this locator's type, so `getType()` returns -1 until
 * the first start. Subclasses set `isRunning` themselves, and `stop()` only hands off to
 * `onStop()`.
 */
package com.sankuai.meituan.location.core.locator;

public abstract class AbstractLocator implements Locator {

    private int type = -1;
    protected boolean isRunning;

    protected LocationListener locationListener;

    @Override
    public int getType() {
        return type;
    }

    @Override
    public boolean isRunning() {
        return isRunning;
    }

    @Override
    public void setListener(LocationListener locationListener) {
        // A null listener is ignored, which keeps any listener set earlier.
        if (locationListener == null) {
            return;
        }
        this.locationListener = locationListener;
    }

    @Override
    public void start() {
        this.type = onStart();
    }

    @Override
    public void stop() {
        onStop();
    }

    /**
     * 真正的启动定位逻辑
     *
     * @return 启动成功后的定位类型
     */
    public abstract int onStart();

    /**
     * 真正的停止定位逻辑
     */
    public abstract void onStop();

    public enum LocatorType {
        GPS(0),NLP(1),GMS(2);
        private final int type;

        LocatorType(int type) {
            this.type = type;
        }

        public int getType() {
            return type;
        }
    }
}
