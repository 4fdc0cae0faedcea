/*
 * Routes location callbacks for a ScanTask back onto that task through SessionGuard.postIfEnabled.
 * Once there, the code either completes the task's pending one-shot callback with the last stored
 * location or posts an ErrorEvent to the task's timeoutSource. handleResult stores a valid fix
 * before deciding which of the two to do. handleToggle acts only when a source is reported as
 * enabled.
 */
package com.alvotia.internal;

public final class ResultDispatcher2 implements ResultCallback3 {

    public final ScanTask owner;

    public ResultDispatcher2(final ScanTask owner) {
        this.owner = owner;
    }

    @Override
    public final void onResult(final GeoPoint3 loc) {
        SessionGuard.postIfEnabled(
            this.owner,
            () -> handleResult(this.owner, loc));
    }

    @Override
    public final void onToggle(final String locationSource, final boolean enabled) {
        SessionGuard.postIfEnabled(
            this.owner,
            () -> {
                handleToggle(this.owner, locationSource, enabled);
            });
    }

    public static final void handleToggle(
        final ScanTask scanTask,
        final String locationSource,
        final boolean enabled) {
        // Reports that a source was disabled cause no action.
        if (!enabled) {
            return;
        }

        // selectBestLocation runs first, even when no callback is pending. A pending callback is
        // cleared after one invocation, so it fires at most once.
        if (scanTask.selectBestLocation() && scanTask.pendingCallback != null) {
            ((kotlin.jvm.functions.Function1) scanTask.pendingCallback).invoke(ResultBoxing.box(ScanTask.getLastLocation()));
            scanTask.pendingCallback = null;
            return;
        }
        // If no pending callback was served, a barometer-type event is posted unless the
        // distanceFilterKey setting is false; true is passed as the fallback value.
        if (scanTask.settings.getBoolean(
            ScanTask.distanceFilterKey,
            true)) {
            scanTask.timeoutSource.post(
                new ErrorEvent(
                    SensorType.BarometerType.INSTANCE), false);
        }
    }

    public static final void handleResult(
        final ScanTask scanTask,
        final GeoPoint3 loc) {
        if (loc == null) {
            return;
        }

        // The fix is checked against the request built by buildRequest(false, true). A fix that
        // fails the check is dropped with no callback and no event.
        if (GeoValidator
            .isValidCoordinate(
                loc,
                scanTask.buildRequest(
                    false,
                    true))) {
            // The previous location is read before the new one is written, so evaluateMovement
            // compares the new fix with the old one, not with itself.
            final GeoPoint3 prevLoc = ScanTask.getLastLocation();
            PreferenceStore.writeJsonValue(
                ScanTask.logTag,
                loc,
                ResultConverter2.INSTANCE);

            // A pending callback receives the last location instead of the movement evaluation.
            if (scanTask.pendingCallback != null) {
                ((kotlin.jvm.functions.Function1) scanTask.pendingCallback).invoke(ResultBoxing.box(ScanTask.getLastLocation()));
                scanTask.pendingCallback = null;
                return;
            }

            // An event is posted only when the evaluation reports movement and also names a sensor
            // type; a null type suppresses it.
            final kotlin.Pair<Boolean, SensorType> evaluateMovement = scanTask.evaluateMovement(loc, prevLoc);
            final boolean hasMoved = evaluateMovement.getFirst();
            final SensorType dataSource = evaluateMovement.getSecond();
            if (hasMoved && dataSource != null) {
                scanTask.timeoutSource.post(new ErrorEvent(dataSource), false);
            }
        }
    }
}
