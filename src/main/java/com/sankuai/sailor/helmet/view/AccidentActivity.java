/*
 * Hosts the fall-detection help dialog over a transparent window and turns the user's choice into
 * a confirmation request and a follow-up action. onCreate reads the event extras from the
 * launching intent and shows the dialog. handleChoice then sends the choice with the event id and
 * dials the SOS number for choice 1, or opens a customer-service page for choice 2. Finally it
 * dismisses the dialog, which also finishes the activity.
 */
package com.sankuai.sailor.helmet.view;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.camera.core.impl.UriBuilderSteps;

import com.dianping.base.push.pushservice.PushLogger;
import com.sankuai.sailor.base.BaseActivity;
import com.sankuai.sailor.baseconfig.AppUrls;
import com.sankuai.sailor.helmet.AccidentHandler;
import com.sankuai.waimai.foundation.router.FoundationRouter;

public class AccidentActivity extends BaseActivity {
    public AccidentHelpDialog helpDialog = null;

    public String eventId = "0";
    public String sosPhoneNumber = "";
    public String pageFrom = "";
    public String questionId = "";

    @Override
    public final void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(1);
        getWindow().setFlags(16, 16);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        // Missing extras make these fields null, replacing the defaults above; a null eventId is
        // later sent as the text "null" through String.valueOf.
        eventId = getIntent().getStringExtra("eventId");
        sosPhoneNumber = getIntent().getStringExtra("sosPhoneNumber");
        pageFrom = getIntent().getStringExtra("pageFrom");
        questionId = getIntent().getStringExtra("questionId");
        if (helpDialog == null) {
            helpDialog = new AccidentHelpDialog(this, sosPhoneNumber);
            helpDialog.setActivity(this);
        }
        if (!helpDialog.isShowing()) {
            helpDialog.show();
        }
    }

    public final void handleChoice(int choice) {
        AccidentHandler.getInstance().getClass();
        // Confirmation is sent first for every choice, before any follow-up action.
        AccidentHandler.confirmFallDown(choice, String.valueOf(eventId));
        // Choice 1 dials and choice 2 opens customer service; any other value only confirms and
        // closes.
        if (choice != 1) {
            if (choice == 2) {
                Uri.Builder customerServiceUri = new Uri.Builder();
                String scheme = AppUrls.scheme;
                UriBuilderSteps.setSchemeAuthorityPath(customerServiceUri, "sailord", "app.example", "/daltavo").appendQueryParameter("mach_bundle_name", "mach_pro_sailor_c_customer_service_question").appendQueryParameter("from", pageFrom);
                // questionId is appended only when non-empty, while from is always appended.
                if (!TextUtils.isEmpty(questionId)) {
                    customerServiceUri.appendQueryParameter("questionId", questionId);
                }
                FoundationRouter.open(this, customerServiceUri.build().toString());
            }
        } else {
            String phoneNumber = this.sosPhoneNumber;
            // The dialer opens with the number filled in rather than placing the call, and it is
            // started from the application context.
            Intent intent = new Intent("android.intent.action.DIAL");
            intent.setData(Uri.parse("tel:" + phoneNumber));
            intent.setFlags(268435456);
            PushLogger.getContext().getApplicationContext().startActivity(intent);
        }
        // Dismissing also finishes this activity through AccidentHelpDialog.dismiss.
        Dialog dialog = this.helpDialog;
        if (dialog != null && dialog.isShowing()) {
            helpDialog.dismiss();
        }
    }

}
