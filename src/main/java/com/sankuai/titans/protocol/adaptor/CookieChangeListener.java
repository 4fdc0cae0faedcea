package com.sankuai.titans.protocol.adaptor;

import java.util.HashMap;

/**
 * Takes new cookie values (name to value) for the container's pages, e.g. a new token after login.
 */
public interface CookieChangeListener {

    void updateCookies(HashMap<String, String> cookies);
}
