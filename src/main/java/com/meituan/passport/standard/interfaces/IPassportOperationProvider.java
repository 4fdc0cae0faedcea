package com.meituan.passport.standard.interfaces;

/**
 * The host supplies its package name, the account's context string and token here, and carries out
 * a forced logout and its dialog.
 */
public interface IPassportOperationProvider {
    String getProviderString();

    String getPackageName();

    String getToken();

    void showLogoutDialog(int errorCode);

    void logout(int errorCode, String url);
}
