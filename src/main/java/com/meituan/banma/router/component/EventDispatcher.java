/*
 * Fans out app, configuration, activity, fragment, login, delegate and receiver-error callbacks
 * from one object to any number of registered handlers. Each category keeps its own list and its
 * own read-write lock. Add and remove methods take the write lock and change the list. Each
 * dispatch method takes the read lock and calls every handler in that list in registration order.
 * Because the dispatcher implements the same handler interfaces it forwards to, a caller can treat
 * it as one handler, and registration methods return this so calls can be chained.
 */
package com.meituan.banma.router.component;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.fragment.app.Fragment;

import com.meituan.banma.router.component.handlers.IAppLifeCycleHandler;
import com.meituan.banma.router.component.handlers.IBaseActivityHandler;
import com.meituan.banma.router.component.handlers.IBaseFragmentHandler;
import com.meituan.banma.router.component.handlers.IConfigChangeHandler;
import com.meituan.banma.router.component.handlers.IDelegateHandler;
import com.meituan.banma.router.component.handlers.ILoginHandler;
import com.meituan.banma.router.component.handlers.IRegisterErrHandler;

import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

/**
 * Registration and dispatch may run on different threads. A dispatch blocks registration only for
 * its own category, never for another, because the seven locks are independent of each other.
 */
public class EventDispatcher implements IAppLifeCycleHandler, IConfigChangeHandler, ILoginHandler, IBaseActivityHandler, IDelegateHandler, IRegisterErrHandler, IBaseFragmentHandler {


    /**
     * The lists allow duplicates. Adding the same handler twice makes it run twice per event, and
     * one remove call drops only its first occurrence.
     */
    private List<IAppLifeCycleHandler> mAppLifeCycleHandlers = new LinkedList<>();

    private List<IConfigChangeHandler> mConfigChangeHandlers = new LinkedList<>();

    private List<IBaseActivityHandler> mBaseActivityHandlers = new LinkedList<>();

    private List<IRegisterErrHandler> mBaseRegisterErrHandlers = new LinkedList<>();

    private List<IDelegateHandler> mBaseDelegateHandlers = new LinkedList<>();

    private List<IBaseFragmentHandler> mBaseFragmentHandlers = new LinkedList<>();

    private List<ILoginHandler> mLoginHandlers = new LinkedList<>();

    /**
     * Each lock guards exactly the list of the matching category, and every access to a list below
     * goes through it: the read lock for dispatch, the write lock for add and remove.
     */
    private ReadWriteLock mAppLifeCycleLock = new ReentrantReadWriteLock();
    private ReadWriteLock mConfigChangeLock = new ReentrantReadWriteLock();
    private ReadWriteLock mBaseActivityLock = new ReentrantReadWriteLock();
    private ReadWriteLock mBaseDelegateLock = new ReentrantReadWriteLock();
    private ReadWriteLock mBaseRegisterErrLock = new ReentrantReadWriteLock();
    private ReadWriteLock mBaseFragmentLock = new ReentrantReadWriteLock();
    private ReadWriteLock mLoginLock = new ReentrantReadWriteLock();


    /**
     * Appends to the end, so this handler runs after every one already registered. A null argument
     * is stored as is, and later dispatches throw NullPointerException when they reach it.
     */
    public EventDispatcher addAppLifeCycleHandler(IAppLifeCycleHandler handler) {

        mAppLifeCycleLock.writeLock().lock();
        try {
            mAppLifeCycleHandlers.add(handler);
        } finally {
            mAppLifeCycleLock.writeLock().unlock();
        }

        return this;
    }

    /**
     * Removes by equals, first match only. Removing a handler that was never added leaves the list
     * unchanged and still returns this.
     */
    public EventDispatcher removeAppLifeCycleHandler(IAppLifeCycleHandler handler) {

        mAppLifeCycleLock.writeLock().lock();
        try {
            mAppLifeCycleHandlers.remove(handler);
        } finally {
            mAppLifeCycleLock.writeLock().unlock();
        }

        return this;
    }

