package com.meituan.android.mrn.engine;

/**
 * When invoked, releases the instance held by the wrapped pre-render callback.
 */
public final class ReleaseCallback implements TaskCallback {

    public final PreRenderCallback preRenderCallback;

    public ReleaseCallback(PreRenderCallback preRenderCallback) {
        this.preRenderCallback = preRenderCallback;
    }

    @Override
    public final void onCallback() {
        this.preRenderCallback.instance.release();
    }
}
