/*
 * Answers the web container's bridge calls for user info, city, location, fingerprint, photo
 * upload, login and logout. Most calls hand the request to a platform service and a small callback
 * class, which later replies through the caller's delegate; bind, share, shareImage and pay reply
 * only with ERR_NOT_IMPLEMENTED. getLocation keeps each location loader it starts in the shared
 * loaders list until stopLocating or removeLoader takes it out. User info goes through
 * collectUserInfo and is complete only when OneIdCallback delivers it to GetUserInfoCallback or
 * LoginCallback. Several methods cast the delegate to BaseJsHandler, so they need a delegate of
 * that type.
 */
package com.sankuai.sailor.infra.contianer.knb.impl;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import androidx.loader.content.Loader;

import com.dianping.networklog.Logan;
import com.dianping.titans.js.IJSHandlerDelegate;
import com.dianping.titans.js.JsBridgeResult;
import com.dianping.titans.js.jshandler.BaseJsHandler;
import com.dianping.titansadapter.IJSBPerformer;
import com.dianping.titansmodel.TTBind;
import com.dianping.titansmodel.TTCityInfo;
import com.dianping.titansmodel.TTFingerprint;
import com.dianping.titansmodel.TTPay;
import com.dianping.titansmodel.TTPhotoInfo;
import com.dianping.titansmodel.TTResult;
import com.dianping.titansmodel.TTShare;
import com.dianping.titansmodel.TTUploadPhoto;
import com.dianping.titansmodel.TTUserInfo;
import com.dianping.titansmodel.apimodel.BindTitans;
import com.dianping.titansmodel.apimodel.GetFingerprintTitans;
import com.dianping.titansmodel.apimodel.PayTitans;
import com.dianping.titansmodel.apimodel.ShareTitans;
import com.dianping.titansmodel.apimodel.UploadPhotoTitans;
import com.google.gson.Gson;
import com.meituan.android.common.locate.LocationLoaderFactory;
import com.meituan.android.common.locate.MtLocation;
import com.meituan.android.common.locate.loader.LoadConfigImpl;
import com.meituan.android.common.unionid.oneid.OneIdHandler;
import com.meituan.android.common.unionid.oneid.util.AppUtil;
import com.meituan.android.privacy.locate.MtLocationLoaderWrapper;
import com.meituan.passport.UserCenter;
import com.meituan.passport.pojo.LogoutInfo;
import com.meituan.android.singleton.CitySingleton;
import com.meituan.android.singleton.MasterLocatorHolder;
import com.sankuai.meituan.city.CityIdLocationCallback;
import com.sankuai.meituan.city.LocateController2;
import com.sankuai.meituan.model.dao.City;
import com.sankuai.sailor.infra.base.config.PlatformInfo;
import com.sankuai.sailor.infra.base.owl.FingerprintCallback;
import com.sankuai.sailor.infra.base.owl.FingerprintHelper;
import com.sankuai.sailor.infra.contianer.knb.bean.MTUserInfo;
import com.sankuai.sailor.infra.contianer.knb.location.LocationOnLoadCompleteListener;
import com.sankuai.sailor.infra.middleware.upgrade.CommonUtils2;
import com.sankuai.sailor.infra.provider.service.UserInfoProvider;
import com.sankuai.titans.result.IRequestPermissionCallback;
import com.sankuai.titans.result.TitansPermissionUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class KnbJsPerformer implements IJSBPerformer {
    /**
     * Holds the loaders that getLocation has started and that have not been removed yet; each new
     * loader's listener id is the list size right after it is added.
     */
    public final ArrayList<Loader<MtLocation>> loaders = new ArrayList<>();
    /**
     * getLocation fails early with -500 when this is null; collectUserInfo and logout also read
     * the application context and package name from it.
     */
    public final Context context;

    public KnbJsPerformer(Context context) {
        this.context = context;
    }

    /**
     * Reports every common api as supported, whatever its number.
     */
    @Override
    public boolean isCommonSupported(int apiName) {
        return true;
    }

    /**
     * Only api number 6 counts as a performer api; every other number returns false.
     */
    @Override
    public boolean isPerformerApiSupported(int apiName) {
        switch (apiName) {
            case 6:
                return true;
            default:
                return false;
        }
    }

    /**
     * A signed-out user comes back as a success with userId "-1" and an error message, not as a
     * failure.
     */
    @Override
    public void getUserInfo(final IJSHandlerDelegate<TTUserInfo> delegate) {
        collectUserInfo(new GetUserInfoCallback(delegate));
    }

    /**
     * Always replies with the error message ERR_NOT_IMPLEMENTED; the cast needs the delegate to be
     * a BaseJsHandler.
     */
    @Override
    public void bind(BindTitans apiModel, IJSHandlerDelegate<TTBind> delegate) {
        ((BaseJsHandler) delegate).jsCallbackErrorMsg("ERR_NOT_IMPLEMENTED");
    }

    /**
     * Like bind, this only replies with ERR_NOT_IMPLEMENTED.
     */
    @Override
    public void share(ShareTitans apiModel, IJSHandlerDelegate<TTShare> delegate) {
        ((BaseJsHandler) delegate).jsCallbackErrorMsg("ERR_NOT_IMPLEMENTED");
    }

    @Override
    public void shareImage(JSONObject jsonObject, IJSHandlerDelegate<TTShare> delegate) {
        ((BaseJsHandler) delegate).jsCallbackErrorMsg("ERR_NOT_IMPLEMENTED");
    }

    @Override
    public void pay(PayTitans kmicro_apimodel, IJSHandlerDelegate<TTPay> delegate) {
        ((BaseJsHandler) delegate).jsCallbackErrorMsg("ERR_NOT_IMPLEMENTED");
    }

    /**
     * Fills in the chosen city first, then starts a locate whose CityLocateCallback adds the
     * located city and sends the one success reply, so the page hears nothing until locating
     * reports a city or reports it unchanged.
     */
    @Override
    public void getCityInfo(IJSHandlerDelegate<TTCityInfo> delegate) {
        final TTCityInfo ttCityInfo = new TTCityInfo();
        LocateController2 locateController2 = CitySingleton.getCity();
        // Without a city controller the request fails at once, with an errorMsg and no city
        // fields.
        if(locateController2 == null){
            ttCityInfo.errorMsg = "city info is null";
            delegate.failCallback(ttCityInfo);
            return;
        }
        ttCityInfo.type = "mt";
        ttCityInfo.cityId = String.valueOf(locateController2.getCityId());
        ttCityInfo.cityName = locateController2.getCityName();
        City city = locateController2.getCity(locateController2.getCityId());
        // isChosenForeign keeps its default unless the city record says whether it is domestic; a
        // domestic city gives false.
        if (city != null && city.isDomestic != null) {
            ttCityInfo.isChosenForeign = !city.isDomestic;
        }
        String sceneToken = ((BaseJsHandler) delegate).getSceneToken();
        locateController2.locate(delegate.getJsHost().getActivity(), sceneToken,
                new CityIdLocationCallback(new CityLocateCallback(ttCityInfo, locateController2, delegate)));
    }

    /**
     * Checks the location permission for the scene that mode selects, then builds a loader with
     * the requested timeout, coordinate type and strategy, records it in loaders and starts it; a
     * LocationOnLoadCompleteListener holding the delegate weakly receives the results. Each
     * failure replies through failCallback: -500 for a missing context or loader, the permission's
     * own error code when denied, and -501 with the stack trace for anything thrown during setup.
     */
    @Override
    public void getLocation(final JSONObject paramters, final IJSHandlerDelegate<JsBridgeResult> delegate) {
        Logan.w("getLocation exec", 35, new String[]{"location"});
        if (context == null) {
            JsBridgeResult result = new JsBridgeResult();
            result.errorCode = -500;
            result.errorMsg = "no context";
            Logan.w("fail callback exec,code = -500,mContext is null", 35, new String[]{"location"});
            //如果context为null直接返回失败
            delegate.failCallback(result);
            return;
        }

        //1、解析参数
        String mode = paramters.optString("mode", null);

        // The branch below always replaces this starting value, and mode picks both the permission
        // scene and isOnce. Example: "instant" or "accurate" gives Locate.continuous with isOnce
        // false, while a missing or unknown mode such as "fast" gives Locate.once with isOnce
        // true.
        String locateScene = "Locate.continuous";
        boolean needAddress = paramters.optBoolean("needAddress", false);
        final boolean isOnce;
        if ("instant".equals(mode)) {
            isOnce = false;
            locateScene = "Locate.continuous";
        } else if ("accurate".equals(mode)) {
            isOnce = false;
            locateScene = "Locate.continuous";
        } else {
            isOnce = true;
            locateScene = "Locate.once";
        }
        // Copied into finals so that the permission callback can use them and name them in its
        // denial message.
        final String permissionId = locateScene;
        final String sceneToken = ((BaseJsHandler) delegate).getSceneToken();
        // 1. 检查定位权限
        TitansPermissionUtil.checkSelfPermission(delegate.getJsHost().getActivity(), permissionId,
                sceneToken, new IRequestPermissionCallback() {
                    @Override
                    public void onResult(boolean hasPermission, int errorCode) {
                        // 2. 判定是否有权限，无则返回错误
                        if (!hasPermission) {
                            JsBridgeResult result = new JsBridgeResult();
                            result.errorCode = errorCode;
                            result.errorMsg = "no permission for location，permissionId=" + permissionId + "，sceneToken=" + sceneToken;
                            Logan.w("fail callback exec,code = " + errorCode + ",permission denied", 35, new String[]{"location"});
                            //如果没有定位权限，直接返回失败
                            delegate.failCallback(result);
                            return;
                        }

                        try {
                            //2.1 定位超时时间
                            final long timeout = paramters.optLong("timeout", 15000L);
                            String locationType = paramters.optString("type", "GCJ02");
                            // Only GCJ02 and WGS84 pass, compared without regard to case and kept
                            // as written, so "wgs84" stays "wgs84" while "BD09" becomes "GCJ02".
                            locationType = "GCJ02".equalsIgnoreCase(locationType) || "WGS84".equalsIgnoreCase(locationType)
                                    ? locationType : "GCJ02";
                            final String finalLocationType = locationType;

                            // When true, the listener is asked to include raw data in its result.
                            boolean containsRawData = paramters.optBoolean("raw", false);

                            //2.3 开始定位
                            LoadConfigImpl loadConfig = new LoadConfigImpl();
                            // Every config value is a string, so needAddress becomes "TRUE" or
                            // "FALSE".
                            loadConfig.set("locationTimeout", String.valueOf(timeout));
                            loadConfig.set("business_id", sceneToken);
                            loadConfig.set("need_address", needAddress ? "TRUE" : "FALSE");

                            LocationLoaderFactory.LoadStrategy loadType;
                            // Splits mode the same way as the scene choice above, so an unknown
                            // mode loads with the normal strategy.
                            if ("instant".equals(mode)) {
                                loadType = LocationLoaderFactory.LoadStrategy.instant;
                            } else if ("accurate".equals(mode)) {
                                loadType = LocationLoaderFactory.LoadStrategy.accurate;
                            } else {
                                loadType = LocationLoaderFactory.LoadStrategy.normal;
                            }

                            MtLocationLoaderWrapper locationLoaderFactory = MtLocationLoaderWrapper.with(delegate.getJsHost().getActivity(), sceneToken, MasterLocatorHolder.getMasterLocator());

                            // A null wrapper ends the request with -500 before any loader is
                            // created or recorded.
                            if (locationLoaderFactory == null) {
                                JsBridgeResult result = new JsBridgeResult();
                                result.errorCode = -500;
                                result.errorMsg = "no loader";
                                Logan.w("fail callback exec,code = -500,locationLoaderFactory is null", 35, new String[]{"location"});
                                //如果locationLoaderFactory为null直接返回失败
                                delegate.failCallback(result);
                                return;
                            }
                            Loader<MtLocation> locationLoader =
                                    locationLoaderFactory.createMtLocationLoader(
                                            delegate.getJsHost().getActivity().getApplicationContext(), loadType, loadConfig);

                            // The loader is recorded before it starts, so stopLocating can stop it
                            // even if no result has arrived yet.
                            loaders.add(locationLoader);
                            WeakReference locationDelegate = new WeakReference(delegate);
                            LocationOnLoadCompleteListener listener = new LocationOnLoadCompleteListener(locationDelegate, finalLocationType, KnbJsPerformer.this, containsRawData, isOnce);
                            // The id is the list size after the add, so with one earlier loader
                            // still listed the new one gets id 2; ids can repeat after loaders
                            // have been removed.
                            locationLoader.registerListener(loaders.size(), listener);
                            Logan.w("startLoading for location sdk", 35, new String[]{"location"});
                            locationLoader.startLoading();
                        } catch (Throwable ex) {
                            JsBridgeResult result = new JsBridgeResult();
                            result.errorCode = -501;
                            result.errorMsg = Log.getStackTraceString(ex);
                            Logan.w("fail callback exec code=" + result.errorCode + ",exception occur： " + result.errorMsg, 35, new String[]{"location"});
                            delegate.failCallback(result);
                        }
                    }
                });
    }

    @Override
    public void stopLocating() {
        // 停止定位的话需要把所有的locationLoader都清除
        Logan.w("stopLocating for location sdk", 35, new String[]{"location"});
        // Walks from the end so that removing by index never shifts an entry not yet visited; each
        // loader is stopped before it is removed, and the list ends empty.
        for (int i = loaders.size() - 1; i >= 0; i--) {
            Loader<MtLocation> loader = loaders.get(i);
            loader.stopLoading();
            loaders.remove(i);
        }
    }

    @Override
    public void getFingerprint(GetFingerprintTitans apiModel, IJSHandlerDelegate<TTFingerprint> delegate) {
        // The delegate is held weakly so a pending fetch does not keep the handler alive; if the
        // handler is gone when the fingerprint arrives, the result is dropped. There is no failure
        // reply, so the page hears back only if the helper calls back.
        final WeakReference fingerprintDelegate = new WeakReference(delegate);

        FingerprintHelper.getInstance().fetchFingerprint(new FingerprintCallback() {
            @Override
            public void onFingerprint(String fingerprint) {
                TTFingerprint result = new TTFingerprint();
                result.fingerprint = fingerprint;

                IJSHandlerDelegate delegate = (IJSHandlerDelegate) fingerprintDelegate.get();
                if (delegate != null) {
                    delegate.successCallback(result);
                }
            }
        });
    }

    @Override
    public void onPerform(int apiName, final JSONObject parameters, final IJSHandlerDelegate<JsBridgeResult> delegate) {

    }

    /**
     * Checks that localIds is a non-empty JSON array of strings, then asks for storage read
     * permission; UploadPermissionCallback either starts the upload or reports the denial, using
     * the same result object.
     */
    @Override
    public void uploadPhoto(UploadPhotoTitans apiModel, IJSHandlerDelegate<TTUploadPhoto> delegate) {
        Logan.w("uploadPhoto exec", 35, new String[]{"uploadPhoto"});
        TTUploadPhoto resultTTUploadPhoto = new TTUploadPhoto();
        // Set before any check, so every failure reply carries an empty photo array instead of
        // null.
        resultTTUploadPhoto.ret = new TTPhotoInfo[] {};
        if (apiModel == null || TextUtils.isEmpty(apiModel.localIds)) {
            // 没有传localID，直接返回错误。
            Logan.w("fail callback exec,localIds miss", 35, new String[]{"uploadPhoto"});
            resultTTUploadPhoto.errorMsg = "data is null or localIds is empty.";
            delegate.failCallback(resultTTUploadPhoto);
            return;
        }

        List<String> uploadPhotos = null;
        try {
            // Parse errors are swallowed and leave the list null, so malformed text and an empty
            // array end in the same failure below; "[]" and "abc" both fail, while "[\"a\"]" goes
            // on to the permission check.
            uploadPhotos = new Gson().fromJson(apiModel.localIds, new StringListTypeToken().getType());
        } catch (Exception ignored) {
        }
        if (uploadPhotos == null || uploadPhotos.isEmpty()) {
            // JSON解析错误，返回错误
            Logan.w("fail callback exec,localIds parse fail", 35, new String[]{"uploadPhoto"});
            resultTTUploadPhoto.errorMsg = "localIds is empty.";
            delegate.failCallback(resultTTUploadPhoto);
            return;
        }

        String sceneToken = ((BaseJsHandler) delegate).getSceneToken();
        TitansPermissionUtil.checkSelfPermission(delegate.getJsHost().getActivity(), "Storage.read",
                sceneToken, new UploadPermissionCallback(resultTTUploadPhoto, delegate, uploadPhotos));
    }

    // user center sdk部分 开始
    public void collectUserInfo(final UserInfoCallback callback) {
        // Builds the info in two stages: account fields come now from the user center, and the
        // one-id comes later through OneIdCallback, which alone passes the finished info to the
        // callback. With nobody signed in, userId is the "-1" marker that LoginCallback tests for.
        UserCenter userCenter = CommonUtils2.getUserCenter();
        final MTUserInfo ttUserInfo = UserInfoProvider.getUserInfo();
        if (userCenter == null || userCenter.getUser() == null) {
            ttUserInfo.userId = "-1";
            ttUserInfo.errorMsg = "user not login.";
        } else {
            ttUserInfo.userId = String.valueOf(userCenter.getUser().id);
            ttUserInfo.token = userCenter.getUser().token;
            // isNewUser is true only when newreg equals 1; any other value gives false.
            ttUserInfo.isNewUser = userCenter.getUser().newreg == 1;
            ttUserInfo.phoneNumber = userCenter.getUser().mobile;
            ttUserInfo.hasPassword = userCenter.getUser().hasPassword;
            ttUserInfo.avatarURL = userCenter.getUser().avatarurl;
            ttUserInfo.userName = userCenter.getUser().username;
            ttUserInfo.email = userCenter.getUser().email;
        }

        ttUserInfo.type = "mt";
        // uuid and unionId both take the platform uuid; the one-id is stored separately in
        // unionIdV2 later.
        ttUserInfo.uuid = PlatformInfo.getInstance().getUuid();
        ttUserInfo.unionId = PlatformInfo.getInstance().getUuid();

        final OneIdHandler oneIdHandler = OneIdHandler.getInstance(context.getApplicationContext());
        // The callback runs only when OneIdCallback.call fires, so the caller's reply waits on the
        // one-id.
        oneIdHandler.getOneId(new OneIdCallback(ttUserInfo, callback, oneIdHandler));
    }

    public interface UserInfoCallback {
        void onUserInfo(MTUserInfo mtUserInfo);
    }

    @Override
    public void login(final IJSHandlerDelegate<TTResult> delegate) {
        Logan.w("login exec", 35, new String[]{"login"});

        collectUserInfo(new LoginCallback(this, delegate));
    }

    @Override
    public void logout(IJSHandlerDelegate<TTResult> delegate) {
        Logan.w("logout exec", 35, new String[]{"login"});

        // Asks the user center to log out, passing this page's URL and the app's package name;
        // LogoutCallback sends the success when the user center reports it. The success log line
        // is written when the request is made, not when it completes. Without a user center, the
        // reply is failure -101.
        UserCenter userCenter = CommonUtils2.getUserCenter();
        if (userCenter != null) {
            LogoutInfo.KNBData data = new LogoutInfo.KNBData(((BaseJsHandler) delegate).jsHost().getUrl());
            String appKey = AppUtil.getPackageName(context);
            LogoutInfo logoutInfo = new LogoutInfo(appKey, data, null);
            userCenter.negativeLogout(logoutInfo, new LogoutCallback(delegate));
            Logan.w("logout,success callback exec", 35, new String[]{"login"});
        } else {
            TTResult result = new TTResult();
            result.errorCode = -101;
            result.errorMsg = "userCenter is null";
            Logan.w("logout,fail callback exec,user center is null", 35, new String[]{"login"});
            delegate.failCallback(result);
        }

    }

    @Override
    public void onActivityResult(String callbackID, int requestCode, int resultCode, Intent data, IJSHandlerDelegate<? extends TTResult> delegate) {
    }

    /**
     * A null argument skips only the stop; removing a loader that is not in the list leaves the
     * list unchanged.
     */
    public void removeLoader(Loader<MtLocation> loader) {
        if (loader != null) {
            loader.stopLoading();
        }
        loaders.remove(loader);
    }
    // user center sdk部分 结束
}
