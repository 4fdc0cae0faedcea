/*
 * Opens the privacy policy web page from a DisclosureDialog, with the current region and locale
 * tag as query parameters. The dialog stays open.
 */
package com.sankuai.sailor.homepage.view.dialog;

import android.view.View;

import androidx.camera.camera2.internal.StringAndLoggingSteps;

import com.sankuai.sailor.infra.base.config.PlatformInfo;
import com.sankuai.sailor.infra.commons.aop.AopHelper;

public final class PrivacyPolicyClickListener implements
        View.OnClickListener {

    public final DisclosureDialog dialog;

    public PrivacyPolicyClickListener(DisclosureDialog disclosureDialog) {
        this.dialog = disclosureDialog;
    }

    @Override
    public void onClick(View view) {
        DisclosureDialog disclosureDialog = this.dialog;
        AopHelper.onViewClicked(view);
        // The URL is built from five pieces in order: fixed prefix, region, "&locale=", locale tag
        // and "&type=custom". So region X and locale en end in ?region=X&locale=en&type=custom.
        String url = StringAndLoggingSteps.concat("https://www.courier-portal.example/contents/courier/privacy.html?region=",
                PlatformInfo.getRegion(), "&locale=", PlatformInfo.getInstance().getLocaleTag(),
                "&type=custom");
        com.sankuai.waimai.router.Router.startUri(disclosureDialog.getContext(), url);
    }
}
