/*
 * An RxJava Func1 that turns any error into a response built with 0 and an empty string, whose
 * data is the model bundled in the app assets. The data is null when LocaleUtil cannot read or
 * parse that asset.
 */
package com.rallavik.android.i18n.client.locale;

import android.app.Application;

import com.rallavik.android.i18n.client.model.I18nBaseResponse;
import com.rallavik.android.i18n.client.model.LanguageModel;

import rx.functions.Func1;

/**
 * Maps an error to a response carrying the bundled language model.
 */
public final class FallbackResponseMapper implements Func1<Throwable, I18nBaseResponse<LanguageModel>> {

    public final Application application;

    public FallbackResponseMapper(Application application) {
        this.application = application;
    }

    @Override
    public final I18nBaseResponse<LanguageModel> call(Throwable throwable) {
        final I18nBaseResponse<LanguageModel> fallbackResponse = new I18nBaseResponse<>(0, "");
        // The throwable is ignored; every error gets the same bundled model.
        fallbackResponse.data = LocaleUtil.loadLocalLanguageModel(application);
        return fallbackResponse;
    }
}
