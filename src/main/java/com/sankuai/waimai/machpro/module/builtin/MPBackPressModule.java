package com.sankuai.waimai.machpro.module.builtin;

import com.sankuai.waimai.machpro.base.JSMethod;
import com.sankuai.waimai.machpro.bridge.MPJSCallBack;
import com.sankuai.waimai.machpro.instance.MPContext;
import com.sankuai.waimai.machpro.module.MPModule;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Lets a page's JS take the back key: while a listener is added, back presses go to the last one
 * added (on the JS thread) and the host does not go back.
 */
public class MPBackPressModule extends MPModule {
    private final Map<Long, MPJSCallBack> listeners = new LinkedHashMap<>();
    private long lastId;

    public MPBackPressModule(MPContext context) {
        super(context);
    }

    @JSMethod(methodName = "addListener")
    public synchronized long addListener(MPJSCallBack callBack) {
        listeners.put(++lastId, callBack);
        return lastId;
    }

    @JSMethod(methodName = "removeListener")
    public synchronized void removeListener(long id) {
        listeners.remove(id);
    }

    /** True when JS took the press; false lets the host handle it. */
    public synchronized boolean onBackPress() {
        MPJSCallBack last = null;
        for (MPJSCallBack callBack : listeners.values()) {
            last = callBack;
        }
        if (last == null) {
            return false;
        }
        final MPJSCallBack target = last;
        if (target.getJSHandler() != null) {
            target.getJSHandler().post(new Runnable() {
                @Override
                public void run() {
                    target.invoke();
                }
            });
        } else {
            target.invoke();
        }
        return true;
    }
}
