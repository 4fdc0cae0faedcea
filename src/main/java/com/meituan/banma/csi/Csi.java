/*
 * A static facade that sends each call from callers in the app to one of several service
 * interfaces. Most methods read that interface's static sInstance field when they are called and
 * forward their arguments unchanged, returning whatever the implementation returns or throws.
 * Three entry points hand a request or protocol string to CsiManager for generic dispatch. Many
 * callbacks are passed through CsiUtils.wrapUiCallback before forwarding, while others go to the
 * service untouched. The class keeps no state of its own, so the result of each call depends only
 * on which implementation is assigned to the matching sInstance at that moment.
 */
package com.meituan.banma.csi;

import android.app.Activity;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.meituan.banma.base.common.log.LogUtils;
import com.meituan.banma.bizcommon.waybill.WaybillBean;
import com.meituan.banma.csi.annotation.CsiMethod;
import com.meituan.banma.csi.base.Action1;
import com.meituan.banma.csi.base.Callback;
import com.meituan.banma.csi.base.CsiActivityManager;
import com.meituan.banma.csi.base.CsiError;
import com.meituan.banma.csi.base.CsiManager;
import com.meituan.banma.csi.base.CsiRequest;
import com.meituan.banma.csi.bean.AudioData;
import com.meituan.banma.csi.bean.BatteryInfo;
import com.meituan.banma.csi.bean.BleScanInfo;
import com.meituan.banma.csi.bean.ChooseImageInfo;
import com.meituan.banma.csi.bean.ChooseVideoInfo;
import com.meituan.banma.csi.bean.ClipboardData;
import com.meituan.banma.csi.bean.CompressImageData;
import com.meituan.banma.csi.bean.CsiLocation;
import com.meituan.banma.csi.bean.DownloadInfo;
import com.meituan.banma.csi.bean.FileInfo;
import com.meituan.banma.csi.bean.FlowDegradedConfig;
import com.meituan.banma.csi.bean.ImageInfo;
import com.meituan.banma.csi.bean.MrnPageInfoBean;
import com.meituan.banma.csi.bean.ResidentSettingData;
import com.meituan.banma.csi.bean.RouterResult;
import com.meituan.banma.csi.bean.SavedFileInfo;
import com.meituan.banma.csi.bean.SelectedVoiceNameInfo;
import com.meituan.banma.csi.bean.SnapShotResult;
import com.meituan.banma.csi.bean.StorageInfo;
import com.meituan.banma.csi.bean.VoiceInfo;
import com.meituan.banma.csi.bean.VoiceRecordStatusItem;
import com.meituan.banma.csi.bean.WaterMaskImageData;
import com.meituan.banma.csi.bean.WifiScanInfo;
import com.meituan.banma.csi.bean.WorkModeData;
import com.meituan.banma.csi.bean.YodaVerifyBean;
import com.meituan.banma.csi.bean.args.CanvasToTempFilePathArgs;
import com.meituan.banma.csi.bean.args.TakeSnapshotArgs;
import com.meituan.banma.csi.service.basic.IContainer;
import com.meituan.banma.csi.service.basic.IDevice;
import com.meituan.banma.csi.service.basic.IFile;
import com.meituan.banma.csi.service.basic.ILbs;
import com.meituan.banma.csi.service.basic.IMedia;
import com.meituan.banma.csi.service.basic.INetwork;
import com.meituan.banma.csi.service.basic.IPermission;
import com.meituan.banma.csi.service.basic.IRouter;
import com.meituan.banma.csi.service.basic.IShare;
import com.meituan.banma.csi.service.basic.IStorage;
import com.meituan.banma.csi.service.basic.IVoice;
import com.meituan.banma.csi.service.business.ICommon;
import com.meituan.banma.csi.service.business.IContact;
import com.meituan.banma.csi.service.business.IIm;
import com.meituan.banma.csi.service.business.IMap;
import com.meituan.banma.csi.service.business.IMutualCommon;
import com.meituan.banma.csi.service.business.IUser;
import com.meituan.banma.csi.service.business.IWaybill;
import com.meituan.banma.csi.utils.CsiUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Every member is static, so callers never create an instance. Each call is resolved against the
 * current sInstance of the interface it targets rather than against a reference captured earlier.
 */
