/*
 * Click handler that opens the helmet rules web page through Router, using the activity as the
 * starting context.
 */
package com.sankuai.sailor.helmet.view;

import android.view.View;

import com.sankuai.sailor.infra.base.config.ServerUrls;
import com.sankuai.waimai.router.Router;

public final class RulesClickListener implements View.OnClickListener {
    public final HelmetInfoActivity activity;

    public RulesClickListener(HelmetInfoActivity helmetInfoActivity) {
        this.activity = helmetInfoActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int i = HelmetInfoActivity.INITIAL_STATE;
        HelmetInfoActivity helmetInfoActivity = this.activity;
        helmetInfoActivity.getClass();
        // The base URL is the second element of ServerUrls.courierProductUrl, cast to String, with
        // the rules path appended.
        Router.startUri(helmetInfoActivity, ((String) ServerUrls.courierProductUrl.second) + "/web/planrules/helmetRules");
    }
}
