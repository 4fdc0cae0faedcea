/*
 * Service contract that UserInfoProvider finds via the router and queries.
 */
package com.sankuai.sailor.infra.provider.service;

import com.sankuai.sailor.infra.contianer.knb.bean.MTUserInfo;

public interface UserInfoSource {
    MTUserInfo getUserInfo();
}
