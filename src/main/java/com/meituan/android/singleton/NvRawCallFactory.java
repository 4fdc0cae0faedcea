/*
 * Adapts RawCall.Factory by looking up the factory registered under "oknv" in
 * RawCallFactoryRegistry on each call and delegating the request to it.
 */
package com.meituan.android.singleton;

import com.sankuai.meituan.retrofit2.Request2;
import com.sankuai.meituan.retrofit2.raw.RawCall;

public final class NvRawCallFactory implements RawCall.Factory {
  @Override
  public final RawCall get(Request2 request) {
    return RawCallFactoryRegistry.getCallFactory("oknv").get(request);
  }
}
