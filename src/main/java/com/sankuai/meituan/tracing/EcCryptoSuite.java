/*
 * Implements CryptoSuite with elliptic-curve keys. verify checks signatures against a stored
 * public key decoded as a P-256 point. Each LocalAgreement from newAgreement owns a fresh key
 * pair, and computeSharedSecret combines it with a peer's uncompressed point and reduces the
 * secret through Hkdf to a 16-byte key.
 */
package com.sankuai.meituan.tracing;

import java.security.GeneralSecurityException;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.PublicKey;
import java.security.Signature;
import java.security.interfaces.ECKey;
import java.security.interfaces.ECPublicKey;
import java.security.spec.ECGenParameterSpec;

import javax.crypto.KeyAgreement;

public final class EcCryptoSuite implements CryptoSuite {

  /**
   * PROD gets one embedded Base64 key; every other environment, null included, gets the other.
   */
  public static EcCryptoSuite forEnvironment(CollectorFactory.Environment environment) {
    byte[] publicKeyBytes;

    if (CollectorFactory.Environment.PROD == environment) {
      publicKeyBytes = TteUtils.decodeBase64("");
    } else {
      publicKeyBytes = TteUtils.decodeBase64("");
    }

    return new EcCryptoSuite(publicKeyBytes);
  }

  public EcCryptoSuite(byte[] publicKeyBytes) {
    this.publicKeyBytes = publicKeyBytes;
  }

  @Override
  public String name() {
    return "";
  }

  @Override
  public boolean verify(byte[] data, byte[] signature) throws Exception {
    // The stored bytes are decoded on every call, so a malformed key fails here, not in the
    // constructor.
    PublicKey publicKey = EcKeys.decodeP256Point(publicKeyBytes);

    Signature verifier = Signature.getInstance("");
    verifier.initVerify(publicKey);
    verifier.update(data);
    return verifier.verify(signature);
  }

  @Override
  public Agreement newAgreement() throws Exception {
    return new LocalAgreement();
  }

  @Override
  public byte[] deriveKey(byte[] input, byte[] info) throws Exception {
    return androidx.appcompat.app.ValueAndKeySteps.hkdf(2).derive(input, info);
  }

  public final class LocalAgreement implements Agreement {

    public final KeyPair keyPair;

    /**
     * Every agreement generates its own key pair, so no local key is shared between agreements.
     */
    public LocalAgreement() throws GeneralSecurityException {
      KeyPairGenerator generator = KeyPairGenerator.getInstance("");
      generator.initialize(new ECGenParameterSpec(""));
      this.keyPair = generator.generateKeyPair();
    }

    @Override
    public byte[] getPublicKey() {
      return EcKeys.encodeUncompressedPoint((ECPublicKey) keyPair.getPublic());
    }

    @Override
    public byte[] computeSharedSecret(byte[] remotePublicKeyBytes) throws IllegalStateException {
      KeyPair kp = keyPair;

      try {
        ECKey ownPrivateKey = (ECKey) kp.getPrivate();
        // The peer point is decoded with this pair's own curve parameters, so its length must
        // match that curve.
        PublicKey publicKey = EcKeys.decodeEcPoint(remotePublicKeyBytes, ownPrivateKey.getParams());

        KeyAgreement agreement = KeyAgreement.getInstance("");
        agreement.init(kp.getPrivate());
        agreement.doPhase(publicKey, /* lastPhase= */ true);

        byte[] secretMaterial = agreement.generateSecret();
        return Hkdf.derive(secretMaterial, "".getBytes());
      } catch (Throwable e) {
        throw new IllegalStateException("ecdh key agreement error", e);
      }
    }

    @Override
    public void close() throws Exception {
    }
  }

  public final byte[] publicKeyBytes;
}
