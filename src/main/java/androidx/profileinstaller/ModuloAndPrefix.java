/*
 * Two static helpers: a shifted remainder, where (1 + 0 - 5) % 3 gives -1 because Java keeps the
 * sign, and a string of prefix then number.
 */
package androidx.profileinstaller;

public final class ModuloAndPrefix {

    public static int shiftedModulo(int input, int addend, int subtrahend, int modulus) {
        return (input + addend - subtrahend) % modulus;
    }

    public static String prefixed(long value, String prefix) {
        return new StringBuilder(prefix).append(value).toString();
    }

}
