package com.alvotia.internal;

public final class StringSourceFactory implements ConfigSource<String> {
   public final InstallIdProvider primary = new InstallIdProvider();
   public final ByteBuffer2 secondary = new ByteBuffer2();


   @Override
   public final Serializer getEncoder() {
      return this.secondary;
   }

   @Override
   public final Collector getStore() {
      return this.primary;
   }

   @Override
   public final Buffer2<String> newBuffer() {
      return new InequalityChecker<>();
   }

   @Override
   public final boolean isEnabled() {
      return true;
   }
}
