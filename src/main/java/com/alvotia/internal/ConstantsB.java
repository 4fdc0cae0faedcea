/*
 * Holds four string constants that a static initializer fills once, each by passing a byte array
 * through Base64Codec.decode at class load.
 */
package com.alvotia.internal;

public final class ConstantsB {
   public static final String value;
   public static final String value2;
   public static final String third;
   public static final String fourth;


   static {
      value = Base64Codec.decode(new byte[]{});
      value2 = Base64Codec.decode(new byte[]{});
      third = Base64Codec.decode(new byte[]{});
      fourth = Base64Codec.decode(new byte[]{});
   }
}
