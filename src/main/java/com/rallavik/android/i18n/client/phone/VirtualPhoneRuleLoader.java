/*
 * RxJava action that reads the cached virtual-number rules and installs them in VirtualPhoneRules;
 * when nothing is cached or parsing fails, the rules already in memory stay as they were.
 */
package com.rallavik.android.i18n.client.phone;

import android.app.Application;

import com.rallavik.android.i18n.client.model.VirtualPhoneNumberRule;

import rx.functions.Action0;

public final class VirtualPhoneRuleLoader implements Action0 {
    public final Application application;

    public VirtualPhoneRuleLoader(Application app) {
        this.application = app;
    }

    @Override
    public final void call() {
        VirtualPhoneNumberRule[] rules = VirtualPhoneRules.loadRules(this.application);
        if (rules != null) {
            VirtualPhoneRules.setRules(rules);
        }
    }
}
