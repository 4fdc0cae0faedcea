/*
 * Tracks the device's call state and reads roaming, network type and cell info from
 * TelephonyManager. Adding and removing listeners, resetting, and dispatching call states are all
 * posted through SessionGuard.postIfEnabled. The listening flag records whether a system callback
 * is registered: TelephonyCallback with the scheduler-backed executor in the S range, or
 * PhoneStateListener otherwise. start sets the state to Normal2 and re-registers when listeners
 * exist. stop only sets the state to Restricted.
 */
package com.alvotia.internal;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.telephony.CellInfo;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyCallback;
import android.telephony.TelephonyManager;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.concurrent.Executor;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function0;
import kotlin.Unit;

/**
 * Cellular properties monitor component of the SDK.
 */
public final class TelephonyMonitor implements StateController, IntValueListener {

    public final TaskScheduler scheduler;
    public final CrashReportManager errorHandler;
    public final CellInfoConverter cellInfoMapper;
    public final LocationTracker capabilityChecker;
    public final LocationPermissionChecker policy;
    public final TelephonyManager telephonyManager;
    public final PermissionChecker permissionChecker;
    public final Executor executor;
    /**
     * Insertion-ordered set: adding the same listener twice keeps one entry, and call states reach
     * listeners in the order they were added.
     */
    public final LinkedHashSet<CallStateListener> listeners;
    public final PhoneStateWatcher phoneStateListener;
    public final CallStateCallback callbackListener;
    /**
     * True while a system call-state callback is registered; it is changed only by the register
     * and unregister paths below.
     */
    public boolean listening;
    /**
     * Starts as Limited; start switches it to Normal2 and stop switches it to Restricted.
     */
    public ResultState state;

    public TelephonyMonitor(final Context applicationContext, final SafeHandlerExecutor scheduler,
        final CrashReportManager errorHandler, final LocationTracker capabilityChecker,
        final LocationPermissionChecker policy, final PermissionChecker permissionChecker,
        final Clock clock) {
        this.scheduler = scheduler;
        this.errorHandler = errorHandler;
        this.capabilityChecker = capabilityChecker;
        this.policy = policy;
        this.permissionChecker = permissionChecker;
        this.state = ResultState.Limited.INSTANCE;

        this.telephonyManager = (TelephonyManager) applicationContext
            .getSystemService(Context.TELEPHONY_SERVICE);
        this.cellInfoMapper = new CellInfoConverter(clock);
        // Wraps the scheduler as an Executor, so TelephonyCallback events are delivered through
        // the same scheduler as the posted work.
        this.executor = ExecutorHelper.asExecutor(this.getStore());
        this.listeners = new LinkedHashSet<>();
        this.phoneStateListener = new PhoneStateWatcher(this);

        // callbackListener exists only in the S range; otherwise it stays null and the
        // PhoneStateListener path is used.
        if (DeviceInfo3.instance.isSdkInRange(Build.VERSION_CODES.S)) {
            this.callbackListener = new CallStateCallback(new IntCallbackAdapter(this));
        } else {
            this.callbackListener = null;
        }
    }

    @Override
    public final TaskScheduler getStore() {
        return this.scheduler;
    }

    @Override
    public final ResultState getState() {
        return this.state;
    }

    @Override
    public final void setState(final ResultState newState) {
        this.state = newState;
    }

    public final Boolean getDataRoaming() {
        try {
            // Null is returned both below the Q range and when the call throws, so null means
            // unknown rather than roaming off.
            if (DeviceInfo3.instance.isSdkInRange(Build.VERSION_CODES.Q)) {
                return this.telephonyManager.isDataRoamingEnabled();
            }
            return null;
        } catch (final Throwable ignored) {
            return null;
        }
    }

