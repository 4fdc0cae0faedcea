/*
 * Static replacements for platform calls on wake locks, services, alarms, jobs and media players.
 * Most of them make the same system call with the same arguments, return its result and report the
 * call to KeepAliveRecorder or StartupRecorder. The placement of the record matters. Wake-lock
 * release, the service stop and foreground calls, bindService and the job calls record before the
 * system call, so the recorder sees the earlier state and still records if that call throws. The
 * others record only after the call returns. The alarm wrappers pass a fresh map naming the
 * AlarmManager and the wrapped method.
 */
package com.sankuai.battery.aop;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.ContentProviderClient;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.PowerManager;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import com.meituan.metrics.Metrics;
import com.sankuai.battery.processkeepalive.KeepAliveRecorder;
import com.sankuai.battery.processstartup.StartupRecorder;

import java.util.HashMap;

/**
 * Wrappers around system calls that record keep-alive and startup usage around the original call.
 */
@Keep
public class BatteryAop {
    /**
     * An untimed acquire is recorded with timeout 0, so the recorder cannot tell it apart from a
     * call that passes 0 explicitly.
     */
    public static void acquire(PowerManager.WakeLock wakeLock) {
        wakeLock.acquire();
        KeepAliveRecorder.recordWakeLockTimeout(wakeLock, 0);
    }

    public static void acquire(@NonNull PowerManager.WakeLock wakeLock, long timeout) {
        wakeLock.acquire(timeout);
        KeepAliveRecorder.recordWakeLockTimeout(wakeLock, timeout);
    }

    /**
     * The record comes before release, while the lock is still held; if release throws, the record
     * has already been made.
     */
    public static void release(@NonNull PowerManager.WakeLock wakeLock) {
        KeepAliveRecorder.recordWakeLock(wakeLock);
        wakeLock.release();
    }

    public static void stopForeground(@NonNull final Service service, final boolean removeNotification) {
        KeepAliveRecorder.recordServiceComponent(service);
        service.stopForeground(removeNotification);
    }

    public static void stopForeground(@NonNull final Service service, final int flags) {
        KeepAliveRecorder.recordServiceComponent(service);
        service.stopForeground(flags);
    }

    public static void stopSelf(@NonNull final Service service) {
        KeepAliveRecorder.recordServiceComponent(service);
        service.stopSelf();
    }

    public static void stopSelf(Service service, final int startId) {
        KeepAliveRecorder.recordServiceComponent(service);
        service.stopSelf(startId);
    }

    public static boolean stopSelfResult(@NonNull final Service service, final int startId) {
        KeepAliveRecorder.recordServiceComponent(service);
        return service.stopSelfResult(startId);
    }

    public static void startForeground(@NonNull final Service service, final int id, @NonNull final Notification notification) {
        KeepAliveRecorder.recordServiceStart(service);
        service.startForeground(id, notification);
    }

    /**
     * The start is recorded only after startService returns. If the platform throws, for example
     * when a background start is refused, nothing is recorded.
     */
    public static ComponentName startService(final Context context, final Intent service) {
        final ComponentName componentName = context.startService(service);
        StartupRecorder.recordStartService(context, service);
        return componentName;
    }

    /**
     * The stop is recorded whether or not a running service was found; the boolean result is only
     * passed back.
     */
    public static boolean stopService(final Context context, final Intent service) {
        boolean result = context.stopService(service);
        KeepAliveRecorder.recordServiceResolve(context, service);
        return result;
    }

    /**
     * A bind is recorded as a service start, and before binding, so it is recorded even when
     * bindService returns false or throws.
     */
    public static boolean bindService(final Context context, final Intent service, final ServiceConnection serviceConnection, int flags) {
        StartupRecorder.recordStartService(context, service);
        return context.bindService(service, serviceConnection, flags);
    }

    public static void set(@NonNull final AlarmManager am, final int type, final long triggerAtMillis, final PendingIntent operation) {
        am.set(type, triggerAtMillis, operation);
        HashMap<String, Object> params = new HashMap<>();
        params.put("alarmManager", am.toString());
        params.put("method", "set");
        KeepAliveRecorder.recordAlarm(type, triggerAtMillis, operation, params);
    }

    public static void setExact(@NonNull final AlarmManager am, final int type, final long triggerAtMillis, final PendingIntent operation) {
        am.setExact(type, triggerAtMillis, operation);
        HashMap<String, Object> params = new HashMap<>();
        params.put("alarmManager", am.toString());
        params.put("method", "setExact");
        KeepAliveRecorder.recordAlarm(type, triggerAtMillis, operation, params);
    }

