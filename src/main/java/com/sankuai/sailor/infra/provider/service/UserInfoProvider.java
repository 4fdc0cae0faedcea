/*
 * Looks up registered UserInfoSource services through the router and returns user info from the
 * first one, never returning null.
 */
package com.sankuai.sailor.infra.provider.service;

import androidx.annotation.NonNull;

import com.sankuai.sailor.infra.contianer.knb.bean.MTUserInfo;

import java.util.List;

public final class UserInfoProvider {

    @NonNull
    public static MTUserInfo getUserInfo() {
        MTUserInfo mtUserInfoBean = new MTUserInfo();
        final List<UserInfoSource> impl = com.sankuai.waimai.router.Router.getAllServices(UserInfoSource.class);
        // Any later services are ignored; with none registered, or when the source returns null, a
        // fresh empty MTUserInfo is returned.
        final UserInfoSource userInfoSource = impl == null || impl.isEmpty() ? null : impl.get(0);
        if (userInfoSource == null) {
            return mtUserInfoBean;
        }
        MTUserInfo userBean = userInfoSource.getUserInfo();
        if (userBean == null) {
            return mtUserInfoBean;
        }

        return userBean;
    }




}
