/*
 * Static logging facade: each method gets the logger from getLogger() and forwards the call with
 * "BaseLog" as the first argument, followed by the caller's string and any extra arguments.
 * getLogger() takes the ILogger from ServiceLocator2 once the locator is ready and keeps it. Until
 * then it returns a shared proxy that prints every call to stdout. Because the proxy is never
 * stored in logger, each later call retries the lookup.
 */
package com.sankuai.xm.log;

import androidx.annotation.NonNull;

import com.sankuai.xm.base.service.ILogger;
import com.sankuai.xm.base.service.ServiceLocator2;

import java.io.PrintStream;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Arrays;

public final class XmLog {

	/**
	 * Stdout fallback, created once and reused while no real logger exists.
	 */
	public static ILogger proxyLogger;
	/**
	 * Real logger from ServiceLocator2; once set, it is returned for all later calls.
	 */
	public static ILogger logger;

	public static void debug(String tag) {
		XmLog.getLogger().debug("BaseLog", tag);
	}

	public static void debugWithArgs(String tag, Object... args) {
		XmLog.getLogger().debug("BaseLog", tag, args);
	}

	public static void error(String tag, Throwable t, Object... args) {
		XmLog.getLogger().error("BaseLog", t, tag, args);
	}

	public static void info(String tag) {
		XmLog.getLogger().info("BaseLog", tag);
	}

	public static void infoWithArgs(String tag, Object... args) {
		XmLog.getLogger().info("BaseLog", tag, args);
	}

	@NonNull
	public static ILogger getLogger() {
		if(XmLog.logger != null) {
			return XmLog.logger;
		}

		Class<XmLog> lock = XmLog.class;
		synchronized(lock) {
			// Checked again under the lock, so only one thread does the lookup after another has
			// set it.
			if(XmLog.logger != null) {
				return XmLog.logger;
			}

			// The locator is queried only when it reports ready; otherwise the proxy is used for
			// this call.
			if(ServiceLocator2.isReady()) {
				XmLog.logger = ServiceLocator2.getService(ILogger.class);
			}

			if(XmLog.logger != null) {
				return XmLog.logger;
			}

			// Without a registered logger, fall back to a proxy that prints every call to stdout
			if(XmLog.proxyLogger == null) {
				XmLog.proxyLogger = (ILogger) Proxy.newProxyInstance(ILogger.class.getClassLoader(), new Class[]{ILogger.class}, new InvocationHandler() {
					@Override
					public final Object invoke(Object proxy, Method method, Object[] args) {
						PrintStream out = System.out;
						StringBuilder message = new StringBuilder("ILogger proxy is not available, log is: ");
						message.append(method.getName());
						message.append(", ");
						message.append(Arrays.toString(args));
						out.println(message.toString());
						// Returns null whatever the invoked method, so the proxy only prints and
						// never produces a value.
						return null;
					}
				});
			}
		}

		// Reached only when no real logger was found, and by then the proxy exists, so the method
		// never returns null.
		return XmLog.proxyLogger;
	}

	public static void logThrowable(Throwable t) {
		XmLog.getLogger().exception("BaseLog", t);
	}

	public static void trace(String tag, Object... args) {
		XmLog.getLogger().trace("BaseLog", tag, args);
	}

	public static void warn(String tag) {
		XmLog.getLogger().warn("BaseLog", tag);
	}

	public static void warnWithArgs(String tag, Object... args) {
		XmLog.getLogger().warn("BaseLog", tag, args);
	}
}
