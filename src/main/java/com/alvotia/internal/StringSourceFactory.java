/*
 * Always-enabled data source for a string value that pairs an InstallIdProvider as its fetcher
 * with a ByteBuffer2 as its store. Each createCollector call returns a new InequalityChecker.
 */
package com.alvotia.internal;

public final class StringSourceFactory implements DataSource<String> {
   public final InstallIdProvider primary = new InstallIdProvider();
   public final ByteBuffer2 secondary = new ByteBuffer2();


   @Override
   public final Serializer getStore() {
      return this.secondary;
   }

   @Override
   public final Collector getFetcher() {
      return this.primary;
   }

   @Override
   public final Buffer2<String> createCollector() {
      return new InequalityChecker<>();
   }

   @Override
   public final boolean isEnabled() {
      return true;
   }
}
