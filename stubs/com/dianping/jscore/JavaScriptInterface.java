package com.dianping.jscore;

/**
 * Stand-in (see JSExecutor): a native function that scripts call by name.
 */
public interface JavaScriptInterface {
    Value exec(Value[] params);
}
