/*
 * Declares location services: a cached location, starting and stopping location updates, and a
 * one-shot location request answered through a Callback.
 */
package com.meituan.banma.csi.service.basic;

import androidx.annotation.Nullable;

import com.meituan.banma.csi.annotation.CsiCallBack;
import com.meituan.banma.csi.annotation.CsiMethod;
import com.meituan.banma.csi.annotation.CsiParam;
import com.meituan.banma.csi.annotation.ICsi;
import com.meituan.banma.csi.base.Callback;
import com.meituan.banma.csi.bean.CsiLocation;
import com.meituan.banma.csi.utils.ServiceUtils;

public interface ILbs extends ICsi {
    String TAG = "ILbs";
    ILbs sInstance = (ILbs) ServiceUtils.getService(ICsi.class, ILbs.TAG);

    String EVENT_ON_LOCATION_CHANGE = "onLocationChange";

    /**
     * Marked Nullable, so callers must handle a missing cached location.
     */
    @Nullable
    CsiLocation getLocationCache();

    @CsiMethod
    void startLocationUpdate();

    @CsiMethod
    void stopLocationUpdate();

    /**
     * highAccuracyExpireTime defaults to the string "3000".
     */
    @CsiMethod
    void getLocation(@CsiParam(name = "highAccuracyExpireTime", defaultValue = "3000") int highAccuracyExpireTime, @CsiCallBack Callback<CsiLocation> callback);
}
