/*
 * Contract for a named set of crypto steps: signature checking, closeable key agreements that
 * yield a shared secret, and key derivation.
 */
package com.sankuai.meituan.tracing;

public interface CryptoSuite {

  String name();

  boolean verify(byte[] data, byte[] signature) throws Exception;

  Agreement newAgreement() throws Exception;

  byte[] deriveKey(byte[] input, byte[] info) throws Exception;

  interface Agreement extends AutoCloseable {

    byte[] getPublicKey();

    byte[] computeSharedSecret(byte[] peerPublicKey) throws IllegalStateException;
  }
}
