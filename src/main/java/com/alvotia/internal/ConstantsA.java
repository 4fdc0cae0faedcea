/*
 * Holds four string constants, each produced once by passing a byte array through
 * Base64Codec.decode when the class is first loaded.
 */
package com.alvotia.internal;

public final class ConstantsA {
   public static final String FIRST = Base64Codec.decode(new byte[]{});
   public static final String SECOND;
   public static final String THIRD;
   public static final String FOURTH;


   static {
      SECOND = Base64Codec.decode(new byte[]{});
      THIRD = Base64Codec.decode(new byte[]{});
      FOURTH = Base64Codec.decode(new byte[]{});
   }
}