public class Csi {
    /**
     * Log tag, used here only by the null-returning getWaybillData overload when the lookup
     * throws.
     */
    public static final String TAG = "Csi";

    /**
     * Generic entry point: the request goes to CsiManager unchanged. This method does not check T
     * against the real result type, so a mismatched callback only fails inside the callback. The
     * callback may be null according to its annotation.
     */
    public static <T> void invoke(@NonNull CsiRequest request, @Nullable Callback<T> callback) {
        CsiManager.invoke(request, callback);
    }

    /**
     * Protocol-string form of dispatch; the result always comes back as a String, whatever the
     * protocol returns.
     */
    public static void invokeByProtocol(@NonNull String protocol, @NonNull Callback<String> callback) {
        CsiManager.invokeByProtocol(protocol, callback);
    }

    /**
     * Same String-result dispatch as the protocol overload above, but it starts from an already
     * built CsiRequest instead of raw protocol text.
     */
    public static void invokeByProtocol(@NonNull CsiRequest request, @NonNull Callback<String> callback) {
        CsiManager.invokeByProtocol(request, callback);
    }

    //region 基础模块
    //*用户信息模块*//
    public static boolean isLogin() {
        // The login check is answered entirely by the IUser implementation; nothing is cached
        // here.
        return IUser.sInstance.isLogin();

    }

    public static String getRiderId() {
        return IUser.sInstance.getRiderId();
    }

    @Nullable
    public static String getRiderMobile() {
        return IUser.sInstance.getRiderMobile();
    }

    /**
     * 设置常驻信息
     *
     * @param residentAddress  常驻信息
     * @param residentLatitude 纬度
     * @param residentLongitude    经度
     */
    public static void setResidentData(String residentAddress, double residentLatitude, double residentLongitude) {
        // Latitude comes before longitude and both are plain doubles, so passing them the other
        // way round still compiles and stores the wrong point.
        IUser.sInstance.setResidentData(residentAddress, residentLatitude, residentLongitude);
    }

    public static void setResidentRadius(int radius) {
        IUser.sInstance.setResidentRadius(radius);
    }

    /**
     * 获取常驻配置
     * @return 返回数据，没有则空
     */
    @Nullable
    public static ResidentSettingData getResidentData() {
        // May return null, as the annotation says, so callers must check before reading fields.
        return IUser.sInstance.getResidentData();
    }


    public static void setCityName(String cityName) {
        IUser.sInstance.setCityName(cityName);
    }

    public static String getCityName() {
        return IUser.sInstance.getCityName();
    }

    public static void setCityId(int cityId) {
        IUser.sInstance.setCityId(cityId);
    }

    public static int getCityId() {
        // Paired with setCityId above; both go to the same IUser instance, so what this returns
        // depends on how that implementation stores the value.
        return IUser.sInstance.getCityId();
    }

    public static int getAuthStatus() {
        return IUser.sInstance.getAuthStatus();
    }

    public static int getWorkStatus() {
        return IUser.sInstance.getWorkStatus();
    }


    /**
     * Any CsiError from the implementation reaches the caller unchanged; no local catch or
     * logging.
     */
    public static void updateWorkStatus(int workStatus) throws CsiError {
        IUser.sInstance.updateWorkStatus(workStatus);
    }

    public static void updateAutoOnlineSwitch(boolean isAutoOnlineOn, Callback callback) {
        // The callback is raw and forwarded as is, without wrapUiCallback, unlike share or
        // getFileInfo.
        IUser.sInstance.updateAutoOnlineSwitch(isAutoOnlineOn, callback);
    }

    @Nullable
    public static WorkModeData getWorkModeData() {
        // Nullable per annotation; callers should handle absent work-mode data.
        return IUser.sInstance.getWorkModeData();
    }


    public static void logout(int type) {
        IUser.sInstance.logout(type);
    }

    public static boolean isPureNewRider() {
        return IUser.sInstance.isPureNewRider();
    }

    //*容器信息模块*//
    public static void showProgressDialog(String message) {
        // Convenience overload: the dialog cannot be cancelled because canCancel is fixed to
        // false.
        showProgressDialog(message, false);
    }

    public static void showProgressDialog(String message, boolean canCancel) {
        IContainer.sInstance.showProgressDialog(message, canCancel);
    }

