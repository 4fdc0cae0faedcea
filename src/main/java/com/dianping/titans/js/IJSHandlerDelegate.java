package com.dianping.titans.js;

/**
 * The handler a bridge call is performed for: it answers the page with a result model.
 */
public interface IJSHandlerDelegate<T> {

    JsHost getJsHost();

    void successCallback(T result);

    void failCallback(T result);

    /** An answer that keeps the call open for more (a continuous location, for one). */
    void actionCallback(T result);
}
