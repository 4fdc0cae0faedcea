/*
 * Copies the signed-in user's token into a web container's cookies whenever login state changes.
 * onCookieChange registers one Observer with the shared TokenChangeNotifier and removes this
 * instance's earlier one first, so at most one of its observers is registered at a time. On a
 * login, update or logout event the observer hands the event's user to setCookies, which builds a
 * token map and posts a DispatchTask to the main looper. onContainerDestroy unregisters and clears
 * the observer, and the other lifecycle callbacks do nothing.
 */
package com.sankuai.sailor.infra.contianer.knb.titans;

import android.os.Handler;
import android.os.Looper;

import com.dianping.dataservice.mapi.interceptors.DispatchTask;
import com.meituan.passport.TokenChangeNotifier;
import com.meituan.passport.pojo.User;
import com.meituan.passport.pojo.UserChangeEvent;
import com.sankuai.titans.protocol.adaptor.CookieChangeListener;
import com.sankuai.titans.protocol.context.ITitansContainerContext;
import com.sankuai.titans.protocol.lifecycle.IContainerLifeCycle;

import java.util.HashMap;
import java.util.Observable;
import java.util.Observer;

public final class ContainerLifeCycleImpl implements IContainerLifeCycle {
    /**
     * The observer this instance currently has registered with the notifier, or null;
     * onCookieChange replaces it and onContainerDestroy clears it.
     */
    public Observer userObserver = null;

    @Override
    public final void onContainerDestroy(ITitansContainerContext context) {
        if (userObserver != null) {
            TokenChangeNotifier.getInstance().deleteObserver(userObserver);
            // Clearing the field makes a second destroy a no-op and lets a later onCookieChange
            // skip the delete.
            userObserver = null;
        }
    }

    @Override
    public final void onCookieChange(
            ITitansContainerContext context, final CookieChangeListener changeListener) {
        // Without this removal, an older observer would stay registered and keep feeding its
        // listener after a new one is installed.
        if (userObserver != null) {
            TokenChangeNotifier.getInstance().deleteObserver(userObserver);
        }
        userObserver =
                new Observer() {
                    @Override
                    public final void update(Observable observable, Object arg) {
                        // Notifications whose argument is not a UserChangeEvent are ignored.
                        if (arg instanceof UserChangeEvent) {
                            UserChangeEvent event = (UserChangeEvent) arg;
                            switch (event.type) {
                                case login:
                                case update:
                                // All three event types share one path; if the event's user is
                                // null, setCookies sends an empty map instead of a token.
                                case logout:
                                    final User user = event.user;
                                    setCookies(
                                            changeListener,
                                            user);
                                    break;

                                // Any other event type leaves the cookies untouched.
                                default:
                                    break;
                            }
                        }
                    }
                };
        TokenChangeNotifier.getInstance().addObserver(userObserver);
    }

    @Override
    public final void onContainerCreated(ITitansContainerContext context) {
    }

    @Override
    public final void onContainerPause(ITitansContainerContext context) {
    }

    @Override
    public final void onContainerResume(ITitansContainerContext context) {
    }

    @Override
    public final void onContainerStart(ITitansContainerContext context) {
    }

    @Override
    public final void onContainerStop(ITitansContainerContext context) {
    }

    /**
     * A null listener means nothing is sent. A null user yields an empty map, and a user with
     * token "abc" yields {token=abc}. The task is posted to the main looper, so it runs on the
     * main thread whichever thread raised the event.
     */
    private void setCookies(final CookieChangeListener changeListener, final User user) {
        if (changeListener == null) return;
        final HashMap<String, String> cookies = new HashMap<>();
        if (user != null) {
            cookies.put("token", user.token);
        }
        new Handler(Looper.getMainLooper()).post(new DispatchTask(changeListener, cookies));
    }
}
