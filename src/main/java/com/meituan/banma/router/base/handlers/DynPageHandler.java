/*
 * Route handler that turns a parameter map into a page query string and opens it through
 * BanmaRouter.openPageInfo, passing the route listener on.
 */
package com.meituan.banma.router.base.handlers;

import android.content.Context;
import android.text.TextUtils;

import com.meituan.banma.router.base.BanmaRouter;
import com.meituan.banma.router.base.OnRouteListener;
import com.meituan.banma.router.base.protocol.ProtocolDataBean;
import com.meituan.banma.router.base.ui.RouteHandler;

import java.util.Map;

public class DynPageHandler<T extends Map<String, String>> implements RouteHandler<T> {

    private static final String PAGE_NAME = "pagename";

    private String getPageInfo(Map<String, String> params) {
        // With no params or no pagename value the result is empty, and that empty string is still
        // passed to openPageInfo.
        if (params == null || params.size() == 0) {
            return "";
        }

        String pageName = params.get(PAGE_NAME);
        if (TextUtils.isEmpty(pageName)) {
            return "";
        }

        // Example: {pagename=order, id=5} gives target=order&id=5. Other keys follow the map's
        // iteration order and are not URL-encoded.
        StringBuilder paramStr = new StringBuilder("target=" + pageName);

        for (Map.Entry<String, String> entry : params.entrySet()) {

            if(!PAGE_NAME.equals(entry.getKey())){
                paramStr.append("&");
                paramStr.append(entry.getKey());
                paramStr.append("=");
                paramStr.append(entry.getValue());
            }

        }

        return paramStr.toString();
    }


    @Override
    public void execJump(Context context, ProtocolDataBean<T> protocolDataBean, OnRouteListener onRouteListener) {
        BanmaRouter.openPageInfo(getPageInfo(protocolDataBean.getData()), onRouteListener);
    }

    @Override
    public Class<?> getDataClass() {
        // Map makes getProtocolData convert the route data into a map of strings.
        return Map.class;
    }
}
