package androidx.camera.video.internal.config;

/**
 * Name and string steps that the app's build merged into this class.
 */
public final class NameAndStringSteps {

    private NameAndStringSteps() {
    }

    /** The name of an API call's source type (1 mrn, 2 knb, 3 mmp, 4 msi, 5 mach), "" for any other. */
    public static String sourceTypeName(int type) {
        switch (type) {
            case 1:
                return "mrn";
            case 2:
                return "knb";
            case 3:
                return "mmp";
            case 4:
                return "msi";
            case 5:
                return "mach";
            default:
                return "";
        }
    }

    /** A builder that holds first, second, third, value and fourth. */
    public static StringBuilder builderOf(int value, String first, String second, String third, String fourth) {
        StringBuilder builder = new StringBuilder(first);
        builder.append(second);
        builder.append(third);
        builder.append(value);
        builder.append(fourth);
        return builder;
    }
}
