package com.rallavik.android.i18n.client;

import android.app.Application;
import android.text.TextUtils;

import com.dianping.dataservice.mapi.utils.DataServiceUtils;
import com.rallavik.android.i18n.I18nEnvironment;
import com.rallavik.android.i18n.I18nFacade;
import com.rallavik.android.i18n.client.manager.I18nManager;
import com.rallavik.android.i18n.client.model.I18nBaseResponse;
import com.rallavik.android.i18n.client.model.TextPackage;
import com.rallavik.android.i18n.client.service.I18nApi;

import rx.functions.Action1;
import rx.functions.Func1;

/**
 * Takes the meta config fetched at start: when it names a config version other than the stored
 * one, fetches the config it points to, which ConfigResponseHandler stores.
 */
public final class MetaConfigSubscriber implements Action1<TextPackage> {

    /** The meta config a successful response holds, else null. */
    public static final Func1<I18nBaseResponse<TextPackage>, TextPackage> DATA =
            response -> response != null && response.isSuccess() ? response.data : null;

    /** Whether the meta config points to a config whose version is not the stored one. */
    public static final Func1<TextPackage, Boolean> CHANGED = textPackage -> textPackage != null
            && !TextUtils.isEmpty(textPackage.getUrl())
            && textPackage.getVersion() != I18nEnvironment.getManager().getConfigVersion();

    public final Application application;

    public MetaConfigSubscriber(Application application) {
        this.application = application;
    }

    @Override
    public void call(TextPackage textPackage) {
        I18nManager.getInstance().createService(I18nApi.class)
                .getConfigData(textPackage.getUrl(), I18nFacade.getRegion(), I18nFacade.getCityId(), I18nFacade.getAppId())
                .subscribe(new ConfigResponseHandler(textPackage, application),
                        error -> DataServiceUtils.logI18nDebug("{0}: {1}", "configData", String.valueOf(error)));
    }
}
