package com.meituan.android.common.locate.locator;

/**
 * The SDK's locator over the system GPS provider has no file here (the master locator runs the system
 * providers itself); the other locators lock their singletons on this class.
 */
public final class SystemLocator {

    private SystemLocator() {
    }
}
