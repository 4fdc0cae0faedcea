package com.alvotia.internal;

public final class ByteKeys {
   public static final String first = Base64Codec.decode(new byte[]{});
   public static final String second = Base64Codec.decode(new byte[]{});
   public static final String third = Base64Codec.decode(new byte[]{});
   public static final String fourth = Base64Codec.decode(new byte[]{});
   public static final String fifth = Base64Codec.decode(new byte[]{});
}
