/*
 * Static helpers that check small codes, map scene constant names to ordinals and back, and join
 * strings for logging or into a builder, together with an encoder factory. compassSceneOrdinal and
 * compassSceneName are inverses over 1 to 3.
 */
package androidx.camera.video;

import androidx.camera.video.internal.encoder.Encoder;
import androidx.camera.video.internal.encoder.EncoderConfig;
import androidx.camera.video.internal.encoder.EncoderFactory;
import androidx.camera.video.internal.encoder.EncoderImpl;
import androidx.camera.video.internal.encoder.InvalidConfigException;

import com.dianping.codelog.Utils.SailorUtils;

import java.util.concurrent.Executor;

public final class EncoderFactoryAndStringSteps implements EncoderFactory {
    /**
     * Passes through only 1 or 2, so 2 returns 2; any other value, such as 3, reaches throw null,
     * which throws NullPointerException.
     */
    public static final int chatPageFrom(int value) {
        int result = 1;
        if (value != 1) {
            result = 2;
            if (value != 2) {
                throw null;
            }
        }
        return result;
    }

    // Maps a CompassUpdateScene constant name to its ordinal (1-based)
    public static int compassSceneOrdinal(String name) {
        if (name == null) {
            throw new NullPointerException("Name is null");
        }
        int result;
        // The match is exact and case-sensitive, so "COMPASS_UPDATE_FROM_BIZ_CALCULATE" gives 3,
        // while a lower-case name throws IllegalArgumentException naming the full constant.
        if (name.equals("COMPASS_UPDATE_FROM_AUTO_MATIC_POSITIONING")) {
            result = 1;
        } else if (name.equals("COMPASS_UPDATE_FROM_MANUAL_POSITIONING")) {
            result = 2;
        } else {
            if (!name.equals("COMPASS_UPDATE_FROM_BIZ_CALCULATE")) {
                throw new IllegalArgumentException("No enum constant com.sankuai.sailor.compass.CompassUpdateScene."
                        .concat(name));
            }
            result = 3;
        }
        return result;
    }

    public static void logJoined(String prefix, String suffix, String tag) {
        // Prefix comes before suffix, so ("a", "b", "T") logs "ab" under tag "T".
        SailorUtils.log(tag, new StringBuilder(prefix).append(suffix).toString());
    }

    /**
     * Mutates the caller's builder, appending in argument order.
     */
    public static void appendThree(StringBuilder builder, String first, String second, String third) {
        builder.append(first);
        builder.append(second);
        builder.append(third);
    }

    // Maps a CompassUpdateScene ordinal (1-based) back to its constant name
    public static String compassSceneName(int value) {
        // Only 1, 2 and 3 have names; 0 or 4 reaches throw null and throws NullPointerException.
        if (value != 1) {
            if (value != 2) {
                if (value != 3) {
                    throw null;
                }
                return "COMPASS_UPDATE_FROM_BIZ_CALCULATE";
            }
            return "COMPASS_UPDATE_FROM_MANUAL_POSITIONING";
        }
        return "COMPASS_UPDATE_FROM_AUTO_MATIC_POSITIONING";
    }

    @Override
    public Encoder createEncoder(Executor executor, EncoderConfig encoderConfig, int sessionType) throws InvalidConfigException {
        // Each call returns a new encoder bound to the given executor, config and session type.
        return new EncoderImpl(executor, encoderConfig, sessionType);
    }
}
