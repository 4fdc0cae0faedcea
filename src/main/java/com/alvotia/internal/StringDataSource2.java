package com.alvotia.internal;

public final class StringDataSource2 implements ConfigSource<String> {
   public final FileStorage converter;
   public final ByteBuffer2 valueHolder;

   public StringDataSource2(PathSource pathSource) {
      this.converter = new FileStorage(pathSource);
      this.valueHolder = new ByteBuffer2();
   }

   @Override
   public final boolean isEncrypted() {
      return true;
   }

   @Override
   public final Serializer getSerializer() {
      return this.valueHolder;
   }

   @Override
   public final Collector getCollector() {
      return this.converter;
   }

   @Override
   public final Buffer2<String> getBuffer() {
      return new InequalityChecker<>();
   }
}
