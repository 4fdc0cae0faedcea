package com.alvotia.internal

import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Bundle
import java.util.concurrent.CopyOnWriteArraySet
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger
import java.util.concurrent.atomic.AtomicReference

/**
 * Follows the app's activities once the SDK starts: the app is in the foreground while one of its
 * activities is started. Foreground listeners hear each change, resume listeners each resume.
 */
object ForegroundTracker : Application.ActivityLifecycleCallbacks {
    @JvmField
    val currentState = AtomicReference(ForegroundState.Background)

    @JvmField
    val foregroundListeners = CopyOnWriteArraySet<ForegroundListener>()

    @JvmField
    val resumeListeners = CopyOnWriteArraySet<ResumeListener>()

    private val registered = AtomicBoolean()
    private val started = AtomicInteger()

    @JvmStatic
    fun register(context: Context) {
        if (registered.compareAndSet(false, true)) {
            (context.applicationContext as Application).registerActivityLifecycleCallbacks(this)
        }
    }

    private fun update(state: ForegroundState) {
        if (currentState.getAndSet(state) != state) {
            foregroundListeners.forEach { it.onForegroundChanged() }
        }
    }

    override fun onActivityStarted(activity: Activity) {
        started.incrementAndGet()
        update(ForegroundState.Foreground)
    }

    override fun onActivityStopped(activity: Activity) {
        if (started.decrementAndGet() <= 0) {
            started.set(0)
            update(ForegroundState.Background)
        }
    }

    override fun onActivityResumed(activity: Activity) {
        resumeListeners.forEach { it.onResumed() }
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}

    override fun onActivityPaused(activity: Activity) {}

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}

    override fun onActivityDestroyed(activity: Activity) {}

    fun interface ForegroundListener {
        fun onForegroundChanged()
    }

    fun interface ResumeListener {
        fun onResumed()
    }
}
