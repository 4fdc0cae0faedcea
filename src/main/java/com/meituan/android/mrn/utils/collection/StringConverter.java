/*
 * Converts values of type T to and from strings; IDENTITY returns strings unchanged and casts on
 * format.
 */
package com.meituan.android.mrn.utils.collection;

public interface StringConverter<T> {
  StringConverter IDENTITY = new StringConverter() {
    @Override
    public final Object parse(String str) {
      return str;
    }

    @Override
    public final String format(Object key) {
      return (String) key;
    }
  };

  T parse(final String str);

  String format(final T key);
}
