package com.alvotia.internal;

public final class StringDataSource2 implements DataSource<String> {
   public final FileStorage converter;
   public final ByteBuffer2 valueHolder;

   public StringDataSource2(ContextHolder pathSource) {
      this.converter = new FileStorage(pathSource);
      this.valueHolder = new ByteBuffer2();
   }

   @Override
   public final boolean isEnabled() {
      return true;
   }

   @Override
   public final Serializer getStore() {
      return this.valueHolder;
   }

   @Override
   public final Collector getFetcher() {
      return this.converter;
   }

   @Override
   public final Buffer2<String> createCollector() {
      return new InequalityChecker<>();
   }
}
