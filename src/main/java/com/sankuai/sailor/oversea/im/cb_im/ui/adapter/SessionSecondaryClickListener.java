/*
 * Click handler that records the click through the shared view-click hook, then forwards it as a
 * secondary-button click to the session fragment found for the view. It does nothing when no
 * fragment is found.
 */
package com.sankuai.sailor.oversea.im.cb_im.ui.adapter;

import android.view.View;

import com.sankuai.sailor.infra.commons.aop.AopHelper;
import com.sankuai.xm.imui.session.SessionFragment;
import com.sankuai.xm.imui.session.SessionHelper;

public final class SessionSecondaryClickListener implements View.OnClickListener {
    @Override
    public final void onClick(View v) {
        AopHelper.onViewClicked(v);
        SessionFragment sessionFragment = SessionHelper.getSessionFragment(v);
        if (sessionFragment != null) {
            sessionFragment.onSecondaryButtonClick();
        }
    }
}
