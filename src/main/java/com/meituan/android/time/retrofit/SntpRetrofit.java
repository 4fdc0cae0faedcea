package com.meituan.android.time.retrofit;

import com.sankuai.meituan.retrofit2.Call;
import com.sankuai.meituan.retrofit2.q0;
import com.sankuai.sailor.infra.launcher.task.InitTask;

/**
 * Process-wide holder, built once by double-checked locking on the volatile field.
 */
public final class SntpRetrofit {
  public q0 retrofit;
  public static volatile SntpRetrofit instance = null;

  /**
   * Only the first call's callFactory is used; later calls return the existing instance and ignore
   * their argument.
   */
  public static SntpRetrofit getInstance(final InitTask.CallFactory callFactory) {
    if (instance == null) {
      synchronized (SntpRetrofit.class) {
        if (instance == null) {
          // Everything is built on a local first so no thread can see a half-set retrofit field.
          final SntpRetrofit created = new SntpRetrofit();
          final q0.e builder = new q0.e();
          builder.e("http://api.example/");
          builder.g(callFactory);
          builder.b(com.sankuai.meituan.retrofit2.converter.gson.a_2.a());
          created.retrofit = builder.f();
          // publish only after the retrofit instance is fully built
          instance = created;
        }
      }
    }
    return instance;
  }

  public final Call<SntpNetWorkResult> fetchStandardNetTime(String hostPath) {
    final SntpTimeService service = retrofit.d(SntpTimeService.class);
    return service.getStandardNetTime(hostPath);
  }
}
