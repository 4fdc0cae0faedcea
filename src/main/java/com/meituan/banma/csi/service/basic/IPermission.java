/*
 * Declares permission checks and requests in two styles: by sceneToken plus permissionId, and by a
 * group name taken from the string constants below. checkPermission answers synchronously with an
 * int and is the one method marked runOnUiThread = false. requestPermission and requestPermissions
 * report through callbacks, while checkSelfPermission answers with a boolean and may throw
 * CsiError.
 */
package com.meituan.banma.csi.service.basic;

import com.meituan.banma.csi.annotation.CsiCallBack;
import com.meituan.banma.csi.annotation.CsiMethod;
import com.meituan.banma.csi.annotation.CsiParam;
import com.meituan.banma.csi.annotation.ICsi;
import com.meituan.banma.csi.base.Callback;
import com.meituan.banma.csi.base.CsiError;
import com.meituan.banma.csi.utils.ServiceUtils;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public interface IPermission extends ICsi {
    /**
     * Each group constant's value is its own name, e.g. CAMERA is "CAMERA". As String compile-time
     * constants they are inlined into callers, so changing one needs those callers rebuilt.
     */
    public static final String CALENDAR = "CALENDAR";
    public static final String CAMERA = "CAMERA";
    public static final String CONTACTS = "CONTACTS";
    public static final String LOCATION = "LOCATION";
    public static final String MICROPHONE = "MICROPHONE";
    public static final String PHONE = "PHONE";
    public static final String SENSORS = "SENSORS";
    public static final String SMS = "SMS";
    public static final String STORAGE = "STORAGE";
    public static final String TAG = "IPermission";
    IPermission sInstance = (IPermission) ServiceUtils.getService(ICsi.class, TAG);

    /**
     * With SOURCE retention this marker is dropped by the compiler and declares no elements, so it
     * cannot be read at run time and does not restrict which strings are passed as group.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface Group {
    }

    @CsiMethod(runOnUiThread = false)
    int checkPermission(@CsiParam(name = "sceneToken") String sceneToken, @CsiParam(name = "permissionId") String permissionId);

    @CsiMethod
    boolean checkSelfPermission(@CsiParam(name = "group") String group) throws CsiError;

    @CsiMethod
    void requestPermission(@CsiParam(name = "sceneToken") String sceneToken, @CsiParam(name = "permissionId") String permissionId, @CsiCallBack Callback<Integer> callback);

    @CsiMethod
    void requestPermissions(@CsiParam(name = "group") String group, @CsiCallBack Callback callback);
}
