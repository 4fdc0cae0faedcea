/*
 * Loads the native library dpobj by reflectively calling Runtime's non-public loader methods, and
 * reports success as a boolean instead of throwing.
 */
package com.dianping.archive;

import android.os.Build;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public final class NativeLibraryLoader {

	public static boolean tryLoadLibrary() {
		try {
			// We try load the library in the class DPObject's class loader.
			final ClassLoader loader = DPObject.class.getClassLoader();
			final Runtime runtime = Runtime.getRuntime();
			// Above API level 24 use loadLibrary0
			if (Build.VERSION.SDK_INT > 24) {
				final Method m = runtime.getClass().getDeclaredMethod("loadLibrary0",
						new Class[] { ClassLoader.class, String.class });
				m.setAccessible(true);
				m.invoke(Runtime.getRuntime(), loader, "dpobj");
			} else {
				// Otherwise use loadLibrary
				final Method m = runtime.getClass().getDeclaredMethod("loadLibrary",
						new Class[] { String.class, ClassLoader.class });
				m.setAccessible(true);
				m.invoke(Runtime.getRuntime(), "dpobj", loader);
			}

			return true;
		} catch (IllegalAccessException e) {
			return false;
		} catch (InvocationTargetException e) {
			return false;
		} catch (NoSuchMethodException e) {
			return false;
		}
	}
}
