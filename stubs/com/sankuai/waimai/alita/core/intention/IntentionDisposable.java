/*
 * Stand-in for the Alita SDK's subscription handle (the intention engine is outside this app):
 * disposing it stops the observer's subscription.
 */
package com.sankuai.waimai.alita.core.intention;

public final class IntentionDisposable {
    private final Runnable onDispose;

    public IntentionDisposable(Runnable onDispose) {
        this.onDispose = onDispose;
    }

    public void dispose() {
        onDispose.run();
    }
}
