/*
 * Pairs a call center with a LocationSmoother that each controller creates for itself, then
 * registers the controller through a CallbackRegistrar.
 */
package com.meituan.sankuai.navisdk.location.frequency;

import androidx.annotation.NonNull;

import com.meituan.sankuai.navisdk.infrastructure.callcenter.CallManager2;

/**
 * 定位频率控制器
 */
public final class LocationFrequencyController {

  @NonNull
  public final CallManager2 callCenter;

  @NonNull
  public final LocationSmoother smoother;

  public LocationFrequencyController(@NonNull CallManager2 callCenter) {
    CallbackRegistrar registrar = new CallbackRegistrar();
    this.smoother = new LocationSmoother();
    this.callCenter = callCenter;
    // register runs last, after both final fields are set, so it receives a fully built
    // controller.
    registrar.register(this);
  }

}
