package com.meituan.banma.base.common.debug;

/**
 * The events TestComponent posts on the bus to try background and foreground delivery.
 */
public class TestEvents {
    public static class TestBackgroundEvent {
    }

    public static class TestForegroundEvent {
    }
}
