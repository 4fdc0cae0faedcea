package com.meituan.passport.pojo;

/**
 * A change of the signed-in user, sent to the observers of TokenChangeNotifier.
 */
public class UserChangeEvent {

    public enum Type {
        login, logout, update, cancel
    }

    public final Type type;
    public final User user;

    public UserChangeEvent(Type type, User user) {
        this.type = type;
        this.user = user;
    }
}