    @SuppressWarnings("deprecation")
    @SuppressLint("MissingPermission")
    public final Integer getNetworkType() {
        // Needs READ_PHONE_STATE, or READ_BASIC_PHONE_STATE in the TIRAMISU range. For example, a
        // device in that range with only READ_BASIC_PHONE_STATE granted passes the check; an older
        // device with only that permission gets null.
        if (!this.permissionChecker.hasPermission(Manifest.permission.READ_PHONE_STATE)
            && (!DeviceInfo3.instance.isSdkInRange(Build.VERSION_CODES.TIRAMISU)
                || !this.permissionChecker.hasPermission(Manifest.permission.READ_BASIC_PHONE_STATE))) {
            return null;
        }

        try {
            // The R range reads the data network type, the N range reads the general network type,
            // and older versions fall through to null.
            if (DeviceInfo3.instance.isSdkInRange(Build.VERSION_CODES.R)) {
                return this.telephonyManager.getDataNetworkType();
            }
            if (DeviceInfo3.instance.isSdkInRange(Build.VERSION_CODES.N)) {
                return this.telephonyManager.getNetworkType();
            }
        } catch (final Throwable throwable) {
            this.errorHandler.recordError(throwable, false);
        }
        return null;
    }

    @SuppressLint("MissingPermission")
    public final ArrayList<CellRecord> getCellInfos() {
        // Cell info is read only when precise location is granted and location is available;
        // otherwise null is returned without querying.
        if (!this.policy.hasPreciseLocation() || !this.capabilityChecker.isLocationAvailable()) {
            return null;
        }
        try {
            // Two passes: cells the converter cannot map are dropped, then records failing isValid
            // are dropped. For example, three cells with one unmappable and one invalid give a
            // list of one. A null system list gives null, not an empty list.
            final List<CellInfo> cellInfoList = this.telephonyManager.getAllCellInfo();
            if (cellInfoList != null) {
                final ArrayList<CellRecord> cellRecords = new ArrayList<>();
                for (final CellInfo cellInfo : cellInfoList) {
                    final CellRecord cellRecord = this.cellInfoMapper.convert(cellInfo);
                    if (cellRecord != null) {
                        cellRecords.add(cellRecord);
                    }
                }
                final ArrayList<CellRecord> validRecords = new ArrayList<>();
                for (final CellRecord cellRecord : cellRecords) {
                    if (cellRecord.isValid()) {
                        validRecords.add(cellRecord);
                    }
                }
                return validRecords;
            }
        } catch (final Throwable throwable) {
            this.errorHandler.recordError(throwable, false);
        }
        return null;
    }

    public final void addListener(final CallStateListener listener) {
        // Registration happens later, inside the posted CallbackTask4, not on the caller's thread.
        SessionGuard.postIfEnabled(this, new CallbackTask4(this, listener, 0));
    }

