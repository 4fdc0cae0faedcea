package com.meituan.passport.pojo;

/**
 * The signed-in account as the passport server returns it and PassportStorage keeps it.
 */
public class User implements java.io.Serializable {

    /** The names of the account fields the server is asked for, comma-separated. */
    public static final String ALL_USER_FIELDS_KEYS = "id,userId,username,token,tkContext,registerRegion,mobile,newreg";

    public long id;
    public String userId;
    /** The account's display name. */
    public String username;
    public String token;
    public String tkContext;
    public String registerRegion;
    public String mobile;
    /** 1 when the account was registered by this login. */
    public int newreg;
    public boolean hasPassword;
    public String avatarurl;
    public String email;
}
