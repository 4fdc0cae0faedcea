package com.dianping.jscore;

import com.dianping.jscore.model.Unarchived;

import org.json.JSONArray;
import org.mozilla.javascript.BaseFunction;
import org.mozilla.javascript.Context;
import org.mozilla.javascript.Function;
import org.mozilla.javascript.NativeArray;
import org.mozilla.javascript.NativeJSON;
import org.mozilla.javascript.Scriptable;
import org.mozilla.javascript.ScriptableObject;
import org.mozilla.javascript.Undefined;

import java.nio.charset.StandardCharsets;

/**
 * Stand-in for the native JavaScript engine: scripts run in Rhino (org.mozilla:rhino), in one global scope per
 * executor. Added interfaces are global functions of that scope and injected objects are its globals. A result comes
 * back archived: "JSCA", a version byte, a type byte ('N' number, 'T' text, 'Z' boolean, 'O' object; arrays 'D' of
 * numbers, 'S' of strings, 'B' of booleans, 'A' mixed) and the value's text; null and undefined give no bytes.
 */
public final class JSExecutor {
    private final ScriptableObject scope;
    private boolean destroyed;

    private JSExecutor() {
        Context cx = enter();
        try {
            scope = cx.initStandardObjects();
        } finally {
            Context.exit();
        }
    }

    public static JSExecutor create() {
        return new JSExecutor();
    }

    private static Context enter() {
        Context cx = Context.enter();
        cx.setOptimizationLevel(-1);
        cx.setLanguageVersion(Context.VERSION_ES6);
        return cx;
    }

    public void addJavaScriptInterface(String name, final JavaScriptInterface javaScriptInterface) {
        if (destroyed) {
            return;
        }
        ScriptableObject.putProperty(scope, name, new BaseFunction() {
            @Override
            public Object call(Context cx, Scriptable callScope, Scriptable thisObj, Object[] args) {
                Value[] params = new Value[args.length];
                for (int i = 0; i < args.length; i++) {
                    params[i] = toValue(cx, args[i]);
                }
                return toJs(cx, javaScriptInterface.exec(params));
            }
        });
    }

    public void injectGlobalJSObject(String name, Value value) {
        if (destroyed) {
            return;
        }
        Context cx = enter();
        try {
            ScriptableObject.putProperty(scope, name, toJs(cx, value));
        } finally {
            Context.exit();
        }
    }

    public byte[] executeJSForBinary(String script, String tag) {
        if (destroyed) {
            return null;
        }
        Context cx = enter();
        try {
            return archive(cx, cx.evaluateString(scope, script, tag, 1, null));
        } finally {
            Context.exit();
        }
    }

    public byte[] invokeMethod(Object thisObject, String functionName, Value[] params) {
        Object function = destroyed ? null : ScriptableObject.getProperty(scope, functionName);
        if (!(function instanceof Function)) {
            return null;
        }
        Context cx = enter();
        try {
            Object[] args = new Object[params.length];
            for (int i = 0; i < params.length; i++) {
                args[i] = toJs(cx, params[i]);
            }
            return archive(cx, ((Function) function).call(cx, scope, scope, args));
        } finally {
            Context.exit();
        }
    }

    public void destroy() {
        destroyed = true;
    }

    private Value toValue(Context cx, Object js) {
        if (js == null || js instanceof Undefined) {
            return new Value();
        } else if (js instanceof Boolean) {
            return new Value((Boolean) js);
        } else if (js instanceof Number) {
            return new Value(((Number) js).doubleValue());
        } else if (js instanceof CharSequence) {
            return new Value(js.toString());
        } else if (js instanceof NativeArray) {
            try {
                return new Value(new JSONArray(stringify(cx, js)));
            } catch (org.json.JSONException e) {
                throw new IllegalStateException(e);
            }
        }
        return new Value(stringify(cx, js), true);
    }

    private Object toJs(Context cx, Value value) {
        if (value == null || value.isNULL()) {
            return null;
        } else if (value.isNumber()) {
            return value.number();
        } else if (value.isBool()) {
            return value.bool();
        } else if (value.isString()) {
            return value.string();
        }
        Unarchived archived = value.getUnarchived();
        String json = archived == null ? value.string() : Value.text(archived.rawData());
        Scriptable jsonObject = (Scriptable) ScriptableObject.getProperty(scope, "JSON");
        return ((Function) ScriptableObject.getProperty(jsonObject, "parse")).call(cx, scope, jsonObject, new Object[] {json});
    }

    private String stringify(Context cx, Object js) {
        return String.valueOf(NativeJSON.stringify(cx, scope, js, null, null));
    }

    private byte[] archive(Context cx, Object result) {
        char type;
        String text;
        if (result == null || result instanceof Undefined) {
            return null;
        } else if (result instanceof Boolean) {
            type = 'Z';
            text = result.toString();
        } else if (result instanceof Number) {
            type = 'N';
            text = Double.toString(((Number) result).doubleValue());
        } else if (result instanceof CharSequence) {
            type = 'T';
            text = result.toString();
        } else if (result instanceof NativeArray) {
            type = arrayType((NativeArray) result);
            text = stringify(cx, result);
        } else {
            type = 'O';
            text = stringify(cx, result);
        }
        byte[] body = text.getBytes(StandardCharsets.UTF_8);
        byte[] bytes = new byte[6 + body.length];
        System.arraycopy("JSCA".getBytes(StandardCharsets.US_ASCII), 0, bytes, 0, 4);
        bytes[4] = 1;
        bytes[5] = (byte) type;
        System.arraycopy(body, 0, bytes, 6, body.length);
        return bytes;
    }

    private static char arrayType(NativeArray array) {
        char type = 0;
        for (Object element : array.toArray()) {
            char kind = element instanceof Number ? 'D' : element instanceof CharSequence ? 'S'
                    : element instanceof Boolean ? 'B' : 'A';
            if (type != 0 && type != kind) {
                return 'A';
            }
            type = kind;
        }
        return type == 0 ? 'A' : type;
    }
}