    /**
     * Only the repeating variant adds intervalMillis to the params map, boxed as a Long.
     */
    public static void setRepeating(@NonNull final AlarmManager am, final int type, final long triggerAtMillis, final long intervalMillis, final PendingIntent pendingIntent) {
        am.setRepeating(type, triggerAtMillis, intervalMillis, pendingIntent);
        HashMap<String, Object> params = new HashMap<>();
        params.put("alarmManager", am.toString());
        params.put("method", "setRepeating");
        params.put("intervalMillis", intervalMillis);
        KeepAliveRecorder.recordAlarm(type, triggerAtMillis, pendingIntent, params);
    }

    public static void setAndAllowWhileIdle(@NonNull final AlarmManager am, final int type, final long triggerAtMillis, final PendingIntent operation) {
        am.setAndAllowWhileIdle(type, triggerAtMillis, operation);
        HashMap<String, Object> params = new HashMap<>();
        params.put("alarmManager", am.toString());
        params.put("method", "setAndAllowWhileIdle");
        KeepAliveRecorder.recordAlarm(type, triggerAtMillis, operation, params);
    }

    public static void setExactAndAllowWhileIdle(@NonNull final AlarmManager am, final int type, final long triggerAtMillis, final PendingIntent operation) {
        am.setExactAndAllowWhileIdle(type, triggerAtMillis, operation);
        HashMap<String, Object> params = new HashMap<>();
        params.put("alarmManager", am.toString());
        params.put("method", "setExactAndAllowWhileIdle");
        KeepAliveRecorder.recordAlarm(type, triggerAtMillis, operation, params);
    }

    /**
     * Unlike the set wrappers, the params map carries no method name, and the recorder is given
     * only the PendingIntent.
     */
    public static void cancel(@NonNull final AlarmManager am, final PendingIntent operation) {
        am.cancel(operation);
        HashMap<String, Object> params = new HashMap<>();
        params.put("alarmManager", am.toString());
        KeepAliveRecorder.recordPendingIntent(operation, params);
    }

    /**
     * Job details are recorded before scheduling, so a job the scheduler rejects is recorded as
     * well.
     */
    public static int schedule(@NonNull final JobScheduler jobScheduler, @NonNull final JobInfo job) {
        KeepAliveRecorder.recordJobDetails(job);
        return jobScheduler.schedule(job);
    }

    public static void cancel(@NonNull final JobScheduler jobScheduler, final int jobId) {
        // The pending job is looked up before cancel, because afterwards it is no longer pending.
        // For an unknown id getPendingJob returns null, and that null is recorded.
        KeepAliveRecorder.recordJobScheduled(jobScheduler.getPendingJob(jobId));
        jobScheduler.cancel(jobId);
    }

    public static void setOnCompletionListener(MediaPlayer mediaPlayer, MediaPlayer.OnCompletionListener onCompletionListener) {
        // The keep-alive switch is read again on every call, using the Metrics context. A listener
        // that is already a CompletionListenerWrapper goes straight to the player, so it is never
        // wrapped twice. When the switch is off, the listener is set unchanged.
        if (KeepAliveRecorder.refreshKeepAliveEnabled(Metrics.getInstance().getContext())
                && !(onCompletionListener instanceof KeepAliveRecorder.CompletionListenerWrapper)) {
            KeepAliveRecorder.hookCompletionListener(mediaPlayer, onCompletionListener);
        } else {
            mediaPlayer.setOnCompletionListener(onCompletionListener);
        }
    }

    public static void start(@NonNull MediaPlayer mediaPlayer) {
        mediaPlayer.start();
        KeepAliveRecorder.recordMediaPlayerStart(mediaPlayer);
    }

    public static void stop(@NonNull MediaPlayer mediaPlayer) {
        mediaPlayer.stop();
        KeepAliveRecorder.recordMediaPlayerStop(mediaPlayer);
    }

    public static void reset(@NonNull MediaPlayer mediaPlayer) {
        // reset, pause and release are all reported as a stop, the same as stop itself.
        mediaPlayer.reset();
        KeepAliveRecorder.recordMediaPlayerStop(mediaPlayer);
    }

    public static void pause(@NonNull MediaPlayer mediaPlayer) {
        mediaPlayer.pause();
        KeepAliveRecorder.recordMediaPlayerStop(mediaPlayer);
    }

    public static void release(@NonNull MediaPlayer mediaPlayer) {
        mediaPlayer.release();
        KeepAliveRecorder.recordMediaPlayerStop(mediaPlayer);
    }

    /**
     * Pure pass-through: nothing is recorded for provider clients.
     */
    public static ContentProviderClient acquireUnstableContentProviderClient(@NonNull final ContentResolver contentResolver, final Uri uri) {
        return contentResolver.acquireUnstableContentProviderClient(uri);
    }
}
