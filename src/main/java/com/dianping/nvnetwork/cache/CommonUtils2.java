/*
 * Collects static helpers used across the cache and rx code. md5 produces the hex keys CacheStore
 * uses for both of its layers. Several helpers work on throwables: they walk cause chains with a
 * 25-step limit, rethrow fatal or checked errors, and report errors to Observers. The main-thread
 * helpers share one Handler on the main looper, created on first use. Other helpers look up
 * methods by reflection and rewrite location request parameters.
 */
package com.dianping.nvnetwork.cache;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.dianping.nvnetwork.SystemUtils2;
import com.sankuai.meituan.mapsdk.core.MapCore;

import java.lang.reflect.Method;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;


import rx.Observer;
import rx.exceptions.CompositeException;
import rx.functions.Action1;

public final class CommonUtils2 implements Action1 {
    /**
     * Created lazily by isMainThread, postToMainThread and runOnMainThreadDelayed, whichever runs
     * first.
     */
    public static Handler mainHandler;
    /**
     * Set only by markStopped and read by isStopped; no shown code clears it.
     */
    public static volatile boolean stopped;

    public CommonUtils2() {
    }

    /**
     * Walks at most 25 levels down the cause chain and gives up without attaching if it is deeper;
     * it also stops at a cause already seen, which ends cycles. cause is then set on the last
     * throwable reached, and failures from initCause, such as a cause already present, are
     * ignored.
     */
    public static void attachCause(Throwable th, rx.exceptions.OnErrorThrowable.OnNextValue cause) {
        HashSet seen = new HashSet();
        int depth = 0;
        while (th.getCause() != null) {
            int next = depth + 1;
            if (depth >= 25) {
                return;
            }
            th = th.getCause();
            if (seen.contains(th.getCause())) {
                break;
            }
            seen.add(th.getCause());
            depth = next;
        }
        try {
            th.initCause(cause);
        } catch (Throwable ignored) {
        }
    }

    public static boolean isStopped() {
        return stopped;
    }

    /**
     * Returns the root of the chain, e.g. C for A caused by B caused by C; a chain longer than 25
     * steps yields a new RuntimeException instead.
     */
    public static Throwable getFinalCause(Throwable th) {
        int depth = 0;
        while (th.getCause() != null) {
            int next = depth + 1;
            if (depth >= 25) {
                return new RuntimeException("Stack too deep to get final cause");
            }
            th = th.getCause();
            depth = next;
        }
        return th;
    }

    /**
     * Builds a new instance on every call from the given name and the holder's master locator.
     */
    public static com.meituan.android.singleton.DefaultLocationLoader createSingleton(String name) {
        return new com.meituan.android.singleton.DefaultLocationLoader(name, com.meituan.android.singleton.MasterLocatorHolder.getMasterLocator());
    }

    /**
     * getBytes uses the platform default charset, so the same text hashes the same only under that
     * charset.
     */
    public static String md5(String text) {
        if (text == null) {
            return null;
        }
        return md5Hex(text.getBytes());
    }

    /**
     * Each byte is shifted into 0..255 and left-padded to two hex digits, e.g. byte -1 becomes 255
     * and then "ff", and byte 10 becomes "0a", giving 32 characters; null is returned if MD5 is
     * unavailable.
     */
    public static String md5Hex(byte[] bytes) {
        if (bytes == null) {
            return null;
        }
        StringBuffer stringBuffer = new StringBuffer("");
        try {
            MessageDigest instance = MessageDigest.getInstance("MD5");
            instance.update(bytes);
            byte[] digest = instance.digest();
            for (int i = 0; i < digest.length; i++) {
                int value = digest[i];
                if (value < 0) {
                    value += 256;
                }
                if (value < 16) {
                    stringBuffer.append("0");
                }
                stringBuffer.append(Integer.toHexString(value));
            }
            return stringBuffer.toString();
        } catch (NoSuchAlgorithmException ignored) {
            return null;
        }
    }

    /**
     * Matches the exact parameter types and recurses up the superclass chain on each miss, calling
     * SystemUtils2.initAnalytics each time; it returns null once no superclass remains, and the
     * method it finds is made accessible.
     */
    public static Method findDeclaredMethod(Class clazz, String name, Class[] parameterTypes) {
        try {
            Method declaredMethod = clazz.getDeclaredMethod(name, parameterTypes);
            declaredMethod.setAccessible(true);
            return declaredMethod;
        } catch (NoSuchMethodException ignored) {
            SystemUtils2.initAnalytics();
            Class superclass = clazz.getSuperclass();
            if (superclass != null) {
                return findDeclaredMethod(superclass, name, parameterTypes);
            }
            return null;
        }
    }

