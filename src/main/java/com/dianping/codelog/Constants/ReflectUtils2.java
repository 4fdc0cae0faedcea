/*
 * Static helpers for several jobs: typed reads from a SparseArray, mapping a compression ordinal
 * to a request encoder or compressor, and reflective access to fields named mH, mCallback and
 * sCurrentActivityThread and to a currentActivityThread method. It also holds a four-byte integer
 * reader, router-handler construction and ASCII filtering of strings. The field helpers share
 * findField and findFieldByType, make the field accessible and convert any Throwable into a
 * SailorUtils.logError call plus a null or false result. invokeCurrentActivityThread returns null
 * without logging.
 */
package com.dianping.codelog.Constants;

import android.app.Activity;
import android.os.Handler;
import android.util.SparseArray;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dianping.codelog.Utils.SailorUtils;
import com.dianping.nvnetwork.tnold.zip.RequestCompressor;
import com.dianping.nvnetwork.tnold.zip.RequestEncoder;
import com.dianping.nvnetwork.tnold.zip.gzip.GzipRequestCompressor;
import com.dianping.nvnetwork.tnold.zip.gzip.GzipRequestEncoder;
import com.dianping.nvnetwork.tnold.zip.hpack.HpackRequestCompressor;
import com.dianping.nvnetwork.tnold.zip.old.OldRequestCompressor;
import com.dianping.nvnetwork.tnold.zip.old.OldRequestEncoder;
import com.sankuai.sailor.infra.base.crash.HandlerCallbackHooker;
import com.sankuai.waimai.router.activity.ActivityClassHandler;
import com.sankuai.waimai.router.activity.ClassNameActivityHandler;
import com.sankuai.waimai.router.core.UriHandler;
import com.sankuai.waimai.router.core.UriInterceptor;
import com.sankuai.xm.login.net.mempool.heap.Page;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

public final class ReflectUtils2 {
    /**
     * Returns null when the array is null, the index is absent or the stored value is not an
     * instance of clazz. No conversion is attempted, so a Long stored where Integer is requested
     * yields null.
     */
    public static <T> T getTypedValue(@Nullable SparseArray array, int index, Class<T> clazz) {
        if (array == null) {
            return null;
        }
        Object callValue = array.get(index);
        return clazz.isInstance(callValue) ? clazz.cast(callValue) : null;
    }

    /**
     * Get byte[] value from SparseArray
     *
     * @param array SparseArray
     * @return the byte[] value
     */
    public static byte[] getBytesOrEmpty(@Nullable SparseArray array) {
        // Slot 1 holds the bytes. A fresh empty array replaces a missing or mistyped value, so
        // callers never get null.
        byte[] bytes = getTypedValue(array, 1, byte[].class);
        //noinspection ConstantConditions
        return bytes == null ? new byte[0] : bytes;
    }

    /**
     * Get int value from SparseArray
     *
     * @param array SparseArray
     * @return the int value, or -1 if absent
     */
    public static int getIntOrDefault(@Nullable SparseArray array) {
        // Reads slot 0. A boxed value of another numeric type counts as absent and also gives -1.
        Integer val = getTypedValue(array, 0, Integer.class);
        //noinspection ConstantConditions
        return val == null ? -1 : val;
    }

    public static RequestEncoder createDecompressor(int compressionOrdinal) {
        // Ordinals 2, 4 and 5 select gzip; every other value, negatives included, falls back to
        // the old encoder.
        switch (compressionOrdinal) {
            case 2:
            case 4:
            case 5:
                return new GzipRequestEncoder();
            default:
                return new OldRequestEncoder();
        }
    }

    public static RequestCompressor createZipFilter(int compressionOrdinal) {
        // Ordinals 1 and 2 map to gzip, and 3, 4 and 104 map to hpack. Everything else, e.g. 7,
        // gets the old compressor.
        switch (compressionOrdinal) {
            case 1:
            case 2:
                return new GzipRequestCompressor();
            case 3:
            case 4:
            case 104:
                return new HpackRequestCompressor();
            default:
                return new OldRequestCompressor();
        }
    }