    public static void dismissProgressDialog() {
        IContainer.sInstance.dismissProgressDialog();
    }

    @Nullable
    public static Activity getCurActivity() {
        // Unlike the other container methods, this one asks CsiActivityManager directly instead of
        // IContainer, and it may return null when no activity is tracked.
        return CsiActivityManager.getInstance().getCurActivity();
    }

    @Nullable
    public static Activity getAvailableActivityForDialog() {
        // Also served by CsiActivityManager; nullable, so check before showing a dialog on the
        // result.
        return CsiActivityManager.getInstance().getAvailableActivityForDialog();
    }

    @Nullable
    public static MrnPageInfoBean getCurMrnPageInfo() {
        return IContainer.sInstance.getCurMrnPageInfo();
    }

    @Nullable
    public static String getCurH5PageInfo() {
        // Although it sits with the container methods, H5 page info comes from ICommon, not
        // IContainer.
        return ICommon.sInstance.getCurH5PageInfo();
    }

    public static void postEvent(@NonNull String event, @Nullable String params) {
        // The event name is required, but params may be null according to the annotations; both
        // are forwarded as given.
        IContainer.sInstance.postEvent(event, params);
    }

    //*文件模块*//
    public static void getFileInfo(String filePath, String digestAlgorithm, Callback<FileInfo> callback) {
        // The callback is wrapped with CsiUtils.wrapUiCallback before it reaches IFile.
        IFile.sInstance.getFileInfo(filePath, digestAlgorithm, CsiUtils.wrapUiCallback(callback));
    }

    //*媒体模块*//
    public static void chooseImage(String compressed, String maxDuration, String openloc, Callback<ChooseImageInfo> callback) {
        // All three options are Strings here and the callback goes unwrapped, unlike the wrapped
        // media calls further down.
        IMedia.sInstance.chooseImage(compressed, maxDuration, openloc, callback);
    }

    public static void chooseVideo(String camera, int maxDuration, int openloc, String compressed, int selectMode, Callback<ChooseVideoInfo> callback) {
        // Note the mixed types: maxDuration and openloc are ints here but Strings in chooseImage,
        // so the two cannot share argument values directly.
        IMedia.sInstance.chooseVideo(camera, maxDuration, openloc, compressed, selectMode, callback);
    }

    //*分享模块*//
    public static void share(int platformMask, String imageSharePath, String shareUrl, String shareTitle, String shareDescription,
                             Callback callback) {
        // Raw Callback, wrapped before forwarding; the five positional values keep the order
        // platformMask, image path, URL, title, description.
        IShare.sInstance.share(platformMask, imageSharePath, shareUrl, shareTitle, shareDescription, CsiUtils.wrapUiCallback(callback));
    }

    //*路由模块*//
    public static void scanQRCode(String resultType, boolean allowFromAlbum, Callback<String> callback) {
        // Callback forwarded unwrapped to IRouter.
        IRouter.sInstance.scanQRCode(resultType, allowFromAlbum, callback);
    }

    public static void open(String url, boolean closeCurPage, Callback<RouterResult> callback) {
        // closeCurPage is passed through as given; the RouterResult callback is not wrapped.
        IRouter.sInstance.open(url, closeCurPage, callback);
    }

    public static void reLaunch(String url) {
        IRouter.sInstance.reLaunch(url);
    }

    //*权限模块*//
    public static int checkPermission(@NonNull String permission, String extra) {
        // Returns the implementation's integer result code directly; no mapping to boolean is done
        // here.
        return IPermission.sInstance.checkPermission(permission, extra);
    }

    public static void requestPermission(@NonNull String permission, String extra, final Action1<Integer> onSuccess) {
        // Adapts the Callback expected by IPermission to the caller's Action1. onSuccess is final
        // so the anonymous class can capture it, and the result code, which may be null, is
        // forwarded as is.
        IPermission.sInstance.requestPermission(permission, extra, new Callback<Integer>() {
            @Override
            public void onSuccess(@Nullable Integer permissionResultCode) {
                onSuccess.call(permissionResultCode);
            }

            @Override
            public void onFail(CsiError e) {

            }
        });
    }

