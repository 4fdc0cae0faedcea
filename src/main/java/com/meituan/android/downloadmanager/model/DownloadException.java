/*
 * Captures an Exception as plain strings plus a list of StackTraceElementCustom frames so it can
 * be written to and read from a Parcel, and toThrowable turns that data back into an Exception.
 * Construction from an Exception or from a Parcel sets every field; the no-argument constructor
 * leaves them null and serves createFromParcel.
 */
package com.meituan.android.downloadmanager.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.ArrayList;

/**
 * 封装Exception可被序列化
 *
 */
public class DownloadException implements Parcelable {

    /**
     * Fully qualified name, as from Class.getName, so Class.forName in toThrowable can load the
     * same class again.
     */
    public String className;
    public String message;
    /**
     * Raw list holding only StackTraceElementCustom entries; toThrowable casts each one.
     */
    public ArrayList stackTrace;

    public DownloadException() {
    }

    public DownloadException(Exception e) {
        stackTrace = new ArrayList();
        className = e.getClass().getName();
        message = e.getMessage();

        for (StackTraceElement stackTraceElement : e.getStackTrace()) {
            StackTraceElementCustom el = new StackTraceElementCustom();
            try {
                // The class name is read from the frame's private declaringClass field by
                // reflection; if that lookup or access throws, the catch stores an empty string,
                // because the StackTraceElement constructor in toThrowable rejects a null class
                // name.
                Field declaringClass2 = stackTraceElement.getClass().getDeclaredField("declaringClass");
                declaringClass2.setAccessible(true);
                el.declaringClass = (String) declaringClass2.get(stackTraceElement);
            } catch (Exception e4) {
                if (null == el.declaringClass) {
                    el.declaringClass = "";
                }
            }

            // lineNumber keeps the negative values StackTraceElement uses for an unknown line or a
            // native method.
            el.methodName = stackTraceElement.getMethodName();
            el.fileName = stackTraceElement.getFileName();
            el.lineNumber = stackTraceElement.getLineNumber();
            stackTrace.add(el);
        }
    }

    public final Exception toThrowable() {
        String cn = className;
        String msg = message;
        Exception ex;
        // Rebuilding needs a loadable class with a public String constructor: an IOException comes
        // back as an IOException, while a missing class or one without that constructor falls to
        // FallbackException with the same message.
        try {
            Class cls = Class.forName(cn);
            Constructor c = cls.getConstructor(String.class);
            ex = (Exception) c.newInstance(msg);
        } catch (Throwable th) {
            ex = new FallbackException(msg);
        }
        // The rebuilt exception gets the recorded frames, not those of this call, so its trace
        // matches the wrapped exception.
        StackTraceElement[] traceElements = new StackTraceElement[stackTrace.size()];
        for (int i = 0; i < stackTrace.size(); i++) {
            StackTraceElementCustom el = (StackTraceElementCustom) stackTrace.get(i);
            traceElements[i] = new StackTraceElement(el.declaringClass, el.methodName, el.fileName, el.lineNumber);
        }
        ex.setStackTrace(traceElements);
        return ex;
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    /**
     * Write order must stay stackTrace, className, message to match createFromParcel; reordering
     * one side makes the reader misread the strings.
     */
    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(stackTrace);
        dest.writeString(className);
        dest.writeString(message);
    }

    public static final Parcelable.Creator<DownloadException> CREATOR = new Parcelable.Creator<DownloadException>() {
        @Override
        public DownloadException createFromParcel(Parcel source) {
            DownloadException de = new DownloadException();
            de.stackTrace = new ArrayList();
            de.stackTrace = source.createTypedArrayList(StackTraceElementCustom.CREATOR);
            de.className = source.readString();
            de.message = source.readString();
            return de;
        }

        @Override
        public DownloadException[] newArray(int size) {
            return new DownloadException[size];
        }
    };

    public static class StackTraceElementCustom implements Parcelable {
        public String declaringClass;
        public String methodName;
        public String fileName;
        public int lineNumber;

        @Override
        public final int describeContents() {
            return 0;
        }

        @Override
        public final void writeToParcel(Parcel dest, int flags) {
            dest.writeString(declaringClass);
            dest.writeString(methodName);
            dest.writeString(fileName);
            dest.writeInt(lineNumber);
        }

        public static final Parcelable.Creator<StackTraceElementCustom> CREATOR = new Parcelable.Creator<StackTraceElementCustom>() {
            @Override
            public StackTraceElementCustom createFromParcel(Parcel source) {
                StackTraceElementCustom el = new StackTraceElementCustom();
                el.declaringClass = source.readString();
                el.methodName = source.readString();
                el.fileName = source.readString();
                el.lineNumber = source.readInt();
                return el;
            }

            @Override
            public StackTraceElementCustom[] newArray(int size) {
                return new StackTraceElementCustom[size];
            }
        };
    }


}
