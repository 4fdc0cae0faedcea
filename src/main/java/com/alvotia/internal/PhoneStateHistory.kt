package com.alvotia.internal

import org.json.JSONArray
import org.json.JSONObject

/**
 * Keeps the current phone verification mode and a bounded history of mode changes, both stored
 * under encrypted preference keys.
 */
internal class PhoneStateHistory(
    store: SafeHandlerExecutor,
    private val clock: TimeProvider,
    private val scheduler: TelephonyMonitor,
    private val permissions: PermissionChecker,
    private val identity: DeviceInfoProvider2,
    private val config: JsonConfig,
    private val prefs: FeatureFlagConfig,
) : StateController,
    ToggleController {
    private val store: TaskScheduler = store

    override fun getStore(): TaskScheduler = store
    private var state: ResultState = ResultState.Limited
    /**
     * Starts from the feature flags at construction; after that only setEnabled changes it.
     */
    private var ready: Boolean = isRequested()
    private val cache = JsonField<TimedKey>(EventSerializer, EventParser, HISTORY_KEY)
    /**
     * A single listener instance, so removeListener detaches the same object that addListener
     * attached.
     */
    private val modeListener = TelephonyMonitor.CallStateListener { mode -> appendRecord(mode) }

    override fun start() {
        state = ResultState.Normal2
    }

    override fun stop() {
        state = ResultState.Restricted
        SessionGuard.postIfEnabled(this) {
            unregisterListener()
        }
    }

    override fun isRequested(): Boolean = prefs.isEnabled(PHONE_STATE_KEY) || prefs.isEnabled(HISTORY_KEY)

    override fun isEnabled(): Boolean = ready

    override fun getState(): ResultState = state

    override fun setState(state: ResultState) {
        this.state = state
    }

    override fun setEnabled(value: Boolean) {
        ready = value
    }

    override fun onConfigChanged(reader: JsonConfig) {
        ToggleController.ToggleHelper.subscribe(this)
    }

    override fun onDisabled() {
        SessionGuard.postIfEnabled(this) {
            unregisterListener()
        }
    }

    override fun onEnabled() {
        SessionGuard.postIfEnabled(this) {
            registerListenerIfReady()
        }
    }

    override fun resetAndRun(action: () -> Unit) {
        SessionGuard.postIfEnabled(this) { runWithCallback(action) }
    }

    /** resetAndRun's step on the dispatcher (ActionRunnable's last kind). */
    fun runWithCallback(action: () -> Unit) {
        // The listener is detached only when it was attached under the ready flag, and this
        // happens before the reset action runs.
        if (ready) {
            scheduler.removeListener(modeListener)
        }
        StateController.Defaults.resetAndRun(this, action)
    }

    fun fetchPhoneState(callback: ResultCallback4) {
        // If the dispatcher does not accept the post, the callback still gets an answer straight
        // away, as SdkStoppedException.
        if (!SessionGuard.postIfEnabled(this) { readPhoneState(callback) }) {
            callback(Result.failure(CollectionException.SdkStoppedException(PHONE_STATE_KEY)))
        }
    }

    fun fetchEntries(callback: ListResultHandler) {
        if (!SessionGuard.postIfEnabled(this, CallCallbackAdapter(this, callback))) {
            callback(Result.failure(CollectionException.SdkStoppedException(HISTORY_KEY)))
        }
    }

    private fun unregisterListener() {
        scheduler.removeListener(modeListener)
    }

    private fun registerListenerIfReady() {
        if (ready) {
            scheduler.addListener(modeListener)
        }
    }

    /**
     * With the permission, success is reported even when nothing usable is stored; the value is
     * then null.
     */
    private fun readPhoneState(l1: (Result<VerificationMode?>) -> Unit) {
        if (permissions.hasPermission("android.permission.READ_PHONE_STATE")) {
            val stored =
                try {
                    val code =
                        try {
                            // A stored value that can't be read or isn't a number is deleted and
                            // treated as absent.
                            PreferenceStore.readDecrypted(PHONE_STATE_KEY)?.toInt()
                        } catch (e: Throwable) {
                            PreferenceStore.removeValue(PHONE_STATE_KEY)
                            null
                        }
                    code?.let {
                        VerificationMode.VerificationModeParser.fromValue(it)
                    }
                } catch (e: Throwable) {
                    PreferenceStore.removeValue(PHONE_STATE_KEY)
                    null
                }
            l1(Result.success(stored))
        } else {
            l1(Result.failure(CollectionException.MissingPermissionException(PHONE_STATE_KEY)))
        }
    }

    private fun appendRecord(mode: VerificationMode) {
        // Each mode change is persisted on the dispatcher, not on the telephony callback's thread.
        SessionGuard.postIfEnabled(this) { saveRecord(mode) }
    }

    fun saveRecord(mode: VerificationMode) {
        val current =
            try {
                val code =
                    try {
                        PreferenceStore.readDecrypted(PHONE_STATE_KEY)?.toInt()
                    } catch (e: Throwable) {
                        PreferenceStore.removeValue(PHONE_STATE_KEY)
                        null
                    }
                code?.let {
                    VerificationMode.VerificationModeParser.fromValue(it)
                }
            } catch (e: Throwable) {
                PreferenceStore.removeValue(PHONE_STATE_KEY)
                null
            }
        // A repeat of the known stored mode only rewrites it; a change of mode, or a first mode, is also recorded.
        if (current != null && current != VerificationMode.Unknown && mode == current) {
            PreferenceStore.writeValue(PHONE_STATE_KEY, mode.value)
            return
        }
        // A missing key leaves the history empty, and so does an unparsable one; the unparsable
        // value is also deleted.
        var history: List<TimedKey> = emptyList()
        try {
            val text = PreferenceStore.readDecrypted(HISTORY_KEY)
            val array = if (text != null) JSONObject(text).optJSONArray(cache.key) else null
            val parsed =
                array?.let { json ->
                    val entries = ArrayList<TimedKey>()
                    val length = json.length()
                    for (i in 0 until length) {
                        entries.add(cache.fromJson(json.getJSONObject(i)))
                    }
                    entries
                }
            if (parsed != null) {
                history = parsed
            }
        } catch (e: Throwable) {
            PreferenceStore.removeValue(HISTORY_KEY)
        }
        val appended = history.toMutableList()
        val timestamp = clock.currentTimeMillis()
        val device = identity.get()
        val newEntry = TimedKey(mode.value, timestamp, device.key)
        appended += newEntry
        // The limit defaults to 10. At most one oldest entry is dropped per call, e.g. 10 stored
        // plus 1 new gives 11, then the first is removed, leaving 10.
        val limit = config.getInt(10, LIMIT_KEY)
        if (appended.size > limit) {
            appended.removeAt(0)
        }
        val json =
            JSONObject().put(
                cache.key,
                appended.fold(JSONArray()) { arr, item ->
                    arr.put(
                        cache.toJson(item),
                    )
                },
            ).toString()
        // The history is written before the current mode, so the mode check above sees the new
        // mode only after the record exists.
        PreferenceStore.writeValue(HISTORY_KEY, json)
        PreferenceStore.writeValue(PHONE_STATE_KEY, mode.value)
    }

    fun loadHistory(l1: (Result<List<TimedKey>>) -> Unit) {
        if (permissions.hasPermission("android.permission.READ_PHONE_STATE")) {
            var loaded: List<TimedKey> = emptyList()
            try {
                val text = PreferenceStore.readDecrypted(HISTORY_KEY)
                val array = if (text != null) JSONObject(text).optJSONArray(cache.key) else null
                val parsed =
                    array?.let { json ->
                        val entries = ArrayList<TimedKey>()
                        val length = json.length()
                        for (i in 0 until length) {
                            entries.add(cache.fromJson(json.getJSONObject(i)))
                        }
                        entries
                    }
                if (parsed != null) {
                    loaded = parsed
                }
            } catch (e: Throwable) {
                PreferenceStore.removeValue(HISTORY_KEY)
            }
            // The callback runs before the store is emptied. Without the permission, nothing is
            // read or cleared.
            l1(Result.success(loaded))
            // Delivered entries are cleared from storage.
            val json = JSONObject().put(cache.key, JSONArray()).toString()
            PreferenceStore.writeValue(HISTORY_KEY, json)
        } else {
            l1(Result.failure(CollectionException.MissingPermissionException(HISTORY_KEY)))
        }
    }

    companion object {
        val LIMIT_KEY: String = ConfigKeys3.historyLimitKey.value
        val PHONE_STATE_KEY: String = ConfigKeys3.phoneStateKey.value
        val HISTORY_KEY: String = ConfigKeys3.phoneStateHistoryKey()
    }
}
