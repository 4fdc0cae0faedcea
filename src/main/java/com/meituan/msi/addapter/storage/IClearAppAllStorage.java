package com.meituan.msi.addapter.storage;

import androidx.annotation.NonNull;

import com.meituan.msi.annotations.MsiApiMethod;
import com.meituan.msi.api.ApiCallback;
import com.meituan.msi.api.IMsiApi;

/**
 * The adaptor of clearAppAllStorage, which clears the app's stored data and answers how much
 * it removed; the host implements it.
 */
public interface IClearAppAllStorage extends IMsiApi {

    @MsiApiMethod(name = "clearAppAllStorage", request = ClearAppAllStorageParam.class,
            response = ClearAllStorageResponse.class)
    void clearAppAllStorage(@NonNull ClearAppAllStorageParam param, @NonNull ApiCallback context);
}
