/*
 * Keeps an AES key under keyAlias in the Android keystore and checks it by initializing an
 * AES/CBC/PKCS7Padding cipher. On every path it gates the work behind DeviceInfo3.isSdkInRange
 * with Build.VERSION_CODES.N; start and stop also require enabled. An IntLongPair stored under
 * cacheKey in PreferenceStore counts how often the key was found permanently invalidated and
 * records when it was last written. start only ensures the key exists, while stop, onEnabled and
 * executeWithKey post the full cipher check.
 */
package com.alvotia.internal;

import android.os.Build;
import android.security.keystore.KeyPermanentlyInvalidatedException;

import androidx.camera.view.KeyStoreCipherInitAction;

import java.security.KeyStore;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class KeyStoreCipherStore implements StateController, ToggleController {
    /**
     * Starts as Limited; start sets Normal2 and stop sets Restricted.
     */
    public ResultState state;
    /**
     * Seeded from isRequested at construction and changed only by setEnabled; start and stop skip
     * all keystore work while it is false.
     */
    public boolean enabled;
    public final TaskScheduler settings;
    public final KeyStoreManager keyStoreHelper;
    public final Clock clock;
    public final FeatureFlagConfig preferences;

    public KeyStoreCipherStore(SafeHandlerExecutor safeHandlerExecutor, KeyStoreManager keyStoreManager, Clock clock, FeatureFlagConfig featureFlagConfig) {
        this.settings = safeHandlerExecutor;
        this.keyStoreHelper = keyStoreManager;
        this.clock = clock;
        this.preferences = featureFlagConfig;
        state = ResultState.Limited.INSTANCE;
        // Must come after preferences is assigned, because isRequested reads that field.
        enabled = isRequested();
    }

    @Override
    public final void onConfigChanged(JsonConfig reader) {
        // The JsonConfig is ignored; a config change only subscribes this controller through
        // ToggleHelper.
        ToggleController.ToggleHelper.subscribe(this);
    }

    @Override
    public final void onEnabled() {
        final KeyStoreCipherInitAction action = new KeyStoreCipherInitAction(this);
        SessionGuard.postIfEnabled(this, action);
    }

    @Override
    public final void onDisabled() {
    }

    @Override
    public final boolean isEnabled() {
        return enabled;
    }

    @Override
    public final void start() {
        state = ResultState.Normal2.INSTANCE;
        if (DeviceInfo3.isSdkInRange(DeviceInfo3.instance, Build.VERSION_CODES.N, 0, 2) && enabled) {
            try {
                KeyStore keyStore = keyStoreHelper.keyStore;
                if (keyStore != null) {
                    // A keystore must be loaded before getKey; a failed load is swallowed, getKey
                    // then fails too, and the null key leads to generation below.
                    keyStore.load(null);
                }
            } catch (Throwable ignored) {
            }
            SecretKey aesKey = null;
            try {
                KeyStore keyStore = keyStoreHelper.keyStore;
                aesKey = (SecretKey) (keyStore != null ? keyStore.getKey(keyAlias, null) : null);
            } catch (Throwable ignored) {
            }
            if (aesKey == null) {
                KeyStoreManager.generateAesKey(keyAlias, true);
            }
        }
    }

    @Override
    public final void stop() {
        state = ResultState.Restricted.INSTANCE;
        if (DeviceInfo3.isSdkInRange(DeviceInfo3.instance, Build.VERSION_CODES.N, 0, 2) && enabled) {
            // stop posts the full cipher check with no callback after switching the state.
            SessionGuard.postIfEnabled(this, () -> initWithoutCallback(this));
        }
    }

    @Override
    public final TaskScheduler getStore() {
        return settings;
    }

    @Override
    public final void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    @Override
    public final void setState(ResultState state) {
        this.state = state;
    }

    @Override
    public final ResultState getState() {
        return state;
    }

    @Override
    public final void resetAndRun(Function0<Unit> callback) {
        StateController.Defaults.resetAndRun(this, callback);
    }

    public final void executeWithKey(ResultCallback callback) {
        // On an unsupported platform level the callback gets ResultBoxing.box(null). If the dispatcher
        // refuses the post, it gets an SdkStoppedException wrapped by kotlin.l.a instead.
        if (DeviceInfo3.isSdkInRange(DeviceInfo3.instance, Build.VERSION_CODES.N, 0, 2)) {
            final ActionAdapter action = new ActionAdapter(this, callback);
            boolean posted = SessionGuard.postIfEnabled(this, action);

            if (!posted) {
                // cacheKey is the text carried by the SdkStoppedException.
                callback.invoke(ResultBoxing.box(kotlin.ResultKt.createFailure(new CollectionException.SdkStoppedException(cacheKey))));
            }
        } else {
            callback.invoke(ResultBoxing.box(null));
        }
    }

    @Override
    public final boolean isRequested() {
        // The same cacheKey names both this feature flag and the stored IntLongPair.
        return preferences.isEnabled(cacheKey);
    }

    /**
     * Ensures the key exists, reads it back, and initializes a cipher with it. On success the
     * stored pair is created as (0, now) if missing and passed to the callback. A
     * KeyPermanentlyInvalidatedException bumps the counter, regenerates the key and still reports
     * success, while any other Throwable reaches the callback as a failure. A null callback makes
     * the call purely for its side effects.
     */
    public final void initCipherAndCache(Function1<? super kotlin.Result<IntLongPair>, Unit> callback) {
        try {
            try {
                KeyStore keyStore = keyStoreHelper.keyStore;
                if (keyStore != null) {
                    keyStore.load(null);
                }
            } catch (Throwable ignored) {
            }
            SecretKey aesKey = null;
            try {
                KeyStore keyStore = keyStoreHelper.keyStore;
                aesKey = (SecretKey) (keyStore != null ? keyStore.getKey(keyAlias, null) : null);
            } catch (Throwable ignored) {
            }
            if (aesKey == null) {
                KeyStoreManager.generateAesKey(keyAlias, true);
            }
            // A missing algorithm or padding throws here and reaches the callback as a failure
            // through the outer catch.
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS7Padding");
            try {
                KeyStore keyStore = keyStoreHelper.keyStore;
                if (keyStore != null) {
                    keyStore.load(null);
                }
            } catch (Throwable ignored) {
            }
            // Read again because generateAesKey may have just created the key under this alias.
            SecretKey fetchedKey = null;
            try {
                KeyStore keyStore = keyStoreHelper.keyStore;
                fetchedKey = (SecretKey) (keyStore != null ? keyStore.getKey(keyAlias, null) : null);
            } catch (Throwable ignored) {
            }
            // Mode 1 is Cipher.ENCRYPT_MODE; this init is where a permanently invalidated key
            // throws. A null key also makes init throw, which takes the failure branch.
            cipher.init(1, fetchedKey);
            Object stored = PreferenceStore.readValue(IntLongPairParser.INSTANCE, cacheKey);
            // Only the first success writes (0, now); later successes keep the stored count and
            // time unchanged.
            if (stored == null) {
                long now = System.currentTimeMillis();
                PreferenceStore.writeJsonValue(cacheKey, new IntLongPair(0, now), PairToJson.INSTANCE);
            }
            if (callback != null) {
                ((Function1) callback).invoke(ResultBoxing.box((IntLongPair) PreferenceStore.readValue(IntLongPairParser.INSTANCE, cacheKey)));
            }
        } catch (Throwable cause) {
            if (cause instanceof KeyPermanentlyInvalidatedException) {
                Object retrieved = PreferenceStore.readValue(IntLongPairParser.INSTANCE, cacheKey);
                // No stored pair gives 1; a stored count of 2 becomes 3. The time is reset to now.
                int currentCount = retrieved == null ? 1 : ((IntLongPair) PreferenceStore.readValue(IntLongPairParser.INSTANCE, cacheKey)).first + 1;

                long now = System.currentTimeMillis();
                PreferenceStore.writeJsonValue(cacheKey, new IntLongPair(currentCount, now), PairToJson.INSTANCE);

                // After the counter is written, a new key is generated under the same alias and
                // the callback gets the updated pair as a success.
                KeyStoreManager.generateAesKey(keyAlias, true);

                if (callback != null) {
                    ((Function1) callback).invoke(ResultBoxing.box((IntLongPair) PreferenceStore.readValue(IntLongPairParser.INSTANCE, cacheKey)));
                }
            } else {
                // Any other error reaches the callback as a failed Result, and nothing is written
                // to the store.
                if (callback != null) {
                    ((Function1) callback).invoke(ResultBoxing.box(kotlin.ResultKt.createFailure(cause)));
                }
            }
        }
    }

    /**
     * Runs the check without a platform test, which stop has already made before posting.
     */
    public static final void initWithoutCallback(KeyStoreCipherStore store) {
        store.initCipherAndCache(null);
    }

    public static final void initIfSupported(KeyStoreCipherStore store) {
        if (DeviceInfo3.isSdkInRange(DeviceInfo3.instance, Build.VERSION_CODES.N, 0, 2)) {
            store.initCipherAndCache(null);
        }
    }

    public static final void initWithCallback(KeyStoreCipherStore store, Function1 callback) {
        store.initCipherAndCache(callback);
    }

    /**
     * Both keys are read from ConfigKeys3 once, when the class is initialized.
     */
    public static final String cacheKey = (String) ConfigKeys3.cacheKeyEntry.getValue();
    public static final String keyAlias = (String) ConfigKeys3.keyAliasEntry.getValue();

}