    @Deprecated
    public static boolean checkSelfPermission(String permission) throws CsiError {
        // Deprecated boolean form; throws CsiError instead of returning a code like
        // checkPermission.
        return IPermission.sInstance.checkSelfPermission(permission);
    }

    @Deprecated
    public static void requestPermissions(String permission, Callback callback) {
        // Deprecated plural form; unlike requestPermission it takes a raw Callback and wraps it.
        IPermission.sInstance.requestPermissions(permission, CsiUtils.wrapUiCallback(callback));
    }


    //*任务模块*//
    public static void refreshWaybillListByType(int type) throws CsiError {
        // Waybill refresh calls throw CsiError straight through to the caller.
        IWaybill.sInstance.refreshWaybillListByType(type);
    }

    public static void refreshWaybillListById(String waybillIds) throws CsiError {
        IWaybill.sInstance.refreshWaybillListById(waybillIds);
    }

    public static void refreshWaybillDetail(String waybillId) throws CsiError {
        IWaybill.sInstance.refreshWaybillDetail(waybillId);
    }

    /**
     * 展示运单列表
     *
     * @param position 列表位置
     */
    public static void displayWaybillListByType(int position) throws CsiError {
        // Routed to ICommon although it is grouped with the waybill methods.
        ICommon.sInstance.displayWaybillListByType(position);
    }

    @Nullable
    public static WaybillBean getWaybillData(long waybillId) {
        // A numeric id is turned into text first, for example 123L becomes "123", then looked up
        // through the String overload, so it also returns null on error.
        return getWaybillData(String.valueOf(waybillId));
    }

    @Nullable
    public static WaybillBean getWaybillData(String waybillId) {
        // Starts as null so the method can return null when the lookup below throws.
        WaybillBean bean = null;
        try {
            // Always asks for type 0 from the throwing overload.
            bean = getWaybillData(waybillId, 0);
        } catch (CsiError e) {
            // A CsiError is only logged at debug level with the id, and null is returned. A null
            // result here can therefore mean either an error or a null bean from the service.
            LogUtils.d(TAG, "getWaybillData fail! waybillId=" + waybillId);
        }
        return bean;
    }

    /**
     * Throwing variant: the caller chooses type and must handle CsiError itself.
     */
    public static WaybillBean getWaybillData(String waybillId, int type) throws CsiError {
        return IWaybill.sInstance.getWaybillData(waybillId, type);
    }

    public static void takePhotoExtensionFinish(String waybillId, String takeMealCode, int pickUpTime, Callback callback) throws CsiError {
        // Can throw CsiError synchronously and also report through the wrapped callback, so
        // callers need both paths.
        IWaybill.sInstance.takePhotoExtensionFinish(waybillId, takeMealCode, pickUpTime, CsiUtils.wrapUiCallback(callback));
    }

    public static int getUnFinishedWaybillNum() {
        // Count is read from IWaybill each time; nothing is cached here.
        return IWaybill.sInstance.getUnFinishedWaybillNum();
    }

    public static void openWaybillDetailPage(String waybillId, boolean isCanPickUp, int medalStyle) throws CsiError {
        IWaybill.sInstance.openWaybillDetailPage(waybillId, isCanPickUp, medalStyle);
    }

    public static boolean checkCallEvent(String waybillId, int delayTime) throws CsiError {
        // Returns the implementation's boolean verdict; delayTime is forwarded without any check.
        return IWaybill.sInstance.checkCallEvent(waybillId, delayTime);
    }

    public static void recordCallEvent(String waybillId, int operation, String number) throws CsiError {
        IWaybill.sInstance.recordCallEvent(waybillId, operation, number);
    }

    public static void arrivePoi(String waybillId) throws CsiError {
        IWaybill.sInstance.arrivePoi(waybillId);
    }

    public static void refuseWaybill(String waybillId) throws CsiError {
        IWaybill.sInstance.refuseWaybill(waybillId);
    }

    /**
     * 抢单操作
     *
     * @param waybillIds   运单Ids
     * @param distribution 分配时间
     */
    public static void grabWaybill(String waybillIds, int distribution) throws CsiError {
        // grab, confirm and deliver share the same signature: a waybillIds string plus
        // distribution, passed unchanged.
        IWaybill.sInstance.grabWaybill(waybillIds, distribution);
    }

