/*
 * Session provider that keeps the last fragment it created in a public field, so other code can
 * reach it through getFragment until releaseFragment sets it to null.
 */
package com.sankuai.sailor.oversea.im.ui.view;

import com.sankuai.xm.imui.session.SessionFragment;
import com.sankuai.xm.imui.session.SessionProvider;

public final class IMSessionProvider extends SessionProvider {
    public IMSessionFragment fragment;

    public void releaseFragment() {
        fragment = null;
    }

    public IMSessionFragment getFragment() {
        return fragment;
    }

    @Override
    public SessionFragment createSessionFragment() {
        fragment = new IMSessionFragment();
        return fragment;
    }
}
