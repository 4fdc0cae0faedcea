/*
 * Requests periodic activity-recognition updates from Google Play services and forwards each most
 * probable activity, converted to an ActivityType value, to LowFrequencySensorTracker. startUpdate
 * builds a PendingIntent aimed at the nested IntentService and hands it to the recognition client.
 * The service receives each result intent on its worker thread, maps the type with getActivityName
 * and records it with its confidence. stopUpdate needs the PendingIntent stored by startUpdate, so
 * it does nothing unless startUpdate first got past the permission check.
 */
package com.meituan.banma.matrix.collect.sensor.activity;

import android.app.IntentService;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.content.ContextCompat;

import com.google.android.gms.location.ActivityRecognition;
import com.google.android.gms.location.ActivityRecognitionClient;
import com.google.android.gms.location.ActivityRecognitionResult;
import com.google.android.gms.location.DetectedActivity;
import com.google.android.gms.tasks.Task;
import com.meituan.banma.matrix.base.log.MatrixLog;
import com.meituan.banma.matrix.collect.sensor.LowFrequencySensorTracker;

public class ActivityMonitor {
    private static final int FLAG_MUTABLE = 33554432;
    private static final String TAG = "ActivityRecMonitor";
    private ActivityRecognitionClient mActivityClient;
    private Context mContext;
    /**
     * Set only by startUpdate once the permission check passes; stopUpdate must hand this same
     * instance back to the client to cancel the updates.
     */
    private PendingIntent mPendingIntent;

    /**
     * Static so the system can create it without an enclosing ActivityMonitor; it must be declared
     * as a service in the app manifest for the PendingIntent to reach it.
     */
    public static class ActivityRecognitionService extends IntentService {
        public ActivityRecognitionService() {
            super("ActivityRecognitionService");
        }

        @Override
        public void onHandleIntent(Intent intent) {
            if (ActivityRecognitionResult.hasResult(intent)) {
                ActivityRecognitionResult result = ActivityRecognitionResult.extractResult(intent);
                if (result != null) {
                    DetectedActivity highProbActivity = result.getMostProbableActivity();
                    if (highProbActivity != null) {
                        int type = highProbActivity.getType();
                        int confidence = highProbActivity.getConfidence();
                        int activityName = ActivityMonitor.getActivityName(type);
                        // A result of 0 (ActivityTypeUnknown) still passes this check and is
                        // recorded; only the -1 result is dropped.
                        if (activityName >= 0) {
                            LowFrequencySensorTracker.getInstance().setActivityInfo(activityName, confidence);
                            MatrixLog.d("ActivityRecMonitor", "Activity Type: " + activityName);
                        }
                    }
                }
            }
        }
    }

    public ActivityMonitor(Context context) {
        this.mContext = context;
        this.mActivityClient = ActivityRecognition.getClient(context);
    }

    public void startUpdate(long intervalMillis) {
        try {
            // Below Android 10 activity recognition needs no runtime permission, so only newer
            // releases check the grant. Without the grant the method logs and returns without
            // requesting updates.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q || ContextCompat.checkSelfPermission(this.mContext, "android.permission.ACTIVITY_RECOGNITION") == PackageManager.PERMISSION_GRANTED) {
                Intent intent = new Intent(this.mContext, ActivityRecognitionService.class);
                intent.setPackage(this.mContext.getPackageName());
                // Request code 0 with FLAG_UPDATE_CURRENT makes repeated calls resolve to the same
                // PendingIntent, updating it instead of creating another. The mutable flag lets
                // Play services add the result extras to the intent.
                this.mPendingIntent = PendingIntent.getService(this.mContext, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | FLAG_MUTABLE);
                // The request is asynchronous and its outcome is only logged, so the caller gets
                // no signal whether updates actually began.
                Task<Void> task = this.mActivityClient.requestActivityUpdates(intervalMillis, this.mPendingIntent);
                task.addOnSuccessListener(result -> MatrixLog.d("ActivityRecMonitor", "Activity recognition started successfully"));
                task.addOnFailureListener(e -> MatrixLog.d("ActivityRecMonitor", "Failed to start activity recognition", e));
                return;
            }
            MatrixLog.d("ActivityRecMonitor", "no ACTIVITY_RECOGNITION permission");
        } catch (Exception ex) {
            // Any exception while building or submitting the request is logged here rather than
            // thrown to the caller.
            MatrixLog.et("ActivityRecMonitor", ex);
        }
    }

    public void stopUpdate() {
        if (this.mActivityClient != null && this.mPendingIntent != null) {
            this.mActivityClient.removeActivityUpdates(this.mPendingIntent)
                    .addOnSuccessListener(result -> MatrixLog.d("ActivityRecMonitor", "Activity recognition stopped successfully"))
                    .addOnFailureListener(e -> MatrixLog.d("ActivityRecMonitor", "Failed to stop activity recognition", e));
        }
    }

    /**
     * Maps a DetectedActivity type to an ActivityType value; -1 means the activity is ignored.
     */
    private static int getActivityName(int value) {
        // Worked mapping: type 0 gives ActivityTypeAutomotive (4), 1 gives Cycling (3), 2 and 7
        // both give Walking (2), 3 gives Stationary (5), and 8 gives Running (1). Types 4, 6, 9,
        // 10 and 11, and any unlisted value, leave the initial 0, which is ActivityTypeUnknown.
        int name = 0;
        switch (value) {
            case 0:
                name = 4;
                break;
            case 1:
                name = 3;
                break;
            case 2:
            case 7:
                name = 2;
                break;
            case 3:
                name = 5;
                break;
            case 4:
            case 6:
            case 9:
            case 10:
            case 11:
                break;
            case 5:
                name = -1;
                break;
            case 8:
                name = 1;
                break;
            default:
                name = 0;
                break;
        }
        return name;
    }
}