    /**
     * 确定运单操作
     *
     * @param waybillIds   运单Ids
     * @param distribution 分配时间
     */
    public static void confirmWaybill(String waybillIds, int distribution) throws CsiError {
        IWaybill.sInstance.confirmWaybill(waybillIds, distribution);
    }

    /**
     * 配送完成操作
     *
     * @param waybillIds   运单Ids
     * @param distribution 分配时间
     */
    public static void deliverWaybill(String waybillIds, int distribution) throws CsiError {
        IWaybill.sInstance.deliverWaybill(waybillIds, distribution);
    }

    public static void cancelWaybill(String waybillId, int cancelRole, String cancelReason, String cancelTime) throws CsiError {
        // The cancel time is a String here, not a number, and is forwarded without parsing.
        IWaybill.sInstance.cancelWaybill(waybillId, cancelRole, cancelReason, cancelTime);
    }

    public static void fetchWaybill(String waybillId) throws CsiError {
        IWaybill.sInstance.fetchWaybill(waybillId);
    }

    public static int getImUnreadCount(String type) throws CsiError {
        // Unread IM count comes from IIm and may throw CsiError for the given type.
        return IIm.sInstance.getImUnreadCount(type);
    }

    public static void clearImCache(int uid) {
        IIm.sInstance.clearImCache(uid);
    }

    public static void callPhone(String phoneNum) throws CsiError {
        IContact.sInstance.callPhone(phoneNum);
    }

    public static void getPrivacyPhone(String vendorOrderId, String clueId, boolean superDial, String phone, boolean onlyPrivate, int type, boolean onlyCache, boolean isSwitchRiderChecked, Callback<String> callback) {
        // Many positional booleans of the same type; swapping any two still compiles, so keep the
        // argument order exactly. The callback is wrapped.
        IContact.sInstance.getPrivacyPhone(vendorOrderId, clueId, superDial, phone, onlyPrivate, type, onlyCache, isSwitchRiderChecked, CsiUtils.wrapUiCallback(callback));
    }

    public static String getPrivacyPhoneCache(String vendorOrderId, String clueId, int type) throws CsiError {
        // Synchronous cache read matching getPrivacyPhone; may throw CsiError.
        return IContact.sInstance.getPrivacyPhoneCache(vendorOrderId, clueId, type);
    }


    public static void startYodaVerify(String yodaUrl, String title, Callback<YodaVerifyBean> callback) {
        // The verification result is delivered through a wrapped callback.
        IMutualCommon.sInstance.startYodaVerify(yodaUrl, title, CsiUtils.wrapUiCallback(callback));
    }

    public static long getSyncTimeMillis() {
        // Both sync-time values come from IMutualCommon; this class does no clock arithmetic.
        return IMutualCommon.sInstance.getSyncTimeMillis();
    }

    public static long getSyncOffsetMillis() {
        return IMutualCommon.sInstance.getSyncOffsetMillis();
    }

    public static String decrypt(String data, int type) throws CsiError {
        // Decryption is done by IMutualCommon according to type; failures arrive as CsiError.
        return IMutualCommon.sInstance.decrypt(data, type);
    }

    public static FlowDegradedConfig isFlowDegrade(@NonNull String key) {
        // Despite the boolean-sounding name, the result is a FlowDegradedConfig object, not a
        // boolean.
        return IMutualCommon.sInstance.isFlowDegrade(key);
    }

    public static void report2DaBai(@NonNull String eventId, @Nullable Map<String, Object> mapData) {
        // Short form that fixes sampleRate to 0 and delegates to the three-argument overload.
        report2DaBai(eventId, mapData, 0);
    }

    public static void report2DaBai(@NonNull String eventId, @Nullable Map<String, Object> mapData, long sampleRate) {
        IMutualCommon.sInstance.report2DaBai(eventId, mapData, sampleRate);
    }

    public static void uploadImageOffline(Map<String, String> mapParams, Map<String, String> mapParamsUrl, String url, Map<String, String> mapHeader,
                                          long protocolTimeout, long retryInterval) {
        // Offline upload is fire-and-forget from here: no callback and no return value.
        IMutualCommon.sInstance.uploadImageOffline(mapParams, mapParamsUrl, url, mapHeader, protocolTimeout, retryInterval);
    }
    //endregion

