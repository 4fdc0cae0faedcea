/*
 * Translates keys through an i18n client that the first getString call creates and stores in
 * i18nClient; later calls reuse it.
 */
package com.sankuai.sailor.infra.contianer.knb.impl;

import com.sankuai.titans.protocol.utils.IGetString;
import com.rallavik.android.i18n.I18nFacade;
import com.rallavik.android.i18n.client.TextPackageManager;

public class GetStringImpl implements IGetString {
    public TextPackageManager i18nClient = null;

    @Override
    public final String getString(String key) {
        if (null == i18nClient) {
            i18nClient = I18nFacade.getProductClient("4", "dc912lfoof");
        }
        return i18nClient.translate(key);
    }
}
