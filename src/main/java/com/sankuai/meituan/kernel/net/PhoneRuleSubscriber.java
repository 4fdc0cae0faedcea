/*
 * Rx callback that receives a response holding virtual phone number rules and hands them on. When
 * both the response and its data are present, it installs the rules in memory and then persists
 * them through the held Application.
 */
package com.sankuai.meituan.kernel.net;

import android.app.Application;

import com.rallavik.android.i18n.client.model.I18nBaseResponse;
import com.rallavik.android.i18n.client.model.VirtualPhoneNumberRule;
import com.rallavik.android.i18n.client.phone.VirtualPhoneRules;

import java.util.Objects;

import rx.functions.Action1;

public final class PhoneRuleSubscriber implements Action1<I18nBaseResponse<VirtualPhoneNumberRule[]>> {
    public Application application;

    public PhoneRuleSubscriber() {
    }

    public Application getApplication() {
        return application;
    }

    public void setApplication(Application application) {
        this.application = application;
    }

    public PhoneRuleSubscriber(Application application) {
        this.application = application;
    }

    @Override
    public void call(I18nBaseResponse<VirtualPhoneNumberRule[]> ruleBaseResponse) {
        Objects.toString(ruleBaseResponse);
        // A null response or null data is ignored, so any rules installed earlier stay in place.
        if (ruleBaseResponse != null && ruleBaseResponse.data != null) {
            VirtualPhoneRules.setRules(ruleBaseResponse.data);
            // Persisting uses the application field, which the no-argument constructor leaves null
            // until setApplication is called.
            VirtualPhoneRules.saveRules(application, ruleBaseResponse.data);
        }
    }
}