    //region 设备模块
    public static boolean vibrate(String type, long after) {
        // Returns the implementation's boolean; type and delay are forwarded unchanged.
        return IDevice.sInstance.vibrate(type, after);
    }

    @CsiMethod
    public static void setClipboardData(String content, String contentSendToBack, String contentType, Callback callback) {
        IDevice.sInstance.setClipboardData(content, contentSendToBack, contentType, CsiUtils.wrapUiCallback(callback));
    }

    public static ClipboardData getClipboardData(String contentType) {
        // Synchronous read filtered by contentType; the returned ClipboardData comes straight from
        // IDevice.
        return IDevice.sInstance.getClipboardData(contentType);
    }

    public static void getWifiScanInfo(String requester, boolean allowCache, int ttl, Callback<WifiScanInfo> callback) {
        // Callback forwarded unwrapped; the cache flag and ttl go to IDevice without checks.
        IDevice.sInstance.getWifiScanInfo(requester, allowCache, ttl, callback);
    }

    public static void getBleScanInfo(String trigger, int duration, int deviceLimit, Callback<BleScanInfo> callback) {
        // Like the Wi-Fi scan above, the BLE result is delivered without wrapUiCallback.
        IDevice.sInstance.getBleScanInfo(trigger, duration, deviceLimit, callback);
    }

    public static double getScreenBrightness() {
        // The getter returns a double while the setter below takes a float, so round trips widen
        // or narrow the value.
        return IDevice.sInstance.getScreenBrightness();
    }

    public static void setScreenBrightness(float contentSendToBack) {
        IDevice.sInstance.setScreenBrightness(contentSendToBack);
    }

    public static void setKeepScreenOn(boolean keepScreenOn) {
        // Forwarded as is to IDevice.
        IDevice.sInstance.setKeepScreenOn(keepScreenOn);
    }

    public static void startDeviceMotionListening(String interval) throws CsiError {
        // Starting may throw CsiError for the given interval; pair each start with
        // stopDeviceMotionListening, which does not throw.
        IDevice.sInstance.startDeviceMotionListening(interval);
    }

    public static void stopDeviceMotionListening() {
        IDevice.sInstance.stopDeviceMotionListening();
    }

    public static BatteryInfo getBatteryInfo() {
        return IDevice.sInstance.getBatteryInfo();
    }

    //endregion

    //region 本地存储模块
    public static StorageInfo getStorageInfo() {
        // Storage info is read from IStorage each time.
        return IStorage.sInstance.getStorageInfo();
    }

    public static void setStorage(String key, Object data, boolean ifEnc) {
        // The data is an untyped Object and the encryption flag is set per write; callers should
        // read back with a matching type.
        IStorage.sInstance.setStorage(key, data, ifEnc);
    }

    public static Object getStorage(String key, String type) {
        // Returns Object, so callers must cast according to the type string they pass.
        return IStorage.sInstance.getStorage(key, type);
    }

    public static void removeStorage(String key) {
        IStorage.sInstance.removeStorage(key);
    }

    //endregion

    //region 媒体模块

    /**
     * 获取媒体文件信息
     *
     * @param filePath 媒体资源路径
     * @param callback 回调
     */
    public static void getImageInfo(String filePath, Callback<ImageInfo> callback) {
        // Image info is delivered through a wrapped callback.
        IMedia.sInstance.getImageInfo(filePath, CsiUtils.wrapUiCallback(callback));
    }

    /**
     * 压缩图片数据
     *
     * @param localId      图片源文件
     * @param compressRate 图片压缩率
     * @param callback     压缩图片结果
     */
    public static void compressImage(String localId, int compressRate, Callback<CompressImageData> callback) {
        // compressRate goes to IMedia unchecked; any range limits are enforced there, not here.
        IMedia.sInstance.compressImage(localId, compressRate, CsiUtils.wrapUiCallback(callback));
    }

    /**
     * 开始录制音频
     *
     * @param paramJson 音频格式信息
     * @param callback  录制结果
     */
    public static void startRecord(String paramJson, Callback<AudioData> callback) {
        // Starts recording; the finished result is obtained through stopRecord, whose raw callback
        // is also wrapped.
        IMedia.sInstance.startRecord(paramJson, CsiUtils.wrapUiCallback(callback));
    }

