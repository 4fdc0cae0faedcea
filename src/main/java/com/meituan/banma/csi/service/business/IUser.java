/*
 * Declares rider account and work-state access: login state and logout, authentication status,
 * city id and name, resident place and radius, work mode, and the work status with its update.
 * Getters return values directly, and updateWorkStatus may throw CsiError. updateAutoOnlineSwitch
 * is the only call that reports back through a callback, and that callback is raw-typed.
 */
package com.meituan.banma.csi.service.business;

import com.meituan.banma.csi.annotation.CsiCallBack;
import com.meituan.banma.csi.annotation.CsiMethod;
import com.meituan.banma.csi.annotation.CsiParam;
import com.meituan.banma.csi.annotation.ICsi;
import com.meituan.banma.csi.base.Callback;
import com.meituan.banma.csi.base.CsiError;
import com.meituan.banma.csi.bean.ResidentSettingData;
import com.meituan.banma.csi.bean.WorkModeData;
import com.meituan.banma.csi.utils.ServiceUtils;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public interface IUser extends ICsi {
    /**
     * Auth codes run from -1 for unknown through 0 waiting, 1 pass and 2 fail. Work codes are 0
     * close, 1 open and 2 busy. The two sets overlap numerically, and only the AuthStatus and
     * WorkStatus markers, both discarded after compilation, tell them apart in source.
     */
    int AUTH_STATUS_FAIL = 2;
    int AUTH_STATUS_PASS = 1;
    int AUTH_STATUS_UNKNOWN = -1;
    int AUTH_STATUS_WAITING = 0;
    /**
     * An event-name string. As a compile-time constant it is inlined wherever it is used, so
     * changing it needs those users rebuilt.
     */
    String EVENT_WORK_STATUS_CHANGE = "onWorkStatusChange";
    String TAG = "IUser";
    int WORK_STATUS_BUSY = 2;
    int WORK_STATUS_CLOSE = 0;
    int WORK_STATUS_OPEN = 1;
    IUser sInstance = ((IUser) ServiceUtils.getService(ICsi.class, TAG));

    @Retention(RetentionPolicy.SOURCE)
    public @interface AuthStatus {
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface WorkStatus {
    }

    @CsiMethod
    int getAuthStatus();

    @CsiMethod
    int getCityId();

    @CsiMethod
    String getCityName();

    @CsiMethod
    ResidentSettingData getResidentData();

    @CsiMethod
    String getRiderId();

    String getRiderMobile();

    @CsiMethod
    WorkModeData getWorkModeData();

    @CsiMethod
    int getWorkStatus();

    @CsiMethod
    boolean isLogin();

    @CsiMethod
    boolean isPureNewRider();

    @CsiMethod
    void logout(@CsiParam(name = "from") int from);

    @CsiMethod
    void setCityId(@CsiParam(name = "cityId") int cityId);

    @CsiMethod
    void setCityName(@CsiParam(name = "cityName") String cityName);

    @CsiMethod
    void setResidentData(@CsiParam(name = "residentPlaceName") String residentPlaceName, @CsiParam(name = "residentPlaceLat") double residentPlaceLat, @CsiParam(name = "residentPlaceLng") double residentPlaceLng);

    @CsiMethod
    void setResidentRadius(@CsiParam(name = "residentRadius") int residentRadius);

    @CsiMethod
    void updateAutoOnlineSwitch(@CsiParam(name = "autoOnline") boolean autoOnline, @CsiCallBack Callback callback);

    @CsiMethod
    void updateWorkStatus(@CsiParam(name = "status") int status) throws CsiError;
}
