package androidx.camera.camera2.internal;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

/**
 * Arithmetic, string and buffer steps that the app's build merged into this class.
 */
public final class ArithmeticStringAndBufferSteps {

    private ArithmeticStringAndBufferSteps() {
    }

    /** (end - start) * fraction + base: a point between start and end. */
    public static double interpolate(double end, double start, double fraction, double base) {
        return (end - start) * fraction + base;
    }

    /** first + a + second + b. */
    public static String joinWithNumbers(int a, int b, String first, String second) {
        return first + a + second + b;
    }

    /** The four strings joined. */
    public static String concat(String a, String b, String c, String d) {
        return a + b + c + d;
    }

    /** The builder's text followed by the error's message. */
    public static String appendMessage(Throwable error, StringBuilder message) {
        message.append(error.getMessage());
        return message.toString();
    }

    /** The buffer in native byte order, seen as floats. */
    public static FloatBuffer asNativeFloatBuffer(ByteBuffer buffer) {
        return buffer.order(ByteOrder.nativeOrder()).asFloatBuffer();
    }
}
