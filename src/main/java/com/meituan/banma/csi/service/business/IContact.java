/*
 * Declares calling and privacy-number features: dialing a number, a get/set pair for the calling
 * number, and obtaining a privacy phone for a waybill either asynchronously or from a cache.
 * getPrivacyPhone reports the number as a String through its callback; its decryption flags for
 * realPhone and backUpPhone both default to "false". getPrivacyPhoneCache takes the same
 * waybillId, realPhone and axbType and answers synchronously or throws CsiError.
 */
package com.meituan.banma.csi.service.business;

import com.meituan.banma.csi.annotation.CsiCallBack;
import com.meituan.banma.csi.annotation.CsiMethod;
import com.meituan.banma.csi.annotation.CsiParam;
import com.meituan.banma.csi.annotation.ICsi;
import com.meituan.banma.csi.base.Callback;
import com.meituan.banma.csi.base.CsiError;
import com.meituan.banma.csi.utils.ServiceUtils;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public interface IContact extends ICsi {
    /**
     * The int codes reuse small numbers across kinds: AXB2 and RECIPIENT_REAL are both 1. A bare
     * int therefore does not tell which set of constants it came from.
     */
    int AXB1 = 0;
    int AXB2 = 1;
    int BUYER = 5;
    int IM = 7;
    int RECIPIENT_AX = 3;
    int RECIPIENT_AXB = 2;
    int RECIPIENT_AXB2 = 4;
    int RECIPIENT_REAL = 1;
    int SENDER = 6;
    String TAG = "IContact";
    IContact sInstance = ((IContact) ServiceUtils.getService(ICsi.class, TAG));

    /**
     * Both markers use SOURCE retention and declare no elements, so nothing at run time checks
     * that an int passed as axbType is one of these codes.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface AxbType {
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface EventType {
    }

    @CsiMethod
    void callPhone(@CsiParam(name = "phoneNumber") String phoneNumber) throws CsiError;

    @CsiMethod
    String getCallingNumber();

    @CsiMethod
    void getPrivacyPhone(@CsiParam(name = "waybillId") String waybillId, @CsiParam(name = "realPhone") String realPhone, @CsiParam(name = "useCache") boolean useCache, @CsiParam(name = "backUpPhone") String backUpPhone, @CsiParam(name = "checkUserCallPhone") boolean checkUserCallPhone, @CsiParam(name = "axbType") int axbType, @CsiParam(defaultValue = "false", name = "needDecryptForRealPhone") boolean needDecryptForRealPhone, @CsiParam(defaultValue = "false", name = "needDecryptForBackupPhone") boolean needDecryptForBackupPhone, @CsiCallBack Callback<String> callback);

    String getPrivacyPhoneCache(String waybillId, String realPhone, int axbType) throws CsiError;

    @CsiMethod
    void setCallingNumber(@CsiParam(name = "phoneNumber") String phoneNumber);
}
