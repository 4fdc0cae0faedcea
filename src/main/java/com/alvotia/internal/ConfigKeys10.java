package com.alvotia.internal;

public final class ConfigKeys10 {
   public static final String primaryKey = ByteDecoder.decode(new byte[0]);
   public static final String secondaryKey = ByteDecoder.decode(new byte[0]);
   public static final String tertiaryKey = ByteDecoder.decode(new byte[0]);
   public static final String quaternaryKey = ByteDecoder.decode(new byte[0]);
}
