/*
 * Named attribute carrying a FlagHolder; applyTo assigns it to the builder's boolBuilderGamma
 * field, and the getters expose the key and the value.
 */
package com.alvotia.internal;

public final class SingleAttribute implements FieldSetter {
   public final String key;
   public final FlagHolder value;


   public SingleAttribute(String key, FlagHolder value) {
      this.key = key;
      this.value = value;
   }

   @Override
   public final Object getValue() {
      return this.value;
   }

   @Override
   public final void applyTo(ConfigBuilder builder) {
      builder.boolBuilderGamma = this.value;
   }

   @Override
   public final String getName() {
      return this.key;
   }
}
