package com.alvotia.internal;

public final class CacheDataSource implements DataSource<AppScanResult> {
   public final ReportSource stateStore;
   public final JsonConverter<AppScanResult> cache;
   public final EntryEqualityComparator listener;

   public CacheDataSource(AppScanner scanner, SafeHandlerExecutor executor) {
      this.stateStore = new ReportSource(scanner, executor);
      this.cache = new JsonConverter<>(ScanResultMapper2.INSTANCE, ScanResultParser.INSTANCE);
      this.listener = new EntryEqualityComparator();
   }

   @Override
   public final boolean isEnabled() {
      return false;
   }

   @Override
   public final Serializer getStore() {
      return this.cache;
   }

   @Override
   public final Collector getFetcher() {
      return this.stateStore;
   }

   @Override
   public final Buffer2<AppScanResult> createCollector() {
      return this.listener;
   }
}
