package com.meituan.passport.pojo;

/**
 * A password set in a web page, sent to the observers of TokenChangeNotifier with the user fetched again.
 */
public class SetPasswordEvent {

    public final UserChangeEvent.Type type;
    public final User user;

    public SetPasswordEvent(UserChangeEvent.Type type, User user) {
        this.type = type;
        this.user = user;
    }
}
