/*
 * A DataResult that also exposes a SimpleMsg message.
 */
package com.dianping.dataservice.mapi;

import com.dianping.dataservice.DataResult;
import com.dianping.model.SimpleMsg;

public interface MApiResponse extends DataResult {
    SimpleMsg message();
}
