/*
 * Makes the IM session screen use BIMSessionFragment by returning a new instance each time a
 * fragment is requested.
 */
package com.sankuai.sailor.oversea.im.cb_im.ui.view;

import com.sankuai.xm.imui.session.SessionFragment;
import com.sankuai.xm.imui.session.SessionProvider;

public final class CbSessionProvider extends SessionProvider {
    @Override
    public final SessionFragment createSessionFragment() {
        return new BIMSessionFragment();
    }
}
