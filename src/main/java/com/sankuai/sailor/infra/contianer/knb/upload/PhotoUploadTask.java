/*
 * Uploads a list of local images for a JS bridge call and reports one combined result to the JS
 * handler delegate. startUpload checks its input, reads upload parameters from the call's argsJson
 * and asks the config helper's loadAudioTemplate for a channel. For VENUS or HUAWEI_OBS it starts
 * one uploader per path, and all of them share a fresh result list and error buffer. The matching
 * callback class calls notifyResult once every path has reported. notifyResult picks
 * channel-specific metric names, then calls the delegate's success or fail callback depending on
 * whether photo.errorMsg is empty.
 */
package com.sankuai.sailor.infra.contianer.knb.upload;

import com.sankuai.sailor.baseadapter.extension.courier.monitor.CourierMonitor;
import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.dianping.base.push.pushservice.PushLogger;
import com.dianping.codelog.Utils.SailorUtils;
import com.dianping.networklog.Logan;
import com.dianping.titans.js.IJSHandlerDelegate;
import com.dianping.titans.js.JsBean;
import com.dianping.titansmodel.TTPhotoInfo;
import com.dianping.titansmodel.TTUploadPhoto;
import com.sankuai.sailor.baseadapter.extension.courier.netstatus.ConnectivityHelper;
import com.sankuai.sailor.infra.base.uploadImage.huaweiCloud.HuaweiImageUploader;
import com.sankuai.sailor.infra.base.venus.VenusUploader;
import com.sankuai.sailor.infra.commons.diagnose.NetDiagnose;
import com.sankuai.sailor.infra.provider.ProviderRegistry;
import com.sankuai.sailor.infra.provider.ServiceProvider;
import com.rallavik.android.i18n.I18nFacade;
import com.rallavik.android.i18n.client.TextPackageManager;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public final class PhotoUploadTask {

    /**
     * If the delegate is gone by the time notifyResult runs, the outcome is only logged and then
     * dropped.
     */
    public final WeakReference<IJSHandlerDelegate<TTUploadPhoto>> delegateRef;
    public final JsBean jsBean;
    /**
     * Result object that the upload callbacks fill in (ret and errorMsg) before it is handed to
     * the delegate.
     */
    public final TTUploadPhoto photo;
    /**
     * Its size is the completion target that the callbacks compare their shared result count
     * against.
     */
    public final List<String> imagePaths;

    public final TextPackageManager i18nClient;

    /**
     * Set at construction and set again in startUpload, so the reported upload time runs from the
     * start of the upload to the success notification.
     */
    public long startTime;

    public PhotoUploadTask(List<String> imagePaths, JsBean jsBean, TTUploadPhoto photo, IJSHandlerDelegate<TTUploadPhoto> delegate) {
        startTime = System.currentTimeMillis();

        // Built from the project and namespace ids in the i18n config and used to turn the
        // "cart_system_error" key into user-facing error text.
        this.i18nClient = I18nFacade.getProductClient(ServiceProvider.getI18nConfig().projectId, ServiceProvider.getI18nConfig().namespaceId);
        this.photo = photo;
        this.jsBean = jsBean;
        this.imagePaths = imagePaths;
        this.delegateRef = new WeakReference<>(delegate);
    }

    /**
     * type is null when startUpload rejects its input; null and any value other than HUAWEI_OBS
     * select the non-OBS metric names.
     */
    public final void notifyResult(TTUploadPhoto photo, UploadChannel type) {
        IJSHandlerDelegate<TTUploadPhoto> delegate = delegateRef.get();
        if (delegate == null) { // 此处使用弱引用，防止内存泄漏
            Logan.w("delegate recycled", 35, new String[]{"uploadPhoto"});
            return;
        }
        String imageUploadSuccess;
        String imageUploadFailure;
        String imageUploadTime;
        String imageUploadSuccessTime;
        if (UploadChannel.HUAWEI_OBS.equals(type)) {
            imageUploadSuccess = "obs_imageUploadSuccess";
            imageUploadFailure = "obs_imageUploadFailure";
            imageUploadTime = "obs_imageUploadTime";
            imageUploadSuccessTime = "obs_imageUploadSuccessTime";
        } else {
            imageUploadSuccess = "imageUploadSuccess";
            imageUploadFailure = "imageUploadFailure";
            imageUploadTime = "venus_imageUploadTime";
            imageUploadSuccessTime = "imageUploadSuccessTime";
        }
        SailorUtils.logWarnWithTagCopy("uploadPhoto", "uploadPhoto=" + photo.writeToJSON());

        // A null or empty errorMsg counts as success; the callbacks leave it empty when no image
        // reported an error.
        if (TextUtils.isEmpty(photo.errorMsg)) {
            delegate.successCallback(photo);  // 上传网络图片成功
            CourierMonitor.getInstance().reportEvent(imageUploadSuccess);

            // Elapsed milliseconds since startTime: for example, a startTime of 1000 and a current
            // time of 3500 give useTime "2500", which is sent both as a tag and as a value metric.
            long interval = System.currentTimeMillis() - this.startTime;
            ConnectivityHelper netStatusManager = ConnectivityHelper.getInstance();
            Context context = PushLogger.getContext();
            int networkStatus = netStatusManager.getNetworkType3(context);
            Logan.w("success callback exec interval=" + interval
                + " networkStatus=" + networkStatus, 35, new String[]{"uploadPhoto"});
            Map<String, String> params = new HashMap<>();
            params.put("useTime", String.valueOf(interval));
            params.put("networkStatus", "" + networkStatus);
            CourierMonitor.getInstance().reportTags(imageUploadSuccessTime, params);
            CourierMonitor.getInstance().reportValue(imageUploadTime, interval, params);

        } else {
            Logan.w("fail callback exec", 35, new String[]{"uploadPhoto"});

            delegate.failCallback(photo); // 上传网络图片失败
            CourierMonitor.getInstance().reportEvent(imageUploadFailure);

            // Failures also start a network diagnosis with the context obtained from PushLogger.
            NetDiagnose.getInstance().onException(PushLogger.getContext());
        }
    }

    public final void startUpload() {
        Logan.w("doInBackground exec", 35, new String[]{"uploadPhoto"});
        // A missing jsBean or an empty path list fails at once with the translated error, and the
        // null channel selects the non-OBS metric names.
        if (this.jsBean == null || this.imagePaths == null || this.imagePaths.isEmpty()) {
            this.photo.errorMsg = i18nClient.translate("cart_system_error");
            notifyResult(photo, null);
            SailorUtils.logWarnWithTagCopy("KNBVenusUploadTask", "path is empty");
            return;
        }

        this.startTime = System.currentTimeMillis();
        final String signatureUrl = jsBean.argsJson.optString("signatureURL");
        final String bucket = jsBean.argsJson.optString("bucket");
        final String clientId = jsBean.argsJson.optString("clientId");
        final String sceneToken = jsBean.argsJson.optString("sceneToken");

        // The callback decides the channel; the token it supplies is used only by the VENUS
        // branch.
        ProviderRegistry.getInstance().getConfigHelper().loadAudioTemplate(bucket, new KnbUploadCallback() {
            @Override
            public final void onResult(UploadChannel channelType, @Nullable String token) {
                if (channelType == UploadChannel.VENUS) {
                    // 如果获取不到token则用bucket替代
                    token = TextUtils.isEmpty(token) ? bucket : token;

                    StringBuilder errMsg = new StringBuilder();
                    LinkedList<TTPhotoInfo> results = new LinkedList<>();
                    // Each path gets its own uploader, but all of them share results and errMsg,
                    // so exactly the callback that brings the count to imagePaths.size() sends the
                    // notification.
                    for (String path : imagePaths) {
                        new VenusUploader(clientId, path, signatureUrl, token, sceneToken).upload(new VenusUploadCallback(PhotoUploadTask.this, results, errMsg));
                    }
                } else if (UploadChannel.HUAWEI_OBS == channelType) {
                    StringBuilder errMsg = new StringBuilder();
                    LinkedList<TTPhotoInfo> results = new LinkedList<>();
                    // Same fan-out as the VENUS branch, with a new HuaweiImageUploader for each
                    // path.
                    for (String path : imagePaths) {
                        HuaweiImageUploader uploader = new HuaweiImageUploader();
                        uploader.uploadImage(path, new HuaweiUploadCallback(PhotoUploadTask.this, results, errMsg));
                    }
                } else {
                    // Any other channel, including null, fails the whole request at once and
                    // passes that channel to notifyResult.
                    photo.errorMsg = i18nClient.translate("cart_system_error");
                    notifyResult(photo, channelType);
                    SailorUtils.logWarnWithTagCopy("KNBVenusUploadTask", "storageType is invalid");
                    return;
                }
            }
        });
    }

}
