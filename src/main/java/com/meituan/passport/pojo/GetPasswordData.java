package com.meituan.passport.pojo;

/**
 * An account and password read back from the system password manager; onlyOneAccount when it was
 * picked without the user choosing among several.
 */
public class GetPasswordData {
    public final String email;
    public final String password;
    public final boolean onlyOneAccount;

    public GetPasswordData(String email, String password, boolean onlyOneAccount) {
        this.email = email;
        this.password = password;
        this.onlyOneAccount = onlyOneAccount;
    }
}
