package com.sankuai.titans.protocol.jsbridge;

import com.dianping.titans.js.jshandler.BaseJsHandler;
import com.sankuai.meituan.serviceloader.ServiceLoader;

/**
 * Base of the web container's own JS handlers, the service table's AbsJsHandler group (subscribe, publish ...): the
 * container runs the one registered under a call's method before the app's KNB handlers, and it answers the page as
 * they do.
 */
public abstract class AbsJsHandler extends BaseJsHandler {

    /** The container's handler for the method, or null when it has none. */
    public static AbsJsHandler create(String method) {
        String className = ServiceLoader.getServiceMap(AbsJsHandler.class.getName(), method).get(method);
        if (className == null) {
            return null;
        }
        try {
            return (AbsJsHandler) Class.forName(className).newInstance();
        } catch (Exception | LinkageError e) {
            return null;
        }
    }
}
