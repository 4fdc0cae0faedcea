package com.dianping.titans.js;

/**
 * A bridge host that also takes events published to its page (such as "foreground").
 */
public interface CommonJsHost extends JsHost {

    void publish(String event);
}
