package com.sankuai.waimai.mach.jsv8;

import java.util.List;

/**
 * Stand-in for the JavaScript runtime of Mach template pages (a native V8 engine, outside the
 * app). It runs no script: a call into a page's JS method reaches no code and answers nothing.
 */
public class MachJSEngine {

    /** Calls the page's JS method with the arguments; without an engine no method runs. */
    public void callJSMethod(String methodName, List<Object> args) {
    }
}
