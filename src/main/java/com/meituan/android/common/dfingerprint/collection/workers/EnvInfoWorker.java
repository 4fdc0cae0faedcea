/*
 * Gathers two environment values as strings: the signed-in user's numeric id, read by reflection
 * from the user center, and a cellular address obtained through a native bridge call. Both methods
 * catch any failure and return "err_e" instead of throwing.
 */
package com.meituan.android.common.dfingerprint.collection.workers;

import android.content.Context;

import com.meituan.android.common.dfingerprint.interfaces.IDFPManager;
import com.meituan.android.common.mtguard.NBridge;
import com.meituan.passport.UserCenter;
import com.meituan.passport.pojo.User;

import java.lang.reflect.Method;

public class EnvInfoWorker {

    public EnvInfoWorker(IDFPManager fpManager) {
    }

    /**
     * Looks up getInstance, isLogin and getUser by reflection, then reads the public long field
     * id. A logged-in user with id 42 gives "42". A logged-out state or a null user gives "-1".
     */
    public static String getUserId(Context context) {
        try {
            Method getInstance = UserCenter.class.getMethod("getInstance", new Class[]{Context.class});
            Object mtUserCenterInstance = getInstance.invoke(UserCenter.class, new Object[]{context});
            boolean loginState = (boolean) UserCenter.class.getMethod("isLogin").invoke(mtUserCenterInstance);
            Object user = UserCenter.class.getMethod("getUser").invoke(mtUserCenterInstance);
            String userId;
            if (loginState && user != null) {
                String keys = User.ALL_USER_FIELDS_KEYS;
                userId = Long.toString(User.class.getField("id").getLong(user));
            } else {
                userId = "-1";
            }
            return userId;
        } catch (Throwable e) {
            return "err_e";
        }
    }

    public String cellularIP() {
        try {
            // Hands the whole lookup to the native bridge with the code 52 and no arguments, and
            // returns its result unchanged.
            return NBridge.main1(52, new Object[0]);
        } catch (Throwable e) {
            return "err_e";
        }
    }
}
