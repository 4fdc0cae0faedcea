package androidx.appcompat.app;

import com.sankuai.meituan.tracing.Hkdf;

/**
 * Value and key derivation steps that the app's build merged into this package.
 */
public final class ValueAndKeySteps {

    private ValueAndKeySteps() {
    }

    /** A key derivation that makes keys of the given kind (HKDF with HmacSha256). */
    public static Kdf hkdf(int kind) {
        return new Kdf();
    }

    /** The ordinal of a value kept as ordinal + 1. */
    public static int ordinalOf(int value) {
        return value - 1;
    }

    /** Derives a key from input keying material and salt. */
    public static final class Kdf {

        public byte[] derive(byte[] input, byte[] salt) throws Exception {
            return Hkdf.derive(input, salt);
        }
    }
}
