/*
 * Implements IWeaver with every method empty, so woven events and listener registrations are
 * silently discarded.
 */
package com.meituan.android.common.weaver.interfaces;

import androidx.annotation.NonNull;

class EmptyWeaver implements IWeaver {

  public EmptyWeaver() {
  }

  @Override
  public void weave(@NonNull WeaverEvent event) {
  }

  @Override
  public <T> void registerListener(@NonNull T listener, Class<T> clazz) {
  }

  @Override
  public <T> void unregisterListener(@NonNull T listener, Class<T> clazz) {
  }
}