    public static boolean isMainThread() {
        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        }
        return Thread.currentThread() == mainHandler.getLooper().getThread();
    }

    /**
     * Always posts with a delay of 0, even when already on the main thread, so the task runs on a
     * later looper pass.
     */
    public static void postToMainThread(MapCore.MainThreadTask task) {
        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        }
        mainHandler.postDelayed(task, 0);
    }

    // Replaces the raw coordinates with scrambled integer and fraction parts.
    public static void putLocationParams(String first, String second, HashMap hashMap) {
        boolean empty = TextUtils.isEmpty(second);
        int firstInteger = 0;
        String firstFraction = "";
        int secondInteger;
        String secondFraction;
        if (!empty) {
            String[] secondParts = second.split("\\.");
            secondInteger = 0;
            try {
                secondInteger = Integer.parseInt(secondParts[0]) * 333;
            } catch (Exception ignored) {
            }
            secondFraction = "";
            try {
                secondFraction = secondParts[1].replace("1", "a").replace("3", "c").replace("5", "e");
            } catch (Exception ignored) {
            }
            String[] firstParts = first.split("\\.");
            try {
                firstInteger = Integer.parseInt(firstParts[0]) * 666;
            } catch (Exception ignored) {
            }
            try {
                firstFraction = firstParts[1].replace("2", "b").replace("6", "f").replace("8", "h");
            } catch (Exception ignored) {
            }
        } else {
            secondInteger = 0;
            secondFraction = "";
        }
        try {
            hashMap.put("sl_ai", firstInteger);
        } catch (Exception ignored) {
        }
        try {
            hashMap.put("sl_af", firstFraction);
        } catch (Exception ignored) {
        }
        try {
            hashMap.put("sl_oi", secondInteger);
        } catch (Exception ignored) {
        }
        try {
            hashMap.put("sl_of", secondFraction);
        } catch (Exception ignored) {
        }
        hashMap.remove("lat");
        hashMap.remove("lng");
    }

    /**
     * Unchecked throwables are rethrown as they are; checked ones are wrapped in RuntimeException.
     */
    public static void rethrowUnchecked(Throwable th) {
        if (th instanceof RuntimeException) {
            throw ((RuntimeException) th);
        } else if (th instanceof Error) {
            throw ((Error) th);
        } else {
            throw new RuntimeException(th);
        }
    }

    public static void runOnMainThread(Runnable runnable) {
        runOnMainThreadDelayed(runnable, 0);
    }

    /**
     * A null runnable is ignored and a negative delay becomes 0; the runnable runs inline only on
     * the main thread with zero delay, and is posted otherwise.
     */
    public static void runOnMainThreadDelayed(Runnable runnable, long delayMillis) {
        if (runnable != null) {
            if (delayMillis < 0) {
                delayMillis = 0;
            }
            if (!isMainThread() || delayMillis != 0) {
                if (mainHandler == null) {
                    mainHandler = new Handler(Looper.getMainLooper());
                }
                mainHandler.postDelayed(runnable, delayMillis);
                return;
            }
            runnable.run();
        }
    }

    public static void markStopped() {
        stopped = true;
    }

    public static void throwRuntime() {
        throw new RuntimeException();
    }

    /**
     * Does nothing for null or empty input; a single error is rethrown unwrapped, or wrapped if it
     * is checked, and several are thrown together as a CompositeException.
     */
    public static void throwCollectedErrors(ArrayList errors) {
        if (errors != null && !errors.isEmpty()) {
            if (errors.size() != 1) {
                throw new CompositeException(errors);
            }
            Throwable th = (Throwable) errors.get(0);
            if (th instanceof RuntimeException) {
                throw ((RuntimeException) th);
            } else if (th instanceof Error) {
                throw ((Error) th);
            } else {
                throw new RuntimeException(th);
            }
        }
    }

    /**
     * Rethrows only these fatal types; any other throwable returns normally so the caller can
     * deliver it to onError.
     */
    public static void throwIfFatal(Throwable th) {
        if (th instanceof rx.exceptions.OnErrorNotImplementedException) {
            throw ((rx.exceptions.OnErrorNotImplementedException) th);
        } else if (th instanceof rx.exceptions.OnErrorFailedException) {
            throw ((rx.exceptions.OnErrorFailedException) th);
        } else if (th instanceof rx.exceptions.OnCompletedFailedException) {
            throw ((rx.exceptions.OnCompletedFailedException) th);
        } else if (th instanceof VirtualMachineError) {
            throw ((VirtualMachineError) th);
        } else if (th instanceof ThreadDeath) {
            throw ((ThreadDeath) th);
        } else if (th instanceof LinkageError) {
            throw ((LinkageError) th);
        }
    }

    public static void reportErrorTo(Throwable th, Observer observer) {
        throwIfFatal(th);
        observer.onError(th);
    }

    /**
     * Attaches value to the throwable as its last cause before reporting, so the handler can see
     * which item failed.
     */
    public static void reportErrorWithValue(Throwable th, Observer observer, Object value) {
        throwIfFatal(th);
        rx.exceptions.OnErrorThrowable.addValueAsLastCause(th, value);
        observer.onError(th);
    }

    /**
     * Only calls getClass, so a null argument throws NullPointerException and any other throwable
     * is ignored.
     */
    @Override
    public void call(Object obj) {
        ((Throwable) obj).getClass();
    }

    public CommonUtils2(int i) {
    }
}
