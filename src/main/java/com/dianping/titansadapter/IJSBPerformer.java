package com.dianping.titansadapter;

import android.content.Intent;

import com.dianping.titans.js.IJSHandlerDelegate;
import com.dianping.titans.js.JsBridgeResult;
import com.dianping.titansmodel.TTBind;
import com.dianping.titansmodel.TTCityInfo;
import com.dianping.titansmodel.TTFingerprint;
import com.dianping.titansmodel.TTPay;
import com.dianping.titansmodel.TTResult;
import com.dianping.titansmodel.TTShare;
import com.dianping.titansmodel.TTUploadPhoto;
import com.dianping.titansmodel.TTUserInfo;
import com.dianping.titansmodel.apimodel.BindTitans;
import com.dianping.titansmodel.apimodel.GetFingerprintTitans;
import com.dianping.titansmodel.apimodel.PayTitans;
import com.dianping.titansmodel.apimodel.ShareTitans;
import com.dianping.titansmodel.apimodel.UploadPhotoTitans;

import org.json.JSONObject;

/**
 * The app's answers to the web container's built-in bridge calls (user, city, location, login ...).
 * The bridge hands each call with the delegate that answers the page.
 */
public interface IJSBPerformer {

    boolean isCommonSupported(int apiName);

    boolean isPerformerApiSupported(int apiName);

    void getUserInfo(IJSHandlerDelegate<TTUserInfo> delegate);

    void bind(BindTitans apiModel, IJSHandlerDelegate<TTBind> delegate);

    void share(ShareTitans apiModel, IJSHandlerDelegate<TTShare> delegate);

    void shareImage(JSONObject params, IJSHandlerDelegate<TTShare> delegate);

    void pay(PayTitans apiModel, IJSHandlerDelegate<TTPay> delegate);

    void getCityInfo(IJSHandlerDelegate<TTCityInfo> delegate);

    void getLocation(JSONObject params, IJSHandlerDelegate<JsBridgeResult> delegate);

    void stopLocating();

    void getFingerprint(GetFingerprintTitans apiModel, IJSHandlerDelegate<TTFingerprint> delegate);

    void onPerform(int apiName, JSONObject params, IJSHandlerDelegate<JsBridgeResult> delegate);

    void uploadPhoto(UploadPhotoTitans apiModel, IJSHandlerDelegate<TTUploadPhoto> delegate);

    void login(IJSHandlerDelegate<TTResult> delegate);

    void logout(IJSHandlerDelegate<TTResult> delegate);

    void onActivityResult(String callbackId, int requestCode, int resultCode, Intent data,
            IJSHandlerDelegate<? extends TTResult> delegate);
}
