package com.sankuai.waimai.machpro.i18n;

import org.json.JSONObject;

/**
 * A page host that hands its page the result the last activity it started returned.
 */
public interface MPI18nSupport {
    JSONObject getActivityResult();
}
