/*
 * Runnable that forwards run() to a native peer identified by a pointer given at construction. It
 * does nothing if the native library isn't marked loaded or the pointer is 0, and it logs rather
 * than rethrows any Throwable from the native call, so nothing propagates out of run().
 */
package com.meituan.mtmap.rendersdk;

import android.util.Log;

/*package*/
class RenderRunnable implements Runnable {

    private final long nativePtr;

    /**
     * Creates a new instance
     *
     * @param nativePtr pointer to the native peer
     */
    public RenderRunnable(final long nativePtr) {
        this.nativePtr = nativePtr;
    }

    @Override
    public void run() {
        if (!RenderInitializer.canNativeBeUsed("RenderRunnable.nativeRun")) {
            return;
        }

        if (this.nativePtr == 0) {
            return;
        }

        try {
            this.nativeRun();
        } catch (final Throwable t) {
            final String message = t.getMessage();

            final StringBuilder sb = new StringBuilder();
            sb.append("Unhandled throwable: ").append(message);
            Log.e("RenderRunnable", sb.toString(), t);
        }
    }

    private native void nativeInitialize();

    private native void nativeRun();

    @Override
    public native void finalize() throws Throwable;
}
