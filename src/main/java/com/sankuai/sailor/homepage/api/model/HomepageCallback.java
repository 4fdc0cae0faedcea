package com.sankuai.sailor.homepage.api.model;

import com.sankuai.sailor.oversea.im.call.kit.factory.impl.txcall.action.data.ProcessResult;

/**
 * The home page's listener on the IM SDK: receives the result of a rider call.
 */
public interface HomepageCallback {
    void onProcessResult(ProcessResult result);
}