    /**
     * Several threads may hold the read lock at once, so two dispatches can overlap. A handler
     * must not call addAppLifeCycleHandler or removeAppLifeCycleHandler from inside this callback:
     * a ReentrantReadWriteLock read lock cannot be upgraded to the write lock, so the calling
     * thread would wait forever.
     */
    @Override
    public void onAppCreate(Application application) {

        mAppLifeCycleLock.readLock().lock();
        try {

            for (IAppLifeCycleHandler handler : mAppLifeCycleHandlers) {

                // An exception thrown by a handler leaves the loop, so later handlers miss this
                // event. The finally block still releases the read lock, so later dispatches and
                // registrations are not blocked.
                handler.onAppCreate(application);
            }
        } finally {
            mAppLifeCycleLock.readLock().unlock();
        }
    }

    /**
     * The level is passed to every handler unchanged; the dispatcher does not filter by it.
     */
    @Override
    public void onTrimMemory(int level) {
        mAppLifeCycleLock.readLock().lock();
        try {

            for (IAppLifeCycleHandler handler : mAppLifeCycleHandlers) {

                handler.onTrimMemory(level);
            }
        } finally {
            mAppLifeCycleLock.readLock().unlock();
        }
    }

    /**
     * Uses the same list as onAppCreate and onTrimMemory, so a handler registered once receives
     * all three app callbacks.
     */
    @Override
    public void attachBaseContext(Context context) {
        mAppLifeCycleLock.readLock().lock();
        try {

            for (IAppLifeCycleHandler handler : mAppLifeCycleHandlers) {

                handler.attachBaseContext(context);
            }
        } finally {
            mAppLifeCycleLock.readLock().unlock();
        }
    }

    /**
     * Same locking and ordering rules as addAppLifeCycleHandler, applied to the
     * configuration-change list.
     */
    public EventDispatcher addConfigChangeHandler(IConfigChangeHandler handler) {

        mConfigChangeLock.writeLock().lock();
        try {
            mConfigChangeHandlers.add(handler);
        } finally {
            mConfigChangeLock.writeLock().unlock();
        }

        return this;
    }

    /**
     * Removes the first equal entry; an absent handler leaves the list unchanged.
     */
    public EventDispatcher removeConfigChangeHandler(IConfigChangeHandler handler) {

        mConfigChangeLock.writeLock().lock();
        try {
            mConfigChangeHandlers.remove(handler);
        } finally {
            mConfigChangeLock.writeLock().unlock();
        }

        return this;
    }

    /**
     * Carries no arguments. Handlers must read any new configuration themselves.
     */
    @Override
    public void onConfigChange() {

        mConfigChangeLock.readLock().lock();
        try {
            for (IConfigChangeHandler handler : mConfigChangeHandlers) {

                handler.onConfigChange();
            }
        } finally {
            mConfigChangeLock.readLock().unlock();
        }
    }

    /**
     * One list serves every activity callback below. A single registration therefore subscribes a
     * handler to every pre and after lifecycle step, screenshots, touch events, back presses,
     * focus changes and activity results.
     */
    public EventDispatcher addBaseActivityHandlers(IBaseActivityHandler handler) {

        mBaseActivityLock.writeLock().lock();
        try {
            mBaseActivityHandlers.add(handler);
        } finally {
            mBaseActivityLock.writeLock().unlock();
        }

        return this;
    }

    /**
     * Register-error handlers use their own list and lock, separate from the activity handlers
     * registered just above.
     */
    public EventDispatcher addBaseRegisterErrHandlers(IRegisterErrHandler handler) {

        mBaseRegisterErrLock.writeLock().lock();
        try {
            mBaseRegisterErrHandlers.add(handler);
        } finally {
            mBaseRegisterErrLock.writeLock().unlock();
        }

        return this;
    }

    /**
     * A handler removed here stops receiving events only after any dispatch already holding the
     * read lock has finished.
     */
    public EventDispatcher removeBaseActivityHandlers(IBaseActivityHandler handler) {

        mBaseActivityLock.writeLock().lock();
        try {
            mBaseActivityHandlers.remove(handler);
        } finally {
            mBaseActivityLock.writeLock().unlock();
        }

        return this;
    }


