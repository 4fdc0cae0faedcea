/*
 * Named attribute wrapping a list of NamedList entries; getName and getValue expose the key and
 * list, and applyTo stores the list in the builder's builderGamma field.
 */
package com.alvotia.internal;

import java.util.List;

public final class ListAttribute implements FieldSetter {
   public final String key;
   public final List<NamedList> value;


   public ListAttribute(String key, List<NamedList> value) {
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
      builder.builderGamma = this.value;
   }
}
