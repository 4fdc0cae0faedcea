package com.alvotia.internal;

import android.util.Base64;

import kotlin.text.Charsets;

import org.json.JSONException;
import org.json.JSONObject;

public final class ByteUtils2 {
   public static final void intArrayToBytes(int count, byte[] output, int[] input) {
      int offset = 0;

      for(int index = 0; index < count; ++index) {
         int value = input[index];
         output[offset] = (byte)(value >>> 24);
         output[offset + 1] = (byte)(value >>> 16);
         output[offset + 2] = (byte)(value >>> 8);
         output[offset + 3] = (byte)value;
         offset += 4;
      }

   }

   public static final byte[] xor(byte[] first, byte[] second) {
      int length = Math.min(first.length, second.length);
      byte[] result = new byte[length];

      for(int index = 0; index < length; ++index) {
         result[index] = (byte)(first[index] ^ second[index]);
      }

      return result;
   }

   public static final JSONObject bytesToJson(byte[] bytes) throws JSONException {
      return new JSONObject(new String(bytes, Charsets.UTF_8));
   }

   // Little-endian sum of the bytes, boxed into the smallest fitting number type
   public static final Number bytesToNumber(byte[] bytes, byte shift) {
      int length = bytes.length;
      long value = 0L;

      for(int index = 0; index < length; ++index) {
         value += (long)(bytes[index] & 255) << index * shift;
      }

      if (-128L <= value && value <= 127L) {
         return Byte.valueOf((byte)((int)value));
      } else if (-32768L <= value && value <= 32767L) {
         return Short.valueOf((short)((int)value));
      } else {
         return -2147483648L <= value && value <= 2147483647L ? (Number)Integer.valueOf((int)value) : Long.valueOf(value);
      }
   }

   // Base64 of the bytes; flags are android.util.Base64 flags (2 = no line breaks, 11 = URL-safe
   // without padding or line breaks).
   public static final byte[] encode(int flags, byte[] input) {
      return Base64.encode(input, flags);
   }

   public static final String encodeToString(int flags, byte[] input) {
      return Base64.encodeToString(input, flags);
   }

   public static final byte[] decode(int flags, byte[] input) {
      return Base64.decode(input, flags);
   }
}