    public EventDispatcher removeBaseRegisterErrHandlers(IRegisterErrHandler handler) {

        mBaseRegisterErrLock.writeLock().lock();
        try {
            mBaseRegisterErrHandlers.remove(handler);
        } finally {
            mBaseRegisterErrLock.writeLock().unlock();
        }

        return this;
    }

    /**
     * Each pre and after callback is dispatched on its own. This class keeps no state linking a
     * pre call to its after call, so the caller decides when each is sent.
     */
    @Override
    public void afterBaseActivityStart(Activity activity) {


        mBaseActivityLock.readLock().lock();
        try {
            for (IBaseActivityHandler handler : mBaseActivityHandlers) {
                handler.afterBaseActivityStart(activity);
            }
        } finally {
            mBaseActivityLock.readLock().unlock();
        }
    }

    @Override
    public void afterBaseActivityStop(Activity activity) {
        mBaseActivityLock.readLock().lock();
        try {
            for (IBaseActivityHandler handler : mBaseActivityHandlers) {
                handler.afterBaseActivityStop(activity);
            }
        } finally {
            mBaseActivityLock.readLock().unlock();
        }
    }

    @Override
    public void afterBaseActivityCreate(Activity activity, Bundle savedInstanceState) {
        mBaseActivityLock.readLock().lock();
        try {
            for (IBaseActivityHandler handler : mBaseActivityHandlers) {
                handler.afterBaseActivityCreate(activity, savedInstanceState);
            }
        } finally {
            mBaseActivityLock.readLock().unlock();
        }
    }

    @Override
    public void afterBaseActivityResume(Activity activity) {
        mBaseActivityLock.readLock().lock();
        try {
            for (IBaseActivityHandler handler : mBaseActivityHandlers) {
                handler.afterBaseActivityResume(activity);
            }
        } finally {
            mBaseActivityLock.readLock().unlock();
        }
    }

    @Override
    public void afterBaseActivityPause(Activity activity) {
        mBaseActivityLock.readLock().lock();
        try {
            for (IBaseActivityHandler handler : mBaseActivityHandlers) {
                handler.afterBaseActivityPause(activity);
            }
        } finally {
            mBaseActivityLock.readLock().unlock();
        }
    }

    @Override
    public void afterBaseActivityDestory(Activity activity) {
        mBaseActivityLock.readLock().lock();
        try {
            for (IBaseActivityHandler handler : mBaseActivityHandlers) {
                handler.afterBaseActivityDestory(activity);
            }
        } finally {
            mBaseActivityLock.readLock().unlock();
        }
    }

    @Override
    public void preBaseActivityStop(Activity activity) {
        mBaseActivityLock.readLock().lock();
        try {
            for (IBaseActivityHandler handler : mBaseActivityHandlers) {
                handler.preBaseActivityStop(activity);
            }
        } finally {
            mBaseActivityLock.readLock().unlock();
        }
    }

    @Override
    public void preBaseActivityStart(Activity activity) {

        mBaseActivityLock.readLock().lock();
        try {
            for (IBaseActivityHandler handler : mBaseActivityHandlers) {
                handler.preBaseActivityStart(activity);
            }
        } finally {
            mBaseActivityLock.readLock().unlock();
        }
    }

    /**
     * Mirrors afterBaseActivityCreate and also forwards savedInstanceState unchanged.
     */
    @Override
    public void preBaseActivityCreate(Activity activity, Bundle savedInstanceState) {
        mBaseActivityLock.readLock().lock();
        try {
            for (IBaseActivityHandler handler : mBaseActivityHandlers) {
                handler.preBaseActivityCreate(activity, savedInstanceState);
            }
        } finally {
            mBaseActivityLock.readLock().unlock();
        }
    }

    @Override
    public void preBaseActivityResume(Activity activity) {
        mBaseActivityLock.readLock().lock();
        try {
            for (IBaseActivityHandler handler : mBaseActivityHandlers) {
                handler.preBaseActivityResume(activity);
            }
        } finally {
            mBaseActivityLock.readLock().unlock();
        }
    }

