/*
 * Runnable whose run always throws a NullPointerException, since throwing null raises one.
 */
package com.sankuai.waimai.mach;

public final class ThrowingRunnable implements Runnable {
    @Override
    public final void run() {
        throw null;
    }
}
