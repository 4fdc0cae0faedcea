package com.sankuai.xm.imui.session;

/**
 * Supplies the chat screen's fragment: the app's own subclass of SessionFragment, or the kit's.
 */
public class SessionProvider {
    public SessionFragment createSessionFragment() {
        return new SessionFragment();
    }
}
