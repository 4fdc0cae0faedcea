/*
 * Holds three string constants, each decoded once through Base64Codec when the class first loads.
 */
package com.alvotia.internal;

public final class ConstantsC {
   public static final String FIRST = Base64Codec.decode(new byte[]{});
   public static final String SECOND;
   public static final String THIRD;


   static {
      SECOND = Base64Codec.decode(new byte[]{});
      THIRD = Base64Codec.decode(new byte[]{});
   }
}
