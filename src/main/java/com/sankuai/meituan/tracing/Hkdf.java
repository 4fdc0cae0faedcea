/*
 * Derives a key in two HMAC steps. It first extracts the input material under the salt into a
 * pseudorandom key. It then expands that key by chaining HMAC blocks with a one-byte counter until
 * the output is full.
 */
package com.sankuai.meituan.tracing;

import java.security.GeneralSecurityException;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * HKDF with HmacSha256, producing a 16-byte key without context info.
 */
public final class Hkdf {
  public static byte[] derive(byte[] ikm, byte[] salt)
      throws GeneralSecurityException {
    int keySizeBytes = 16;

    Mac mac = Mac.getInstance("HmacSha256");
    if (keySizeBytes > 255 * mac.getMacLength()) {
      throw new GeneralSecurityException("size too large");
    }

    // A null or empty salt is replaced by a zero-filled key as long as the MAC output.
    if (salt == null || salt.length == 0) {
      mac.init(new SecretKeySpec(new byte[mac.getMacLength()], "HmacSha256"));
    } else {
      mac.init(new SecretKeySpec(salt, "HmacSha256"));
    }
    byte[] prk = mac.doFinal(ikm);

    byte[] result = new byte[keySizeBytes];
    mac.init(new SecretKeySpec(prk, "HmacSha256"));

    byte[] digest = new byte[0];
    int ctr = 1;
    int pos = 0;

    while (true) {
      mac.update(digest);
      mac.update((byte[]) null);
      mac.update((byte) ctr);
      digest = mac.doFinal();
      // Each block is 32 bytes, more than the 16 needed, so the first pass copies bytes 0 to 15
      // and exits with ctr still at 1.
      if (pos + digest.length < keySizeBytes) {
        System.arraycopy(digest, 0, result, pos, digest.length);
        pos += digest.length;
        ctr++;
      } else {
        System.arraycopy(digest, 0, result, pos, keySizeBytes - pos);
        break;
      }
    }
    return result;
  }
}
