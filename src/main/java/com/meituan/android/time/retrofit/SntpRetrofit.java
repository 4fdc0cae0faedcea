/*
 * Lazily builds one shared Retrofit client with a fixed base URL, the caller's call factory and a
 * Gson converter, then issues network-time requests through it. Double-checked locking on the
 * volatile field means the call factory given on the first call is the one kept, and later
 * arguments are ignored.
 */
package com.meituan.android.time.retrofit;

import com.sankuai.meituan.retrofit2.Call;
import com.sankuai.meituan.retrofit2.Retrofit;
import com.sankuai.meituan.retrofit2.converter.gson.GsonConverterFactory;
import com.sankuai.meituan.retrofit2.raw.RawCall;

public final class SntpRetrofit {
  public Retrofit retrofit;
  public static volatile SntpRetrofit instance = null;

  public static SntpRetrofit getInstance(final RawCall.Factory callFactory) {
    if (instance == null) {
      synchronized (SntpRetrofit.class) {
        if (instance == null) {
          final SntpRetrofit created = new SntpRetrofit();
          final Retrofit.RetrofitBuilder builder = new Retrofit.RetrofitBuilder();
          builder.setBaseUrl("http://api.example/");
          builder.setCallFactory(callFactory);
          builder.addConverterFactory(GsonConverterFactory.createDefault());
          created.retrofit = builder.build();
          // publish only after the retrofit instance is fully built
          instance = created;
        }
      }
    }
    return instance;
  }

  public final Call<SntpNetWorkResult> fetchStandardNetTime(String hostPath) {
    // A new service proxy is created for each request, and hostPath becomes the request URL
    // through the service's @Url parameter.
    final SntpTimeService service = retrofit.create(SntpTimeService.class);
    return service.getStandardNetTime(hostPath);
  }
}
