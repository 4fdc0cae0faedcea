/*
 * Validates a mobile number from a PassportMobilePhoneInput against a pattern chosen by its
 * country code, running the blank check plus the format check by default.
 */
package com.meituan.passport.oversea.checker;

import android.text.TextUtils;

import com.meituan.passport.oversea.utils.I18nStringUtil;
import com.meituan.passport.oversea.utils.RollbackHornUtils;
import com.meituan.passport.oversea.view.PassportInputCheckViewItem;
import com.meituan.passport.oversea.view.PassportMobilePhoneInput;

import java.util.ArrayList;
import java.util.regex.Pattern;

public final class PhoneNumberChecker implements CheckRule {
    public final PassportMobilePhoneInput phoneInput;

    public PhoneNumberChecker(PassportMobilePhoneInput passportMobilePhoneInput) {
        this.phoneInput = passportMobilePhoneInput;
    }

    @Override
    public final ArrayList<CheckResult2> runCheck(CheckMode checkMode) {
        String regex;
        ArrayList<CheckResult2> arrayList = new ArrayList<>();
        PassportMobilePhoneInput passportMobilePhoneInput = this.phoneInput;
        String phoneNumber = passportMobilePhoneInput.getPhoneNumber();
        // The blank tip is given only when an empty mode meets an empty number. Otherwise the
        // number is matched, so FORMAT mode checks even an empty one.
        if (!(checkMode == CheckMode.EMPTY || checkMode == CheckMode.EMPTY_AND_FORMAT) || !TextUtils.isEmpty(phoneNumber)) {
            String countryCode = passportMobilePhoneInput.getCountryCode();
            // Code 86 accepts 11 digits starting with 1 and then 3 to 9, such as "13812345678", or
            // "0060" followed by nine digits. Code 852 allows eight digits led by 4 to 9, plus
            // "855" and seven digits unless RollbackHornUtils disables that form.
            if (TextUtils.equals(countryCode, "86")) {
                regex = "(^1(3|4|5|6|7|8|9)[0-9]{9}$)|(^0060[0-9]{9}$)";
            } else if (TextUtils.equals(countryCode, "852")) {
                if (RollbackHornUtils.isBREmailLoginAdaptorDisabled()) {
                    regex = "^([4-9])\\d{7}$";
                } else {
                    regex = "^([4-9])\\d{7}$|^(855)\\d{7}$";
                }
            } else if (TextUtils.equals(countryCode, "853")) {
                regex = "^([8|6])\\d{7}$";
            } else if (TextUtils.equals(countryCode, "886")) {
                // Code 886 needs a leading 0, a digit from 2 to 9, then 6 to 8 more digits, so 8
                // to 10 digits in all.
                regex = "^[0][2-9]\\d{6,8}$";
            } else {
                // Any other country code matches everything, so only the blank check can fail.
                regex = ".*";
            }
            boolean matches = Pattern.compile(regex).matcher(phoneNumber).matches();
            // Only FORMAT and EMPTY_AND_FORMAT report a mismatch; FORMAT_AND_SPACE runs the match
            // but never adds an item.
            if ((checkMode == CheckMode.FORMAT || checkMode == CheckMode.EMPTY_AND_FORMAT) && !matches) {
                CheckResult2 checkResult2 = new CheckResult2();
                checkResult2.status = PassportInputCheckViewItem.CheckState.NONE;
                checkResult2.message = I18nStringUtil.getString("passport_phone_number_error_tip");
                arrayList.add(checkResult2);
            }
        } else {
            CheckResult2 checkResult22 = new CheckResult2();
            checkResult22.status = PassportInputCheckViewItem.CheckState.NONE;
            checkResult22.message = I18nStringUtil.getString("passport_login_phone_empty_tip");
            arrayList.add(checkResult22);
        }
        return arrayList;
    }

    @Override
    public final CheckMode getDefaultMode() {
        return CheckMode.EMPTY_AND_FORMAT;
    }
}
