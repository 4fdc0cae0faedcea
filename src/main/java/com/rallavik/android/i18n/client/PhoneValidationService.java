/*
 * Wraps remote phone endpoints from I18nRemotePhoneApi in rx Observables: one looks up a calling
 * code for a region, and two validate a number against a calling code. Each call builds the
 * service through I18nManager and sends the city id and app id from I18nFacade, plus the current
 * region for the two checks. It maps the I18nBaseResponse to a plain value, runs the request on
 * the io scheduler and delivers the result on the Android main thread. Empty input short-circuits
 * to an immediate value without any request.
 */
package com.rallavik.android.i18n.client;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.rallavik.android.i18n.I18nFacade;
import com.rallavik.android.i18n.client.manager.I18nManager;
import com.rallavik.android.i18n.client.model.I18nBaseResponse;
import com.rallavik.android.i18n.client.service.I18nRemotePhoneApi;

import java.util.Locale;

import rx.Observable;

public final class PhoneValidationService {

    public static Observable<Integer> fetchCountryCallingCode(@NonNull final  String regionCode) {
        if (TextUtils.isEmpty(regionCode)) {
            // -1 is the value used when no code is available, here and in the mapper below, where
            // a null response or null data also yields -1.
            return Observable.just(-1);
        } else {
            return I18nManager.getInstance().createService(I18nRemotePhoneApi.class)
                    .getCountryCallingCodeByRegion(regionCode.toUpperCase(Locale.ENGLISH), I18nFacade.getCityId(), I18nFacade.getAppId())
                    .map(new rx.functions.Func1<I18nBaseResponse<Integer>, Integer>() {
                        @Override
                        public Integer call(final I18nBaseResponse<Integer> booleanI18nBaseResponse) {
                            return booleanI18nBaseResponse != null && booleanI18nBaseResponse.data != null ? booleanI18nBaseResponse.data : -1;
                        }
                    }).subscribeOn(rx.schedulers.Schedulers.io()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread());
        }
    }

    public static Observable isValidPhoneSimple(final int countryCallingCode, @NonNull final String phoneNumber) {
        if (TextUtils.isEmpty(phoneNumber)) {
            // An empty number is reported as invalid at once, without a request.
            return Observable.just(false);
        } else {
            return I18nManager.getInstance().createService(I18nRemotePhoneApi.class)
                    .isValidPhoneByCountryCallingCodeSimple(phoneNumber, countryCallingCode, I18nFacade.getRegion(), I18nFacade.getCityId(), I18nFacade.getAppId())
                    .map(new SimpleValidPhoneMapper()).subscribeOn(rx.schedulers.Schedulers.io()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread());
        }
    }

    /**
     * Follows the same flow as isValidPhoneSimple but calls the isValidPhoneByCountryCallingCode
     * endpoint and maps through ValidPhoneMapper.
     */
    public static Observable isValidPhoneByCallingCode(final int countryCallingCode, @NonNull final String phoneNumber) {
        if (TextUtils.isEmpty(phoneNumber)) {
            return Observable.just(false);
        } else {
            return I18nManager.getInstance().createService(I18nRemotePhoneApi.class)
                    .isValidPhoneByCountryCallingCode(phoneNumber, countryCallingCode, I18nFacade.getRegion(), I18nFacade.getCityId(), I18nFacade.getAppId())
                    .map(new ValidPhoneMapper()).subscribeOn(rx.schedulers.Schedulers.io()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread());
        }
    }
}
