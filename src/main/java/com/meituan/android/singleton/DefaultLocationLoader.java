/*
 * A location-loader wrapper that always passes the caller's request to the parent with a
 * LoadConfig. When none is supplied it builds a default one, with locationTimeout "15000" and
 * business_id "biz_default". The overloads that take a config replace only a null config, and pass
 * a non-null config on unchanged. The overload with a bizId starts from the same defaults and then
 * sets business_id to the given id. The constructor passes null as the parent's third argument.
 */
package com.meituan.android.singleton;

import android.content.Context;
import android.os.Looper;

import androidx.annotation.Nullable;
import androidx.loader.content.Loader;

import com.meituan.android.common.locate.LoadConfig;
import com.meituan.android.common.locate.LocationLoaderFactory;
import com.meituan.android.common.locate.MasterLocator;
import com.meituan.android.common.locate.MtLocation;
import com.meituan.android.common.locate.loader.LoadConfigImpl;
import com.meituan.android.privacy.locate.MtLocationLoaderWrapper;

public final class DefaultLocationLoader extends MtLocationLoaderWrapper {
  public DefaultLocationLoader(String businessId, MasterLocator masterLocator) {
    super(businessId, masterLocator, null);
  }

  @Nullable
  @Override
  public final Loader<MtLocation> createMtLocationLoader(
      Context context, LocationLoaderFactory.LoadStrategy strategy
  ) {
    LoadConfig config = new LoadConfigImpl();
    config.set("locationTimeout", "15000");
    config.set("business_id", "biz_default");
    return super.createMtLocationLoader(context, strategy, config);
  }

  @Nullable
  @Override
  public final Loader<MtLocation> createMtLocationLoader(
      Context context, LocationLoaderFactory.LoadStrategy strategy, String bizId
  ) {
    // A fresh config is built on every call, so later changes to one loader's config are not
    // shared with other loaders.
    LoadConfig config = new LoadConfigImpl();
    config.set("locationTimeout", "15000");
    config.set("business_id", "biz_default");
    // This second set of business_id follows the default, so the caller's bizId is the value set
    // last.
    config.set("business_id", bizId);
    return super.createMtLocationLoader(context, strategy, config);
  }

  @Nullable
  @Override
  public final Loader<MtLocation> createMtLocationLoader(
      Context context, LocationLoaderFactory.LoadStrategy strategy, LoadConfig config
  ) {
    if (config == null) {
      config = new LoadConfigImpl();
      config.set("locationTimeout", "15000");
      config.set("business_id", "biz_default");
    }
    return super.createMtLocationLoader(context, strategy, config);
  }

  @Nullable
  @Override
  public final Loader<MtLocation> createMtLocationLoader(
      Context context, LocationLoaderFactory.LoadStrategy strategy, LoadConfig config, Looper looper
  ) {
    // Matches the three-argument variant, and additionally forwards the looper to the parent.
    if (config == null) {
      config = new LoadConfigImpl();
      config.set("locationTimeout", "15000");
      config.set("business_id", "biz_default");
    }
    return super.createMtLocationLoader(context, strategy, config, looper);
  }
}
