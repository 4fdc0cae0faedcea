/*
 * Static helpers: one maps a video event code to a callback name, and the others build strings
 * from pieces.
 */
package androidx.camera.core.impl.utils;

import com.airbnb.lottie.model.content.i;

public final class VideoEventAndStringSteps {
    /**
     * Codes 1 to 10 map to names in order; for example, 4 gives "onVideoCompleted". Zero,
     * negatives and values above 10 reach throw null, which raises NullPointerException.
     */
    public static String videoEventName(int value) {
        switch (value) {
            case 1:
                return "onVideoError";
            case 2:
                return "onVideoPreparing";
            case 3:
                return "onVideoPrepared";
            case 4:
                return "onVideoCompleted";
            case 5:
                return "onVideoPlaying";
            case 6:
                return "onVideoBufferingPlaying";
            case 7:
                return "onVideoPaused";
            case 8:
                return "onVideoBufferingPaused";
            case 9:
                return "onVideoIdle";
            case 10:
                return "onVideoProgress";
            default:
                throw null;
        }
    }

    /**
     * Calls videoEventName directly, so it has the same results and the same failing range.
     */
    public static final String a(int value) {
        return videoEventName(value);
    }

    /**
     * The count 10 matches the ten codes videoEventName maps.
     */
    public static int[] _values() {
        return i.kinds(10);
    }

    /**
     * Appends to the caller's builder, so sb keeps the text afterwards, and returns everything the
     * builder now holds, not just the appended part.
     */
    public static String appendText(Exception e, StringBuilder sb) {
        sb.append(e.toString());
        return sb.toString();
    }

    /**
     * String concatenation turns a null part into the text "null" instead of throwing.
     */
    public static String concat(String first, String second, String third) {
        return first + second + third;
    }
}