    @SuppressWarnings("deprecation")
    public final void doAddListener(final CallStateListener listener) {
        // The condition reduces to having READ_PHONE_STATE and not already listening. Without the
        // permission the listener is still stored, and start registers once the permission is
        // present.
        if ((this.listeners.isEmpty() || !this.listening)
            && this.permissionChecker.hasPermission(Manifest.permission.READ_PHONE_STATE)
            && !this.listening) {
            if (DeviceInfo3.instance.isSdkInRange(Build.VERSION_CODES.S)) {
                if (this.callbackListener != null) {
                    this.telephonyManager.registerTelephonyCallback(this.executor, this.callbackListener);
                }
            } else {
                this.telephonyManager
                    .listen(this.phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
            }
            this.listening = true;
        }

        this.listeners.add(listener);
    }

    public final void removeListener(final CallStateListener listener) {
        SessionGuard.postIfEnabled(this, new RoomCallbackAdapter2(this, listener));
    }

    @SuppressWarnings("deprecation")
    public final void doRemoveListener(final CallStateListener listener) {
        this.listeners.remove(listener);
        // Unregisters only when the last listener leaves while a callback is registered and
        // READ_PHONE_STATE is held; otherwise the registration and the listening flag stay as they
        // are.
        if (this.listeners.isEmpty()
            && this.listening
            && this.permissionChecker.hasPermission(Manifest.permission.READ_PHONE_STATE)
            && this.listening) {
            if (DeviceInfo3.instance.isSdkInRange(Build.VERSION_CODES.S)) {
                if (this.callbackListener != null) {
                    this.telephonyManager.unregisterTelephonyCallback(this.callbackListener);
                }
            } else {
                this.telephonyManager.listen(this.phoneStateListener, PhoneStateListener.LISTEN_NONE);
            }
            this.listening = false;
        }
    }

    @Override
    public final void onValue(final int callState) {
        SessionGuard.postIfEnabled(
            this,
            () -> {
                // The raw int is parsed once, and the same VerificationMode is passed to every
                // current listener.
                final VerificationMode verificationMode = VerificationMode.VerificationModeParser.INSTANCE.fromValue(callState);
                for (final CallStateListener listener : this.listeners) {
                    listener.onCallStateChanged(verificationMode);
                }
            });
    }

    @SuppressWarnings("deprecation")
    @Override
    public final void start() {
        // The state changes at once, before the posted re-registration runs.
        this.state = ResultState.Normal2.INSTANCE;
        SessionGuard.postIfEnabled(
            this,
            () -> {
                // Registers again only when listeners were added while not listening.
                if (!this.listeners.isEmpty()
                    && this.permissionChecker.hasPermission(Manifest.permission.READ_PHONE_STATE)
                    && !this.listening) {
                    if (DeviceInfo3.instance.isSdkInRange(Build.VERSION_CODES.S)) {
                        if (this.callbackListener != null) {
                            this.telephonyManager.registerTelephonyCallback(this.executor, this.callbackListener);
                        }
                    } else {
                        this.telephonyManager
                            .listen(this.phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
                    }
                    this.listening = true;
                }
            });
    }

    @Override
    public final void stop() {
        // The system callback stays registered and the listeners are kept; only the state changes.
        this.state = ResultState.Restricted.INSTANCE;
    }

    @Override
    public final void resetAndRun(final Function0<Unit> afterReset) {
        // The cleanup runs later, inside the posted TuiCallbackTask.
        SessionGuard.postIfEnabled(this, new TuiCallbackTask(this, afterReset));
    }

    @SuppressWarnings("deprecation")
    public final void doReset(final Function0<Unit> afterReset) {
        // Listeners are always cleared, so none is notified after the reset.
        this.listeners.clear();

        // Without READ_PHONE_STATE no unregister call is made, but listening is still forced to
        // false below.
        if (this.permissionChecker.hasPermission(Manifest.permission.READ_PHONE_STATE) && this.listening) {
            if (DeviceInfo3.instance.isSdkInRange(Build.VERSION_CODES.S)) {
                if (this.callbackListener != null) {
                    this.telephonyManager.unregisterTelephonyCallback(this.callbackListener);
                }
            } else {
                this.telephonyManager.listen(this.phoneStateListener, PhoneStateListener.LISTEN_NONE);
            }
            this.listening = false;
        }

        // Listening is forced false even when unregistration was skipped, so a later add or start
        // registers again.
        this.listening = false;

        // afterReset is passed to the StateController default only after listeners are cleared and
        // unregistration is done.
        StateController.Defaults.resetAndRun(this, afterReset);
    }

    /**
     * The S-range callback type, which forwards each raw call state int to its IntCallbackAdapter.
     */
    public static final class CallStateCallback extends TelephonyCallback
        implements TelephonyCallback.CallStateListener {
        public final IntCallbackAdapter callback;

        public CallStateCallback(final IntCallbackAdapter callback) {
            this.callback = callback;
        }

        @Override
        public final void onCallStateChanged(final int state) {
            this.callback.invoke(state);
        }
    }

    /**
     * Represent the callback to handle Device call state changes.
     */
    public interface CallStateListener {
        /**
         * Receives the raw call state already parsed by VerificationMode.VerificationModeParser.
         */
        void onCallStateChanged(VerificationMode verificationMode);
    }
}
