/*
 * Declares JNI entry points whose bodies are in a native library, plus a ServiceConnection whose
 * connect callback is also native. Most methods take a master SparseArray with a Context, byte
 * data, string maps or flags, and return a SparseArray. The Java side fixes only these signatures.
 */
package com.obdarel.sdk.pri_mini;

import android.content.ComponentName;
import android.content.Context;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.util.SparseArray;

import java.lang.reflect.InvocationHandler;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

public class TNative$aa {

    /**
     * JNI binds these by the exact class name, including the $, and the exact method name.
     * Renaming the class, a method or a parameter type breaks the link to the native bodies.
     */
    public static native SparseArray<Object> a89_44E35306A4BA78FA(
        SparseArray<Object> master,
        Context context,
        Map<String, String> extras,
        Map<Integer, String> rules,
        int flags
    );

    public static native SparseArray<Object> b89_44E35306A4BA78FA(
        SparseArray<Object> master, byte[] data, Map<String, String> extras, int flags
    );

    public static native SparseArray<Object> c89_44E35306A4BA78FA(
        SparseArray<Object> master, Context context
    );

    public static native SparseArray<Object> d89_44E35306A4BA78FA(
        SparseArray<Object> master, Context context, int flags
    );

    public static native SparseArray<Object> e89_44E35306A4BA78FA(
        SparseArray<Object> master, Context context, Map<String, String> extras, int flags
    );

    public static native SparseArray<Object> f89_44E35306A4BA78FA(
        SparseArray<Object> master, byte[] data, int flags
    );

    public static native SparseArray<Object> g89_44E35306A4BA78FA(
        SparseArray<Object> master, Context context, Map<String, String> extras, int flags
    );

    public static native SparseArray<Object> h89_44E35306A4BA78FA(
        SparseArray<Object> master, Context context, Map<String, String> extras, int flags
    );

    public static native SparseArray<Object> i89_44E35306A4BA78FA(
        SparseArray<Object> master,
        Context context,
        Map<String, String> extras,
        Object arg5,
        Object arg6,
        Object arg7
    );

    /**
     * Takes no arguments and returns a String produced in native code.
     */
    public static native String j89_44E35306A4BA78FA();

    /**
     * Maps one byte array to another in native code.
     */
    public static native byte[] k89_44E35306A4BA78FA(byte[] data);

    public static native void l89_44E35306A4BA78FA(
        InvocationHandler handler,
        AtomicReference<Object> ref,
        ClassLoader classLoader
    );

    public static native SparseArray<Object> m89_44E35306A4BA78FA(
        SparseArray<Object> master, Context context, Map<String, String> extras, int flags
    );

    /**
     * Binder arrivals are passed straight to native code. Disconnects are ignored, so Java gets no
     * notice of a lost connection.
     */
    public static class bb implements ServiceConnection {
        @Override
        public native void onServiceConnected(ComponentName component, IBinder binder);

        @Override
        public void onServiceDisconnected(ComponentName component) {
        }
    }
}
