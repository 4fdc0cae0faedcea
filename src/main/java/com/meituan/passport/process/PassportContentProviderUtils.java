/*
 * Shares the logged-in user between the app's main process and its other processes through
 * PassportContentProvider URIs. The main process reads its own UserCenter, while other processes
 * read the user by querying the provider. registerUserObserver makes a non-main process watch the
 * code-1 URI, which notifyUserChanged updates from the main process. A notice carries only a type,
 * so the listener re-reads the user through getCachedUser and replays it into its own UserCenter.
 * The static suppressNextNotify flag links the two directions, so a change replayed from the main
 * process is not published back to it.
 */
package com.meituan.passport.process;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.dianping.base.push.pushservice.PushLogger;
import com.dianping.nvnetwork.tnold.secure.SecureUtils;
import com.google.gson.Gson;
import com.meituan.android.mrn.util.MrnUtils;
import com.meituan.android.privacy.interfaces.Privacy;
import com.meituan.android.privacy.interfaces.PrivacyContentResolver;
import com.meituan.android.privacy.interfaces.def.PrivacyContentResolverImpl;
import com.meituan.passport.UserCenter;
import com.meituan.passport.oversea.PassportStorage;
import com.meituan.passport.pojo.User;
import com.meituan.passport.pojo.UserChangeEvent;
import com.sankuai.android.jarvis.JarvisExecutors;
import com.sankuai.common.utils.ProcessUtils;

public final class PassportContentProviderUtils {
    /**
     * One-shot flag, set by the observer just before it replays a change into UserCenter. The next
     * notifyUserChanged in a non-main process consumes it by clearing it and sending nothing; the
     * main-process path never reads it.
     */
    public static boolean suppressNextNotify;

    /**
     * Returns the user from UserCenter in the main process, from PassportStorage when useFallback
     * is set, and otherwise by querying the provider across processes. Null means no row came
     * back, or the query or parse failed.
     */
    public static User getCachedUser(Context context, boolean useFallback) {
        if (ProcessUtils.isMainProcess(context)) {
            return UserCenter.getInstance(context).getUser();
        } else if (useFallback) {
            return PassportStorage.getUser();
        } else {
            User user = null;
            if (context == null) {
                return null;
            }

            Cursor cursor = null;

            try {
                Uri uriUser = PassportContentProvider.buildUri(0, context.getPackageName());
                // Only the package name comes from the given context; the query itself runs
                // through PushLogger's context.
                cursor = PushLogger.getContext().getContentResolver().query(uriUser, null, null, null, null);

                if (cursor != null && cursor.getCount() > 0) {
                    // Only the first column of the first row is read; it holds the user as JSON,
                    // which Gson turns back into a User.
                    cursor.moveToFirst();
                    String userStr = cursor.getString(0);
                    user = new Gson().fromJson(userStr, User.class);
                }
            } catch (Exception e) {
                // user is assigned only after a successful parse, so any failure here makes the
                // caller get null rather than an exception.
                SecureUtils.warmUpPassport();
            } finally {
                // Closed in finally so the cursor is released on both the success and the failure
                // path.
                if (cursor != null && !cursor.isClosed()) {
                    cursor.close();
                }

            }

            return user;
        }
    }

    /**
     * Publishes a user change by updating a provider URI. The main process writes to the code-1
     * URI that observers in other processes watch; other processes write to the code-2 URI, and
     * only while the main process is alive. The update runs on a new thread, so this returns at
     * once.
     */
    public static void notifyUserChanged(final Context context, final UserChangeEvent.Type type) {
        if (context == null) {
            return;
        }

        Uri uri;

        if (ProcessUtils.isMainProcess(context)) {
            uri = PassportContentProvider.buildUri(1, context.getPackageName());
        } else {
            if (suppressNextNotify) {
                suppressNextNotify = false;
                return;
            }
            if (!ProcessUtils.isMainProcessAlive(context)) {
                return;
            }
            uri = PassportContentProvider.buildUri(2, context.getPackageName());
        }

        JarvisExecutors
                .newNamedThread(new Runnable() {
                    @Override
                    public final void run() {
                        MrnUtils.logPassportEvent("PassportContentProviderUtils.notifyUserChanged.run", "Jarvis.newThread created", null);
                        try {
                            PrivacyContentResolver contentResolver = Privacy.createContentResolver(context, "com.meituan.passport.basemodule");
                            ContentValues values = new ContentValues();
                            //通知类型（"login" or "logout" or "update")
                            values.put("type_notify", String.valueOf(type));
                            // The user is read when the thread runs, not when notifyUserChanged
                            // was called, so it reflects the state at that later moment.
                            User user = UserCenter.getInstance(context).getUser();
                            values.put("user", new Gson().toJson(user));
                            // A null resolver is only logged, and any Throwable in this block is
                            // swallowed, so a failed notice is lost without reaching the caller.
                            if (contentResolver != null) {
                                ((PrivacyContentResolverImpl) contentResolver).update(uri, values);
                                MrnUtils.logPassportEvent("PassportContentProviderUtils.notifyUserChanged.run", "update", null);
                            } else {
                                MrnUtils.logPassportEvent("PassportContentProviderUtils.notifyUserChanged.run", "contentResolver is null", null);
                            }

                        } catch (Throwable ignore) {
                        }
                    }
                }, "multi_process_notify")
                .start();
    }

    /**
     * Has effect only in a non-main process with a non-null context. It watches the code-1 URI the
     * main process updates, descendants included, and each call registers one more observer.
     */
    public static void registerUserObserver(final Context context) {
        if (!ProcessUtils.isMainProcess(context) && context != null) {
            Uri uri = PassportContentProvider.buildUri(1, context.getPackageName());
            PrivacyContentResolver contentResolver = Privacy.createContentResolver(context, "com.meituan.passport.oversea.library");
            if (contentResolver != null) {
                // Uses the main looper, so changes are applied to UserCenter on the main thread;
                // the observer sends it a message whose bundle holds the notice type.
                final Handler handler = new Handler(Looper.getMainLooper()) {
                    @Override
                    public final void handleMessage(Message message) {
                        Bundle bundle = message.getData();
                        String notification = bundle.getString("type_notify");
                        // The notice carries no user, so it is read back from the provider. Login
                        // and update do nothing if that gives null, logout proceeds regardless,
                        // and an unknown type matches no case.
                        User userFromCp = getCachedUser(context, false);
                        // Set just before each UserCenter call below, so a notifyUserChanged it
                        // leads to is skipped instead of being sent back.
                        switch (notification) {
                            case "login":
                                if (userFromCp != null) {
                                    // The login type comes from this process's PassportStorage
                                    // because the notice bundle holds only the type.
                                    int account = PassportStorage.getLoginType();
                                    suppressNextNotify = true;
                                    UserCenter.getInstance(context).loginSuccess(userFromCp, account);
                                }
                                break;
                            case "logout":
                                suppressNextNotify = true;
                                UserCenter.getInstance(context).positiveLogout();
                                break;
                            case "update":
                                if (userFromCp != null) {
                                    suppressNextNotify = true;
                                    UserCenter.getInstance(context).updateUserInfo(userFromCp);
                                }
                                break;
                        }
                    }
                };
                UserChangeObserver observer = new UserChangeObserver(handler);
                ((PrivacyContentResolverImpl) contentResolver).registerContentObserver(uri, true, observer);
            }
        }
    }
}
