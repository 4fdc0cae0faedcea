package com.dianping.jscore;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for the JavaScript engine, which this build does not have (it is a native runtime).
 * It keeps the native functions that are added, runs no script and answers no value: every
 * result is empty, which callers read as a JS null.
 */
public final class JSExecutor {
    private final Map<String, JavaScriptInterface> interfaces = new LinkedHashMap<>();
    private boolean destroyed;

    private JSExecutor() {
    }

    public static JSExecutor create() {
        return new JSExecutor();
    }

    public void addJavaScriptInterface(String name, JavaScriptInterface javaScriptInterface) {
        if (!destroyed) {
            interfaces.put(name, javaScriptInterface);
        }
    }

    public void injectGlobalJSObject(String name, Value value) {
    }

    public byte[] executeJSForBinary(String script, String tag) {
        return null;
    }

    public byte[] invokeMethod(Object thisObject, String functionName, Value[] params) {
        return null;
    }

    public void destroy() {
        destroyed = true;
        interfaces.clear();
    }
}
