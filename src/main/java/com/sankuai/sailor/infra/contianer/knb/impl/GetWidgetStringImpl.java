/*
 * Translates widget text keys through the i18n product client, fetched anew on each call, in three
 * forms: plain with a fallback, with template parameters, and with parameters plus a plural count.
 * The parameterized forms copy the map into TemplateParams and translate through AopHelper in the
 * current I18nEnvironment.
 */
package com.sankuai.sailor.infra.contianer.knb.impl;

import com.sankuai.sailor.infra.commons.aop.AopHelper;
import com.sankuai.titans.widget.i18n.IGetWidgetString;
import com.rallavik.android.i18n.I18nFacade;
import com.rallavik.android.i18n.client.TemplateParams;
import com.rallavik.android.i18n.client.TextPackageManager;
import com.rallavik.android.i18n.I18nEnvironment;

import java.util.Map;

public class GetWidgetStringImpl implements IGetWidgetString {

    @Override
    public final String getText(String key, String fallback) {
        TextPackageManager client = I18nFacade.getProductClient("4", "nnvxrgpfzk");
        return client.translateOrDefault(key, fallback);
    }

    @Override
    public final String getText(String key, Map<String, ?> params, String fallback) {
        TextPackageManager client = I18nFacade.getProductClient("4", "nnvxrgpfzk");
        TemplateParams templateParams = new TemplateParams();
        // A null or empty map leaves the template empty, so the key is translated with no
        // parameter values.
        if (params != null && !params.isEmpty()) {
            for (Map.Entry<String, ?> entry : params.entrySet()) {
                String k = entry.getKey();
                Object v = entry.getValue();
                templateParams.put(v, k);
            }
        }
        return AopHelper.translate(client, key, templateParams, I18nEnvironment.getCurrent(), fallback);
    }

    @Override
    public final String getText(String key, Map<String, ?> params, Number pluralCount, String fallback) {
        TextPackageManager client = I18nFacade.getProductClient("4", "nnvxrgpfzk");
        TemplateParams templateParams = new TemplateParams();
        if (params != null && !params.isEmpty()) {
            for (Map.Entry<String, ?> entry : params.entrySet()) {
                String k = entry.getKey();
                Object v = entry.getValue();
                templateParams.put(v, k);
            }
        }
        // The plural count is added after the named parameters and is set even when the map is
        // null or empty.
        templateParams.putPluralCount(pluralCount);
        return AopHelper.translate(client, key, templateParams, I18nEnvironment.getCurrent(), fallback);
    }

}
