/*
 * Runs SDK start-up when invoked with an AppState. It restarts SdkManager, sets up SdkController
 * with the application context, registers foreground tracking, and then may force the registry to
 * Disabled.
 */
package com.alvotia.internal

import android.app.Application

class AppInitializer(@JvmField val application: Application) : (AppState) -> Unit {

    fun initialize(state: AppState) {
        try {
            SdkManager.restart(SdkManager)
            SdkController.setUp(application.applicationContext, null)
            ForegroundTracker.register(application)
            // Only a state that is not disabled and not active is forced to Disabled; active or
            // already disabled states stay as they are.
            if (state.isNotDisabled() && !state.isActive()) {
                StateRegistry.updateState(AppState.Disabled)
                Logger3.isLoggingEnabled()
            }
        } catch (e: Throwable) {
            // Any throwable from the steps above is caught here, and the original exception, not
            // the InternalException wrapper, is passed to SdkController.onError.
            val internalException: Throwable = InternalException(e)
            if (Logger3.isLoggingEnabled()) {
                internalException.message
            }
            SdkController.onError(e)
        }
    }

    override fun invoke(state: AppState) {
        initialize(state)
    }
}
