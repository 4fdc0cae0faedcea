package androidx.concurrent.futures;

import com.alvotia.internal.SecretBytes;

import java.nio.charset.Charset;

/**
 * String steps that the app's build merged into this package.
 */
public final class KeyAndTextSteps {

    private KeyAndTextSteps() {
    }

    /** A builder that holds prefix, value and suffix. */
    public static StringBuilder builderAround(Object value, String prefix, String suffix) {
        StringBuilder builder = new StringBuilder(prefix);
        builder.append(value);
        builder.append(suffix);
        return builder;
    }

    /** Wipes the key, then reads the bytes as trimmed text in the charset. */
    public static String textAfterWipe(SecretBytes key, byte[] bytes, Charset charset) {
        key.wipe();
        return kotlin.text.StringsKt.trim((CharSequence) new String(bytes, charset)).toString();
    }
}
