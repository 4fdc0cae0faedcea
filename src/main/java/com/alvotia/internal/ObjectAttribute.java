/*
 * Named attribute holding a TelemetrySnapshot; applyTo writes it into the builder's
 * telemetrySnapshot field, while getName and getValue expose the key and the snapshot.
 */
package com.alvotia.internal;

public final class ObjectAttribute implements FieldSetter {
   public final String key;
   public final TelemetrySnapshot value;


   public ObjectAttribute(String key, TelemetrySnapshot value) {
      this.key = key;
      this.value = value;
   }

   @Override
   public final Object getValue() {
      return this.value;
   }

   @Override
   public final String getName() {
      return this.key;
   }

   @Override
   public final void applyTo(ConfigBuilder builder) {
      builder.telemetrySnapshot = this.value;
   }
}
