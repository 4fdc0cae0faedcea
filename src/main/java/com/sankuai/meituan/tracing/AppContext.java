package com.sankuai.meituan.tracing;

import android.content.Context;

import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * The TTE facade: a context made for an algorithm, environment and business encrypts data for
 * the back end under a key agreed with the back end's public key through the environment's
 * suite. Only the FIPS suite (EcCryptoSuite) is in the app; the first commit leaves its keys and
 * algorithm names blank, so no key is agreed and create fails with a TteException.
 */
public final class AppContext {
    public enum Algorithm { FIPS, SM }

    public enum Env { PROD, TEST }

    /** create could not make the context: no suite, or no key agreed with the back end. */
    public static final int ERROR_NO_KEY = 1;
    /** encrypt failed. */
    public static final int ERROR_ENCRYPT = 2;

    private static volatile Context context;

    private final byte[] publicKey;
    private final byte[] key;

    private AppContext(byte[] publicKey, byte[] key) {
        this.publicKey = publicKey;
        this.key = key;
    }

    /** The app context the last create was given (null before). */
    public static Context getContext() {
        return context;
    }

    public static AppContext create(Context appContext, Config config) throws TteException {
        context = appContext.getApplicationContext() != null ? appContext.getApplicationContext() : appContext;
        if (config.algorithm != Algorithm.FIPS) {
            throw new TteException("no " + config.algorithm + " suite", ERROR_NO_KEY);
        }
        EcCryptoSuite suite = EcCryptoSuite.forEnvironment(
                config.env == Env.PROD ? CollectorFactory.Environment.PROD : CollectorFactory.Environment.TEST);
        try (CryptoSuite.Agreement agreement = suite.newAgreement()) {
            return new AppContext(agreement.getPublicKey(), agreement.computeSharedSecret(suite.publicKeyBytes));
        } catch (Exception e) {
            throw new TteException(ERROR_NO_KEY, "no key agreed for " + config.biz + " (" + config.env + ")", e);
        }
    }

    /** The data sealed with AES-GCM under the agreed key, as a Base64 frame: this side's public key, then IV and ciphertext. */
    public String encrypt(byte[] data) throws TteException {
        try {
            byte[] iv = new byte[12];
            new SecureRandom().nextBytes(iv);
            Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"), new GCMParameterSpec(128, iv));
            Frame frame = new Frame();
            frame.version = 1;
            frame.key = publicKey;
            frame.value = TteUtils.concat(iv, cipher.doFinal(data));
            return TteUtils.encodeBase64(frame.toBytes());
        } catch (Exception e) {
            throw new TteException(ERROR_ENCRYPT, "encrypt failed", e);
        }
    }

    public static final class Config {
        Algorithm algorithm;
        Env env;
        String biz;

        public static Builder builder() {
            return new Builder();
        }

        public static final class Builder {
            private final Config config = new Config();

            public Builder algorithm(Algorithm algorithm) {
                config.algorithm = algorithm;
                return this;
            }

            public Builder env(Env env) {
                config.env = env;
                return this;
            }

            public Builder biz(String biz) {
                config.biz = biz;
                return this;
            }

            public Config build() {
                return config;
            }
        }
    }
}