    @Nullable
    public static Field findFieldByType(@NonNull Class<?> cls, Class type) {
        Field[] fields = cls.getDeclaredFields();
        int len;
        if ((len = fields.length) > 0) {
            for (int i = 0; i < len; i++) {
                if (fields[i].getType() == type) {
                    return fields[i];
                }
            }
            return null;
        } else {
            Class<?> superClass = cls.getSuperclass();
            if (superClass != null) {
                return findFieldByType(superClass, type);
            }
            return null;
        }
    }

    public static Field findField(Class<?> cls, String name) {
        Class mirrorClass = cls;

        try {
            // getDeclaredField sees private fields but not inherited ones, so each miss climbs one
            // superclass by recursion. Past Object the superclass is null, and the result is null.
            return mirrorClass.getDeclaredField(name);
        } catch (NoSuchFieldException e) {
            return (mirrorClass = mirrorClass.getSuperclass()) == null ? null : findField(mirrorClass, name);
        }
    }

    /**
     * Reads the field named mH from the class of instance or from an ancestor. A null instance or
     * a missing field gives null, and so does a reflection error, which is also logged.
     */
    public static Object getActivityThreadHandler(Object instance) {
        if (instance != null) {
            try {
                Class clazz = instance.getClass();
                Field field = findField(clazz, "mH");
                if (field != null) {
                    field.setAccessible(true);
                    return field.get(instance);
                }
            } catch (Throwable e) {
                SailorUtils.logError("get field mH of " + instance + " error", e);
            }
        }

        return null;
    }

    @Nullable
    public static Object getFieldValueByType(@Nullable Object instance, Class type) {
        if (instance != null) {
            try {
                Class clazz = instance.getClass();
                Field field = findFieldByType(clazz, type);
                if (field != null) {
                    field.setAccessible(true);
                    return field.get(instance);
                }
            } catch (Throwable e) {
                SailorUtils.logError("get field with type " + type + " of " + instance + " error", e);
            }
        }

        return null;
    }

    /**
     * Builds an int from four bytes of buffer. With hex bytes 12 34 56 78 from start, bigEndian
     * gives 0x12345678 and little-endian gives 0x78563412.
     */
    public static int readInt(Page buffer, int start, boolean bigEndian) {
        byte b4, b3, b2, b1;
        if (bigEndian) {
            b4 = buffer.getByte(start);
            b3 = buffer.getByte(start + 1);
            b2 = buffer.getByte(start + 2);
            b1 = buffer.getByte(start + 3);
        } else {
            b4 = buffer.getByte(start + 3);
            b3 = buffer.getByte(start + 2);
            b2 = buffer.getByte(start + 1);
            b1 = buffer.getByte((start));
        }

        // The high byte needs no mask because its sign-extended bits shift out past bit 31. The
        // lower three bytes are masked so that a byte of 0xFF adds 255 instead of setting every
        // upper bit.
        int b24 = b4 << 24;
        int b33 = (b3 & 0xff) << 16;
        int b42 = (b2 & 0xff) << 8;
        int b51 = ((int) b1) & 0xff;
        return b24 | b33 | b42 | b51;
    }

    @Nullable
    public static Object getCurrentActivityThread(Class<?> mirrorArrayListClass) {
        try {
            Field field = findField(mirrorArrayListClass, "sCurrentActivityThread");
            if (field != null) {
                field.setAccessible(true);
                return field.get(mirrorArrayListClass);
            }
        } catch (Throwable e) {
            SailorUtils.logError("get field sCurrentActivityThread of " + mirrorArrayListClass + " error", e);
        }

        return null;
    }

