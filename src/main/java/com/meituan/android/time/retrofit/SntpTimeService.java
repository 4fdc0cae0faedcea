/*
 * Declares a GET request whose target URL is passed in per call and whose body becomes an
 * SntpNetWorkResult.
 */
package com.meituan.android.time.retrofit;

import com.sankuai.meituan.retrofit2.Call;
import com.sankuai.meituan.retrofit2.http.GET;
import com.sankuai.meituan.retrofit2.http.Url;

public interface SntpTimeService {
  @GET
  Call<SntpNetWorkResult> getStandardNetTime(@Url String host);
}
