/*
 * Maps a protocol page-type code to the RouteHandler that executes it, and leaves most handler
 * choices to a concrete subclass. getRouteHandler is final, so the code-to-handler table stays
 * fixed while subclasses only supply the handlers. Page and CSI menus get default handlers, which
 * subclasses may override.
 */
package com.meituan.banma.router.base.ui;

import com.meituan.banma.base.common.log.LogUtils;
import com.meituan.banma.router.base.handlers.DynCsiHandler;
import com.meituan.banma.router.base.handlers.DynPageHandler;

/**
 * 跳转协议处理factory
 */
public abstract class RouteFactory {
    private static final String TAG = "PopUIFactoryRoute";

    /**
     * Logs the chosen type, then calls the matching factory method. A new handler object may be
     * returned on each call, as the page and CSI defaults do.
     */
    public final RouteHandler getRouteHandler(int uiCode) {
        switch (uiCode) {
            case RouteTypes.POP_NATIVE:
                LogUtils.i(TAG, "POP_NATIVE");
                return getNativeHandler();
            case RouteTypes.POP_H5:
                LogUtils.i(TAG, "POP_H5");
                return getH5Handler();
            case RouteTypes.POP_DIALOGUE:
                LogUtils.i(TAG, "POP_DIALOGUE");
                return getDialogueHandler();
            case RouteTypes.POP_TOAST:
                LogUtils.i(TAG, "POP_TOAST");
                return getToastHandler();
            case RouteTypes.POP_FLOAT:
                LogUtils.i(TAG, "POP_FLOAT");
                return getFloatHandler();
            case RouteTypes.POP_NOTIFY:
                LogUtils.i(TAG, "POP_NOTIFY");
                return getNotifyHandler();
            case RouteTypes.POP_PAGE:
                LogUtils.i(TAG, "POP_PAGE");
                return getPageHandler();
            case RouteTypes.POP_CSI:
                LogUtils.i(TAG, "POP_CSI");
                return getCsiHandler();
            case RouteTypes.POP_API:
                LogUtils.i(TAG, "POP_API");
                return getAPIHandler();
            case RouteTypes.POP_MRN:
                LogUtils.i(TAG, "POP_MRN");
                return getMRNHandler();
            case RouteTypes.POP_MMP:
                LogUtils.i(TAG, "POP_MMP");
                return getMMPHandler();
            case RouteTypes.POP_Flutter:
                LogUtils.i(TAG, "POP_Flutter");
                return getFlutterHandler();
            // POP_LOGIC and any unmatched code, such as 0 or 14, both fall through to the logic
            // handler, so no code is left without a handler choice.
            case RouteTypes.POP_LOGIC:
            default:
                LogUtils.i(TAG, "POP_LOGIC");
                return getLogicHandler();
        }
    }

    public abstract RouteHandler getNativeHandler();

    public abstract RouteHandler getH5Handler();

    public abstract RouteHandler getDialogueHandler();

    public abstract RouteHandler getToastHandler();

    public abstract RouteHandler getFloatHandler();

    public abstract RouteHandler getNotifyHandler();

    /**
     * This is the default for POP_PAGE, and it creates a fresh DynPageHandler on each call.
     */
    public RouteHandler getPageHandler() {
        return new DynPageHandler();
    }

    /**
     * This is the default for POP_CSI, and it creates a fresh DynCsiHandler on each call.
     */
    public RouteHandler getCsiHandler() {
        return new DynCsiHandler();
    }

    public abstract RouteHandler getAPIHandler();

    public abstract RouteHandler getLogicHandler();

    public abstract RouteHandler getMRNHandler();

    public abstract RouteHandler getMMPHandler();

    public abstract RouteHandler getFlutterHandler();

}