    @Nullable
    public static Object invokeCurrentActivityThread(Class<?> mirrorArrayListClass, Object... parameter) {
        Class<?>[] declaredClasses = new Class[parameter.length];

        for (int i = 0; i < parameter.length; ++i) {
            Class<?> clazz = parameter[i].getClass();
            // Boxed arguments are mapped to primitive parameter types so that getMethod matches a
            // signature like (int). A method declared with a wrapper parameter such as Integer is
            // then not found.
            if (clazz == Integer.class) {
                declaredClasses[i] = Integer.TYPE;
            } else if (clazz == Long.class) {
                declaredClasses[i] = Long.TYPE;
            } else if (clazz == Double.class) {
                declaredClasses[i] = Double.TYPE;
            } else if (clazz == Float.class) {
                declaredClasses[i] = Float.TYPE;
            } else if (clazz == Boolean.class) {
                declaredClasses[i] = Boolean.TYPE;
            } else if (clazz == Character.class) {
                declaredClasses[i] = Character.TYPE;
            } else if (clazz == Byte.class) {
                declaredClasses[i] = Byte.TYPE;
            } else if (clazz == Short.class) {
                declaredClasses[i] = Short.TYPE;
            } else {
                declaredClasses[i] = clazz;
            }
        }
        try {
            // getMethod finds only public methods, inherited ones included. Any lookup or
            // invocation failure returns null.
            Method method = mirrorArrayListClass.getMethod("currentActivityThread", declaredClasses);
            method.setAccessible(true);
            return method.invoke(null, parameter);
        } catch (Exception e) {
            return null;
        }
    }

    public static boolean isAllowedPackage(String className) {
        // True only for non-empty names that start with one of the four prefixes. The trailing dot
        // means "com.dianpingx.Foo" is rejected.
        return className != null && !className.isEmpty() && (className.startsWith("com.dianping.") || className.startsWith("com.meituan.") || className.startsWith("com.sankuai.") || className.startsWith("com.google.zxing."));
    }

    @Nullable
    public static UriHandler toRouter(Object target, boolean exported, UriInterceptor... interceptors) {
        Object handler = null;
        if (target instanceof UriHandler) {
            handler = (UriHandler) target;
        } else if (target instanceof String) {
            handler = new ClassNameActivityHandler((String) target);
        } else if (target instanceof Class) {
            Class activityClass = (Class) target;
            if (activityClass != null && Activity.class.isAssignableFrom(activityClass) && !Modifier.isAbstract(activityClass.getModifiers())) {
                handler = new ActivityClassHandler((Class<? extends Activity>) activityClass);
            }
        }

        if (handler != null) {
            if (!exported) {
                ((UriHandler) handler).markInternal();
            }

            ((UriHandler) handler).addInterceptors(interceptors);
        }

        return (UriHandler) handler;
    }

    /**
     * Writes callback into the Handler's mCallback field, found by searching up the class
     * hierarchy. Returns true only when the write happened, and false for a null obj, a missing
     * field or a logged error.
     */
    public static boolean setHandlerCallback(Handler obj, HandlerCallbackHooker callback) {
        if (obj != null) {
            try {
                Class clazz = obj.getClass();
                Field field = findField(clazz, "mCallback");
                if (field != null) {
                    field.setAccessible(true);

                    field.set(obj, callback);
                    return true;
                }
            } catch (Throwable e) {
                SailorUtils.logError("set field mCallback of " + obj + " error", e);
            }
        }

        return false;
    }

    public static String stripWhitespace(String text) {
        StringBuilder builder = new StringBuilder(text.length());
        int len = text.length();
        boolean whitespaceSkipped = false;

        for (int i = 0; i < len; ++i) {
            char ch = text.charAt(i);
            // Keeps only printable ASCII 33 to 126, so spaces, tabs, line breaks and every
            // non-ASCII character are removed; e.g. "a b\n" becomes "ab". If nothing was removed,
            // the original String instance is returned.
            if (ch > 32 && ch < 127) {
                builder.append(ch);
            } else {
                whitespaceSkipped = true;
            }
        }

        return whitespaceSkipped ? builder.toString() : text;
    }

    public static String stripControlChars(String text) {
        StringBuilder builder = new StringBuilder(text.length());
        int len = text.length();
        boolean whitespaceSkipped = false;

        for (int i = 0; i < len; ++i) {
            char ch = text.charAt(i);
            // Same as stripWhitespace but also keeps space (32) and tab (9); e.g. "a b\tc\n"
            // becomes "a b\tc".
            if (ch > 31 && ch < 127 || ch == 9) {
                builder.append(ch);
            } else {
                whitespaceSkipped = true;
            }
        }

        return whitespaceSkipped ? builder.toString() : text;
    }
}
