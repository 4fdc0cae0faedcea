package androidx.camera.camera2.internal;

import java.text.DecimalFormat;

/**
 * String building steps that the app's build merged into this class.
 */
public final class StringBuildingSteps {

    private StringBuildingSteps() {
    }

    /** The builder's text followed by the three strings. */
    public static String appendThree(StringBuilder builder, String a, String b, String c) {
        builder.append(a);
        builder.append(b);
        builder.append(c);
        return builder.toString();
    }

    /** The builder's text followed by the formatted value and the suffix. */
    public static String appendFormatted(DecimalFormat format, double value, StringBuilder builder, String suffix) {
        builder.append(format.format(value));
        builder.append(suffix);
        return builder.toString();
    }
}