    /**
     * 结束录制音频
     *
     * @param callback 录制结果
     */
    public static void stopRecord(Callback callback) {
        IMedia.sInstance.stopRecord(CsiUtils.wrapUiCallback(callback));
    }

    /**
     * 添加水印到图片
     *
     * @param filePath  源图片
     * @param textPaths 水印文字
     * @param callback  结果
     */
    public static void addWaterMask(String filePath, String[] textPaths, Callback<WaterMaskImageData> callback) {
        // The watermark text array is forwarded as given; the result comes through a wrapped
        // callback.
        IMedia.sInstance.addWaterMask(filePath, textPaths, CsiUtils.wrapUiCallback(callback));
    }

    public static void saveImageToPhotosAlbum(String filePath, String toastText, Callback callback) {
        // Image and video album saves share one shape: path, toast text and a wrapped raw
        // callback.
        IMedia.sInstance.saveImageToPhotosAlbum(filePath, toastText, CsiUtils.wrapUiCallback(callback));
    }

    public static void saveVideoToPhotosAlbum(String filePath, String toastText, Callback callback) {
        IMedia.sInstance.saveVideoToPhotosAlbum(filePath, toastText, CsiUtils.wrapUiCallback(callback));
    }

    public static void previewImage(ArrayList<String> imageList, String showIndex, String toastText) throws CsiError {
        // The start index is a String, not an int, and the list is passed through as given.
        IMedia.sInstance.previewImage(imageList, showIndex, toastText);
    }

    public static void playVideo(String videoLocalPath) throws CsiError {
        // Plays synchronously from the caller's view and may throw CsiError.
        IMedia.sInstance.playVideo(videoLocalPath);
    }
//endregion

    //region 文件模块
    public static String getFilePathPrefix(boolean isTemp) {
        // isTemp selects between the two prefixes IFile provides.
        return IFile.sInstance.getFilePathPrefix(isTemp);
    }

    public static void openDocument(String filePath, String fileName) {
        IFile.sInstance.openDocument(filePath, fileName);
    }

    public static void saveFile(String tempFilePath, Callback<SavedFileInfo> callback) {
        // Saves from a temporary path; the saved info comes back through a wrapped callback.
        IFile.sInstance.saveFile(tempFilePath, CsiUtils.wrapUiCallback(callback));
    }
//endregion

    //region 语音模块
    public static void speechToText(Callback<String> callback) {
        // Speech result is delivered through a wrapped callback.
        IVoice.sInstance.speechToText(CsiUtils.wrapUiCallback(callback));
    }

    public static void textToSpeech(String text) {
        IVoice.sInstance.textToSpeech(text);
    }

    public static void updateUsingVoice(boolean isVoiceRecord, String text, String phoneNumber, int type, String requestId, String mVoiceTimbreId, Callback<String> callback) {
        // Unlike speechToText, this voice callback is forwarded unwrapped.
        IVoice.sInstance.updateUsingVoice(isVoiceRecord, text, phoneNumber, type, requestId, mVoiceTimbreId, callback);
    }

    public static void stopVoice(String url) {
        IVoice.sInstance.stopVoice(url);
    }

    public static void playVoice(String localId, boolean useNewPlayer, boolean isAutoPlay, int type, Callback<VoiceInfo> callback) {
        // Callback unwrapped; the two booleans are positional and easy to swap.
        IVoice.sInstance.playVoice(localId, useNewPlayer, isAutoPlay, type, callback);
    }

    public static void initVoiceRecordSDK() {
        // Pair with releaseVoiceRecordSDK; both go to the same IVoice instance.
        IVoice.sInstance.initVoiceRecordSDK();
    }

    public static void releaseVoiceRecordSDK() {
        IVoice.sInstance.releaseVoiceRecordSDK();
    }

    public static SelectedVoiceNameInfo getUsingVoiceTimbre() {
        return IVoice.sInstance.getUsingVoiceTimbre();
    }

    public static void getVoiceTimbreStatus(String uuid, Callback<List<VoiceRecordStatusItem>> callback) {
        // Status list is delivered through an unwrapped callback.
        IVoice.sInstance.getVoiceTimbreStatus(uuid, callback);
    }

