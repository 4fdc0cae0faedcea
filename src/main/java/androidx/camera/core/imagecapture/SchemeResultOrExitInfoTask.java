/*
 * Runnable that does one of two jobs, chosen by kind. Kind 2 treats target as an Intent carrying a
 * scheme result and argument as a Context. It notifies each live registered listener of success,
 * cancel or error, then clears the listeners, resets the launcher flags and unregisters the result
 * receiver. Kinds other than 0, 1 and 2 treat argument as an ApplicationExitInfo and log a text
 * report built from it. Kinds 0 and 1 throw.
 */
package androidx.camera.core.imagecapture;

import android.app.ApplicationExitInfo;
import android.content.Context;
import android.content.Intent;
import android.os.Build;


import com.dianping.codelog.Utils.SailorUtils;
import com.meituan.android.yoda.YodaResponseListener;
import com.meituan.android.yoda.activity.YodaRouterTransparentActivity;
import com.meituan.android.yoda.monitor.YodaLogger;
import com.meituan.android.yoda.util.SchemeLauncher;
import com.sankuai.sailor.launcher.task.ProcessExitTask;

import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public final class SchemeResultOrExitInfoTask implements Runnable {
    public final int kind;
    /**
     * The target and argument are untyped, and the types they need depend on kind. A mismatch only
     * shows up as a ClassCastException inside run.
     */
    public final Object target;
    public final Object argument;

    /**
     * The parameter order is target, argument, kind, even though kind is assigned first.
     */
    public SchemeResultOrExitInfoTask(Object target, Object argument, int kind) {
        this.kind = kind;
        this.target = target;
        this.argument = argument;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
            case 1:
                // The camera and lifecycle libraries' merged kinds: nothing here creates them.
                throw new UnsupportedOperationException("kind " + this.kind);
            case 2:
                // These casts sit outside the try. A wrong type therefore escapes run instead of
                // being logged, and the finally cleanup does not run.
                Intent intent = (Intent) this.target;
                Context context = (Context) this.argument;
                // Read before the try, because the finally block needs it to decide whether the
                // receiver must be unregistered.
                AtomicBoolean registered = SchemeLauncher.SchemeResultReceiver.isRegistered;
                try {
                    // A missing errorCode extra defaults to -2, which is then handled exactly like
                    // an explicit -2: each listener gets an internal error with code -2.
                    int code = intent.getIntExtra("errorCode", -2);
                    YodaLogger.logInfo("YodaSchemeUtil", "onReceive, switch code = " + code);
                    List<WeakReference<YodaResponseListener>> listeners = YodaRouterTransparentActivity.getListeners();
                    // Dispatch by code. -2 gives an internal error, -1 an error built from e_code
                    // and e_msg, 0 a cancel, and 1 a success with responseCode. Any other value,
                    // such as 5, notifies no listener but still runs the cleanup.
                    if (code != -2) {
                        if (code != -1) {
                            if (code != 0) {
                                if (code == 1) {
                                    String responseCode = intent.getStringExtra("responseCode");
                                    if (listeners != null) {
                                        // The list is cast to ArrayList. A list of another List
                                        // type would throw ClassCastException here, which the
                                        // catch below logs.
                                        Iterator iterator = ((ArrayList) listeners).iterator();
                                        while (iterator.hasNext()) {
                                            WeakReference reference = (WeakReference) iterator.next();
                                            YodaLogger.logInfo("YodaSchemeUtil", "onReceive, callback success. responseCode = " + responseCode);
                                            // Entries are weak references, and null entries or
                                            // cleared referents are skipped silently. A listener
                                            // that was collected before the result arrives gets no
                                            // callback.
                                            if (reference != null) {
                                                YodaResponseListener listener = (YodaResponseListener) reference.get();
                                                if (listener != null) {
                                                    // Every live listener receives the same shared
                                                    // requestCode and the same responseCode, which is
                                                    // null if the intent lacks that extra.
                                                    listener.onYodaResponse(SchemeLauncher.SchemeResultReceiver.requestCode, responseCode);
                                                }
                                            }
                                        }
                                    }
                                }
                            } else if (listeners != null) {
                                Iterator iterator = ((ArrayList) listeners).iterator();
                                while (iterator.hasNext()) {
                                    WeakReference reference = (WeakReference) iterator.next();
                                    YodaLogger.logInfo("YodaSchemeUtil", "onReceive, callback cancel.");
                                    if (reference != null) {
                                        YodaResponseListener listener = (YodaResponseListener) reference.get();
                                        if (listener != null) {
                                            listener.onCancel(SchemeLauncher.SchemeResultReceiver.requestCode);
                                        }
                                    }
                                }
                            }
                        } else if (listeners != null) {
                            Iterator iterator = ((ArrayList) listeners).iterator();
                            while (iterator.hasNext()) {
                                WeakReference reference = (WeakReference) iterator.next();
                                YodaLogger.logInfo("YodaSchemeUtil", "onReceive, callback error.");
                                if (reference != null) {
                                    YodaResponseListener listener = (YodaResponseListener) reference.get();
                                    if (listener != null) {
                                        // The extras are read once per listener. If e_code is
                                        // absent, the reported error code is -1.
                                        int errorCode = intent.getIntExtra("e_code", -1);
                                        String errorMessage = intent.getStringExtra("e_msg");
                                        YodaLogger.logInfo("YodaSchemeUtil", "onReceive, callback -1 ,errorCode: " + errorCode + " ,errorMessage: " + errorMessage);
                                        listener.onError(SchemeLauncher.SchemeResultReceiver.requestCode, new com.meituan.android.yoda.retrofit.Error(errorCode, errorMessage));
                                    }
                                }
                            }
                        }
                    } else if (listeners != null) {
                        Iterator iterator = ((ArrayList) listeners).iterator();
                        while (iterator.hasNext()) {
                            WeakReference reference = (WeakReference) iterator.next();
                            YodaLogger.logInfo("YodaSchemeUtil", "onReceive, callback error.");
                            if (reference != null) {
                                YodaResponseListener listener = (YodaResponseListener) reference.get();
                                if (listener != null) {
                                    listener.onError(SchemeLauncher.SchemeResultReceiver.requestCode, new com.meituan.android.yoda.retrofit.Error(-2, "\u5185\u90e8\u9519\u8bef"));
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    // An exception thrown by one listener is logged here and stops notification of
                    // the remaining listeners, but the finally cleanup still runs.
                    YodaLogger.logError("YodaSchemeUtil", "onReceive callback error", e);
                } finally {
                    // Always reset the launch state and drop the result receiver.
                    YodaRouterTransparentActivity.clearListeners();
                    SchemeLauncher.isActivityStarted.set(false);
                    SchemeLauncher.isTimeoutScheduled.set(false);
                    // Unregisters only while the flag is set, then clears the flag. A second run
                    // therefore does not call unregisterReceiver on a receiver that is already
                    // gone, which would throw IllegalArgumentException.
                    if (registered.get()) {
                        context.getApplicationContext().unregisterReceiver(SchemeLauncher.SchemeResultReceiver.instance);
                        registered.set(false);
                    }
                    YodaLogger.logInfo("YodaSchemeUtil", "onReceive callback complete, clear listener list.");
                }
                return;
            default:
                // Only the argument is used for this kind; the target is ignored.
                ApplicationExitInfo exitInfo = (ApplicationExitInfo) this.argument;
                // Starts empty, so that below API 30, or when building the report fails early, an
                // empty string is still logged.
                String content = "";
                try {
                    // ApplicationExitInfo and its getters exist only from API 30 (R); on older
                    // devices nothing is read from it.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                        StringBuilder sb = new StringBuilder();
                        sb.append("[RawInfo]: ");
                        sb.append(exitInfo.toString());
                        sb.append("\n");
                        sb.append("[Time]: ");
                        sb.append(ProcessExitTask.formatTimestamp(exitInfo.getTimestamp()));
                        sb.append("\n");
                        // The description is optional, and its section is left out when it is
                        // null.
                        if (exitInfo.getDescription() != null) {
                            sb.append("[Description]: ");
                            sb.append(exitInfo.getDescription());
                            sb.append("\n");
                        }
                        try {
                            // This call can throw IOException, which the catch below logs, or
                            // return null when no trace was recorded.
                            InputStream traceInputStream = exitInfo.getTraceInputStream();
                            if (traceInputStream != null) {
                                // Closes the stream by hand, like try-with-resources. If reading
                                // fails, the stream is closed, any close error is attached as
                                // suppressed, and the original error is rethrown. An Exception is
                                // then logged by the catch below, while an Error escapes run.
                                try {
                                    sb.append("[Trace]:\n");
                                    sb.append(ProcessExitTask.readLimitedStream(traceInputStream));
                                } catch (Throwable error) {
                                    try {
                                        traceInputStream.close();
                                    } catch (Throwable closeError) {
                                        error.addSuppressed(closeError);
                                    }
                                    throw error;
                                }
                            }
                            // On success the stream is closed here, and a close failure is logged
                            // by the catch below. Either way the sections gathered so far are kept
                            // and still reach content.
                            if (traceInputStream != null) {
                                traceInputStream.close();
                            }
                        } catch (Exception e) {
                            SailorUtils.logWarnFormattedThrowable("CheckProcess", "getTraceInputStream error", e);
                        }
                        content = sb.toString();
                    }
                } catch (Exception e) {
                    // A failure outside the trace block leaves content as it was before the
                    // failure, which is the empty string set above.
                    SailorUtils.logWarnFormattedThrowable("CheckProcess", "buildLogContent error", e);
                }
                // Logged even when content is empty.
                SailorUtils.logWarnWithTagCopy("CheckProcess", content);
                return;
        }
    }
}
