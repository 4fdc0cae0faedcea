package com.meituan.android.mrn.container;

/**
 * Loads its container's page and keeps the code of the last failure, which the error view shows: 1 when no
 * bundle is installed under the page's name, 2 when the engine did not run it (codes chosen), 0 after a load.
 */
public final class PageController {
    public static final int ERROR_BUNDLE_MISSING = 1;
    public static final int ERROR_BUNDLE_NOT_RUN = 2;

    private final MRNContainer container;
    private int errorCode;

    public PageController(MRNContainer container) {
        this.container = container;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }

    /** How the page's skeleton is shown: no page sets it, so a skeleton fades. */
    public Config getConfig() {
        return null;
    }

    public void retry() {
        container.reload();
    }

    /** The skeleton's settings: a disabled one is hidden at once, without fading. */
    public interface Config {
        boolean isDisabled();
    }
}