    @Override
    public void preBaseActivityPause(Activity activity) {
        mBaseActivityLock.readLock().lock();
        try {
            for (IBaseActivityHandler handler : mBaseActivityHandlers) {
                handler.preBaseActivityPause(activity);
            }
        } finally {
            mBaseActivityLock.readLock().unlock();
        }
    }

    @Override
    public void preBaseActivityDestory(Activity activity) {
        mBaseActivityLock.readLock().lock();
        try {
            for (IBaseActivityHandler handler : mBaseActivityHandlers) {
                handler.preBaseActivityDestory(activity);
            }
        } finally {
            mBaseActivityLock.readLock().unlock();
        }
    }


    /**
     * The path is forwarded unchanged. No null or existence check is made here.
     */
    @Override
    public void afterScreenShot(Activity activity, String path) {
        mBaseActivityLock.readLock().lock();
        try {
            for (IBaseActivityHandler handler : mBaseActivityHandlers) {
                handler.afterScreenShot(activity, path);
            }
        } finally {
            mBaseActivityLock.readLock().unlock();
        }

    }

    /**
     * Forwards every event it receives. No check of the event's action is made here, so any
     * filtering happens in the caller or in the handlers.
     */
    @Override
    public void preDispatchTouchEventUpDown(Activity activity, MotionEvent event) {
        mBaseActivityLock.readLock().lock();
        try {
            for (IBaseActivityHandler handler : mBaseActivityHandlers) {
                handler.preDispatchTouchEventUpDown(activity, event);
            }
        } finally {
            mBaseActivityLock.readLock().unlock();
        }
    }


    /**
     * Has no return value, so handlers cannot stop the back press through this dispatch.
     */
    @Override
    public void preOnBackPressed(Activity activity) {
        mBaseActivityLock.readLock().lock();
        try {
            for (IBaseActivityHandler handler : mBaseActivityHandlers) {
                handler.preOnBackPressed(activity);
            }

        } finally {
            mBaseActivityLock.readLock().unlock();
        }
    }

    /**
     * hasFocus is forwarded to each handler unchanged.
     */
    @Override
    public void preOnWindowFocusChanged(Activity activity, boolean hasFocus) {

        mBaseActivityLock.readLock().lock();
        try {
            for (IBaseActivityHandler handler : mBaseActivityHandlers) {
                handler.preOnWindowFocusChanged(activity, hasFocus);
            }

        } finally {
            mBaseActivityLock.readLock().unlock();
        }
    }


    /**
     * Goes to every activity handler, and no activity is passed. Handlers get only the request
     * code, result code and data to tell results apart.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        mBaseActivityLock.readLock().lock();
        try {
            for (IBaseActivityHandler handler : mBaseActivityHandlers) {
                handler.onActivityResult(requestCode, resultCode, data);
            }

        } finally {
            mBaseActivityLock.readLock().unlock();
        }
    }

    /**
     * getDelegate only ever asks the first handler in this list. A handler added later takes
     * effect only once every earlier one has been removed.
     */
    public EventDispatcher addBaseDelegateHandlers(IDelegateHandler handler) {

        mBaseDelegateLock.writeLock().lock();
        try {
            mBaseDelegateHandlers.add(handler);
        } finally {
            mBaseDelegateLock.writeLock().unlock();
        }
        return this;
    }

    /**
     * Removing the first handler makes the next one, if any, the source of getDelegate.
     */
    public EventDispatcher removeBaseDelegateHandlers(IDelegateHandler handler) {

        mBaseDelegateLock.writeLock().lock();
        try {
            mBaseDelegateHandlers.remove(handler);
        } finally {
            mBaseDelegateLock.writeLock().unlock();
        }
        return this;
    }


    /**
     * Fragment handlers have their own list and lock, independent of the activity handlers.
     */
    public EventDispatcher addBaseFragmentHandlers(IBaseFragmentHandler handler) {

        mBaseFragmentLock.writeLock().lock();
        try {
            mBaseFragmentHandlers.add(handler);
        } finally {
            mBaseFragmentLock.writeLock().unlock();
        }
        return this;
    }

