/*
 * Accepts errors and discards them; onError has an empty body.
 */
package com.alvotia.internal;

public final class NoOpErrorHandler implements ErrorCallback {
    @Override 
    public void onError(Throwable error) {
    }
}
