package com.meituan.banma.base.common.analytics;

import android.app.Activity;

import java.util.Map;

/**
 * Receiver of everything EventLogger forwards; arguments arrive unchanged, including maps already
 * extended with common params.
 */
public interface IEventLogger {
    void logEvent(String event);

    void logEvent(String event, Map<String, String> params);

    void onActivityStart(Activity activity);

    void onActivityStop(Activity activity);

    void statsClickEvent(Object obj, String cid, String bid, Map<String, Object> params);

    void statsPageEvent(Object obj, String str, Map<String, String> params);

    void statsViewEvent(Object obj, String cid, String bid, Map<String, Object> params);
}
