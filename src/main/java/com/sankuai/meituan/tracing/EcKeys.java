/*
 * Converts EC public keys to and from the uncompressed point form: a 0x04 byte followed by X and
 * Y, each sized to the curve's field in bytes. decodeP256Point takes P-256 parameters from a
 * throwaway key pair and hands off to decodeEcPoint. encodeUncompressedPoint strips BigInteger
 * sign bytes through removeZeroPadding before right-aligning each coordinate.
 */
package com.sankuai.meituan.tracing;

import java.io.IOException;
import java.math.BigInteger;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.KeyPairGenerator;
import java.security.PublicKey;
import java.security.interfaces.ECPublicKey;
import java.security.spec.ECGenParameterSpec;
import java.security.spec.ECParameterSpec;
import java.security.spec.ECPoint;
import java.security.spec.ECPublicKeySpec;
import java.security.spec.EllipticCurve;
import java.util.Arrays;

public final class EcKeys {

  /**
   * Decodes an uncompressed EC point into a P-256 (secp256r1) public key.
   */
  public static PublicKey decodeP256Point(byte[] encoded) throws GeneralSecurityException, IOException {
    // The key pair is generated only to read the curve parameters from its public key, then
    // discarded.
    KeyPairGenerator kg = KeyPairGenerator.getInstance("EC");
    kg.initialize(new ECGenParameterSpec("secp256r1"));
    return decodeEcPoint(encoded, ((ECPublicKey)kg.generateKeyPair().getPublic()).getParams());
  }

  public static PublicKey decodeEcPoint(byte[] encoded, ECParameterSpec spec) throws GeneralSecurityException, IOException {
    EllipticCurve curve = spec.getCurve();
    int encodedLen;

    if (encoded.length == 0 || encoded[0] != 0x04) {
      throw new IOException("Only uncompressed point format supported");
    }

    // Each coordinate takes ceil(fieldSize / 8) bytes
    encodedLen = (encoded.length - 1) / 2;
    if (encodedLen != ((curve.getField().getFieldSize() + 7) >> 3)) {
      throw new IOException("Point does not match field size");
    }

    byte[] x = Arrays.copyOfRange(encoded, 1, 1 + encodedLen);
    byte[] y = Arrays.copyOfRange(encoded, 1 + encodedLen, 1 + 2 * encodedLen);

    // Signum 1 reads each coordinate as unsigned, so a first byte of 0x80 or more stays positive.
    ECPoint point = new ECPoint(new BigInteger(1, x), new BigInteger(1, y));
    ECPublicKeySpec pubKeySpec = new ECPublicKeySpec(point, spec);
    KeyFactory kf = KeyFactory.getInstance("EC");
    return kf.generatePublic(pubKeySpec);
  }

  public static byte[] encodeUncompressedPoint(ECPublicKey publicKey) {
    ECPoint w = publicKey.getW();

    int coordLength = (publicKey.getParams().getCurve().getField().getFieldSize() + 7) >> 3;

    // toByteArray may prepend a zero sign byte, giving 33 bytes for a 256-bit value with its top
    // bit set; stripping it lets the length check pass.
    byte[] xs = w.getAffineX().toByteArray();
    xs = removeZeroPadding(xs);
    byte[] ys = w.getAffineY().toByteArray();
    ys = removeZeroPadding(ys);
    if (xs.length > coordLength || ys.length > coordLength) {
      throw new RuntimeException("Point coordinates do not match field size");
    }
    byte[] result = new byte[2 * coordLength + 1];
    result[0] = 0x04; // uncompressed
    // Example: with coordLength 32, a 31-byte X is copied from index 2, which leaves index 1 as
    // zero padding.
    System.arraycopy(/* src= */ xs, /* srcPos= */ 0, /* dest= */ result, /* destPos= */
      coordLength - xs.length + 1, xs.length);
    System.arraycopy(
      /* src= */ ys,
      /* srcPos= */ 0,
      /* dest= */ result,
      /* destPos= */ coordLength - ys.length + 1 + coordLength,
      ys.length);
    return result;
  }

  private static byte[] removeZeroPadding(byte[] in) {
    int start = 0;
    // Stops before the last byte, so an all-zero array keeps a single zero instead of becoming
    // empty.
    while (start < in.length - 1 && in[start] == 0) {
      start++;
    }
    return start == 0 ? in : Arrays.copyOfRange(in, start, in.length);
  }
}
