package com.meituan.passport.pojo;

/**
 * A user agreement shown at sign-in: its title and the link it opens.
 */
public class UserProtocol {
    public String title;
    public String protocol;
}