    public EventDispatcher removeBaseFragmentHandlers(IBaseFragmentHandler handler) {

        mBaseFragmentLock.writeLock().lock();
        try {
            mBaseFragmentHandlers.remove(handler);
        } finally {
            mBaseFragmentLock.writeLock().unlock();
        }
        return this;
    }


    /**
     * Login and logout share one list, so a handler registered with addLoginHandlers receives both
     * events.
     */
    @Override
    public void onLogin() {
        mLoginLock.readLock().lock();
        try {
            for (ILoginHandler handler : mLoginHandlers) {
                handler.onLogin();
            }

        } finally {
            mLoginLock.readLock().unlock();
        }

    }

    @Override
    public void onLogout() {
        mLoginLock.readLock().lock();
        try {
            for (ILoginHandler handler : mLoginHandlers) {
                handler.onLogout();
            }

        } finally {
            mLoginLock.readLock().unlock();

        }
    }

    /**
     * Same append-at-end rule as the other add methods. Login handlers run in the order they were
     * added.
     */
    public EventDispatcher addLoginHandlers(ILoginHandler handler) {

        mLoginLock.writeLock().lock();
        try {
            mLoginHandlers.add(handler);
        } finally {
            mLoginLock.writeLock().unlock();
        }

        return this;
    }

    /**
     * Removes the first equal login handler; an absent handler leaves the list unchanged.
     */
    public EventDispatcher removeLoginHandlers(ILoginHandler handler) {

        mLoginLock.writeLock().lock();
        try {
            mLoginHandlers.remove(handler);
        } finally {
            mLoginLock.writeLock().unlock();
        }

        return this;
    }

    /**
     * The action is forwarded unchanged to every register-error handler, in registration order.
     */
    @Override
    public void registerReceiverErr(String action) {

        mBaseRegisterErrLock.readLock().lock();
        try {
            for (IRegisterErrHandler handler : mBaseRegisterErrHandlers) {
                handler.registerReceiverErr(action);
            }

        } finally {
            mBaseRegisterErrLock.readLock().unlock();

        }

    }

    /**
     * Uses the same list and lock as registerReceiverErr.
     */
    @Override
    public void unregisterReceiverErr(String action) {
        mBaseRegisterErrLock.readLock().lock();
        try {
            for (IRegisterErrHandler handler : mBaseRegisterErrHandlers) {
                handler.unregisterReceiverErr(action);
            }

        } finally {
            mBaseRegisterErrLock.readLock().unlock();

        }




    }


    /**
     * Returns the first handler's result, which may itself be null, and returns null when no
     * handler is registered. For example, with handlers [A, B] it returns A.getDelegate(activity),
     * and B is never called. The return inside try still runs the finally block, so the read lock
     * is released.
     */
    @Override
    public  AppCompatDelegate getDelegate(Activity activity) {

        mBaseDelegateLock.readLock().lock();
        try {
            // The size check prevents get(0) from throwing IndexOutOfBoundsException on an empty
            // list.
            if (mBaseDelegateHandlers.size()>0)
            {
                return  mBaseDelegateHandlers.get(0).getDelegate(activity);
            } else {
                return  null;
            }

        } finally {
            mBaseDelegateLock.readLock().unlock();

        }

    }


    /**
     * Called before the fragment's start. An exception from one handler skips the rest, but the
     * finally block still unlocks.
     */
    @Override
    public void preBaseFragmentStart(Fragment fragment) {
        mBaseFragmentLock.readLock().lock();
        try {
            for (IBaseFragmentHandler handler : mBaseFragmentHandlers) {

                handler.preBaseFragmentStart(fragment);

            }

        } finally {
            mBaseFragmentLock.readLock().unlock();

        }

    }

    /**
     * Only start events are dispatched for fragments. Each handler sees the same fragment instance
     * in registration order.
     */
    @Override
    public void afterBaseFragmentStart(Fragment fragment) {

        mBaseFragmentLock.readLock().lock();
        try {
            for (IBaseFragmentHandler handler : mBaseFragmentHandlers) {
                handler.afterBaseFragmentStart(fragment);

            }

        } finally {
            mBaseFragmentLock.readLock().unlock();

        }
    }
}