    public static void stopRemindCallVoice(String callId) throws CsiError {
        // May throw CsiError for the given call id.
        IVoice.sInstance.stopRemindCallVoice(callId);
    }

    public static void playVoiceNameTestVoice(boolean uVoiceAvatar, String request, String voiceName, int duration, String text, String audioUrl) {
        // Test playback takes six positional arguments and returns nothing, so there is no
        // completion signal here.
        IVoice.sInstance.playVoiceNameTestVoice(uVoiceAvatar, request, voiceName, duration, text, audioUrl);
    }

    public static void deleteSelfVoice(String businessName, String timbreMasterId, Callback<String> callback) {
        // Deletion result is delivered through an unwrapped String callback.
        IVoice.sInstance.deleteSelfVoice(businessName, timbreMasterId, callback);
    }
    //endregion

    //region 联系人模块
    public static String getCallingNumber() {
        // Getter and setter both go to IContact, so what it returns depends on that
        // implementation.
        return IContact.sInstance.getCallingNumber();
    }

    public static void setCallingNumber(String phoneNumber) {
        IContact.sInstance.setCallingNumber(phoneNumber);
    }
    //endregion

    //region 地图模块
    @Nullable
    public static CsiLocation getLocationCache() {
        // Cached location may be null, as the annotation says; getLocation below asks for a fresh
        // one through a wrapped callback.
        return ILbs.sInstance.getLocationCache();
    }

    public static void getLocation(int request, Callback<CsiLocation> callback) {
        ILbs.sInstance.getLocation(request, CsiUtils.wrapUiCallback(callback));
    }
    //endregion

    //region 网络模块
    public static void downloadFile(String address, JSONObject header, int disableProgress, String extensionName, String path, Callback<DownloadInfo> callback) {
        // disableProgress is an int flag, not a boolean; the header JSONObject is passed on as
        // given.
        INetwork.sInstance.downloadFile(address, header, disableProgress, extensionName, path, CsiUtils.wrapUiCallback(callback));
    }
    //endregion

    //region 路线规划模块
    public static void startRoutePlan(CsiLocation startPoint, CsiLocation endPoint, int type, String startName, String endName, int screenType) throws CsiError {
        // Route planning may throw CsiError; start and end points are forwarded in that order.
        IMap.sInstance.startRoutePlan(startPoint, endPoint, type, startName, endName, screenType);
    }
    //endregion

    public static void takeSnapshot(@Nullable TakeSnapshotArgs takeSnapshotArgs, Callback<SnapShotResult> callback) {
        // A null argument is replaced by an object from the single-String constructor, so the
        // fields read next never come from a null reference.
        TakeSnapshotArgs args = takeSnapshotArgs == null ? new TakeSnapshotArgs("") : takeSnapshotArgs;
        // Individual fields are unpacked into the IMedia call; the callback is wrapped.
        IMedia.sInstance.takeSnapshot(args.tag, args.destWidth, args.destHeight, args.fileType, args.quality, CsiUtils.wrapUiCallback(callback));
    }

    public static void canvasToTempFilePath(@Nullable CanvasToTempFilePathArgs canvasToTempFilePathArgs, Callback<SnapShotResult> callback) {
        // Null is replaced by a default-constructed args object before its eight fields are
        // unpacked.
        CanvasToTempFilePathArgs args = canvasToTempFilePathArgs == null ? new CanvasToTempFilePathArgs() : canvasToTempFilePathArgs;
        // Order matters: x, y, width, height, then destination size, file type and quality, all
        // positional.
        IMedia.sInstance.canvasToTempFilePath(args.x, args.y, args.width, args.height, args.destWidth, args.destHeight, args.fileType, args.quality, CsiUtils.wrapUiCallback(callback));
    }

    public static void emergencyMessage() {
        ICommon.sInstance.emergencyMessage();
    }

    public static void uploadLog(int type, boolean removeFile) {
        // Upload type and the remove flag go to ICommon unchanged.
        ICommon.sInstance.uploadLog(type, removeFile);
    }

    public static void checkUpdate(boolean silent) {
        // silent is passed to ICommon without any change.
        ICommon.sInstance.checkUpdate(silent);
    }

    public static String getFingerprint() {
        // The value is returned straight from ICommon; nothing is stored here.
        return ICommon.sInstance.getFingerprint();
    }
}
