package com.alvotia.internal;

/**
 * Forwards errors to the CrashReportManager and swallows any failure raised by the reporter itself.
 */
public final class SafeExceptionReporter implements ErrorCallback {
    public final CrashReportManager reporter;

    public SafeExceptionReporter(CrashReportManager reporter) {
        this.reporter = reporter;
    }

    @Override public final void onError(Throwable e) {
        try {
            reporter.recordError(e, false);
        } catch (Throwable t) {
            // failures of the reporter itself are ignored
        }
    }
}
