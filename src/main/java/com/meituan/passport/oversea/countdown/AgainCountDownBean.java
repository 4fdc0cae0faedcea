package com.meituan.passport.oversea.countdown;

import java.util.Objects;

/**
 * A verification code sent for one account, and when: two beans for the same account and step are
 * equal whatever their send times, so AgainCountDownCache can tell a resend within the wait.
 */
public class AgainCountDownBean {
    public String email;
    public String account;
    public String token;
    public String phone;
    public String countryCode;
    public String phoneCode;
    public String mobileToken;
    public String verifyId;
    public String serialNumber;
    public String requestCodeSerialNumber;
    public String userTicket;
    public boolean isSignUp;
    public boolean isNormal;
    public boolean hasPassword;
    public long sendTime;

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof AgainCountDownBean)) {
            return false;
        }
        AgainCountDownBean other = (AgainCountDownBean) o;
        return Objects.equals(email, other.email) && Objects.equals(account, other.account)
                && Objects.equals(phone, other.phone) && Objects.equals(countryCode, other.countryCode)
                && Objects.equals(mobileToken, other.mobileToken);
    }

    @Override
    public int hashCode() {
        return Objects.hash(email, account, phone, countryCode, mobileToken);
    }
}
