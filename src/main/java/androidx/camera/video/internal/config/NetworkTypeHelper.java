/*
 * Static helpers that map small integer codes to names, scale a size and join strings. There are
 * also two instance callbacks: an Interpolator that delegates to Transition.b, and a Cronet
 * metrics listener that forwards each report to the FinishInfoReporter singleton.
 */
package androidx.camera.video.internal.config;

import androidx.constraintlayout.core.state.Interpolator;
import androidx.constraintlayout.core.state.Transition;

import com.facetec.sdk.ce;
import com.meituan.cronet.nativec.FinishInfoReporter;

import org.chromium.meituan.net.impl.CronetMetrics;
import org.chromium.meituan.net.impl.UrlResponseInfoImpl;
import org.chromium.meituan.net.meituan.MTRequestMetricsReportAdaptor;

public final class NetworkTypeHelper implements Interpolator, MTRequestMetricsReportAdaptor.MTRequestMetricsReportListener {
    /**
     * Codes 1 to 7 map to names, and code 6 keeps the initial "Picasso". Any other code, including
     * 0, reaches throw null, which throws NullPointerException.
     */
    public static final String typeName(int code) {
        String name = "Picasso";
        switch (code) {
            case 1:
                name = "mmp";
                break;
            case 2:
                name = "mrn";
                break;
            case 3:
                name = "titans";
                break;
            case 4:
                name = "msi";
                break;
            case 5:
                name = "Mach";
                break;
            case 6:
                break;
            case 7:
                name = "GrowthWeb";
                break;
            default:
                throw null;
        }
        return name;
    }

    public static int scaleSize(float factor, int value) {
        // Rounds to the nearest int. With factor = 1.5 and ce.e returning 3, 4.5 becomes 5.
        return Math.round(factor * ce.e(value));
    }

    /**
     * Result is first, second, third, number, fourth in that order: ("a","b","c",5,"d") gives "abc5d". The
     * builder is returned so callers can keep appending.
     */
    public static StringBuilder joinParts(int number, String first, String second, String third, String fourth) {
        StringBuilder sb = new StringBuilder(first);
        sb.append(second);
        sb.append(third);
        return sb.append(number).append(fourth);
    }

    /**
     * Code 1 gives "quic", 2 gives "shark" and 3 gives "shark_v2". Any other code throws
     * NullPointerException through throw null.
     */
    public static String protocolName(int code) {
        String sharkV2 = "shark_v2";
        String name = "quic";
        if (code != 1) {
            name = "shark";
            if (code != 2) {
                if (code != 3) {
                    throw null;
                }
                return sharkV2;
            }
        } else {
            return name;
        }
        return name;
    }

    /**
     * Unlike protocolName this never throws: 1 gives "QUIC", 2 gives "TCP_OLD", 3 gives "TCP", and
     * any other code gives the four-letter string "null", not a null reference.
     */
    public static String transportName(int code) {
        String name = "QUIC";
        String tcp = "TCP";
        String tcpOld = "TCP_OLD";
        if (code != 1) {
            name = tcp;
            if (code != 2) {
                if (code != 3) {
                    return "null";
                }
                return name;
            }
            return tcpOld;
        }
        return name;
    }

    @Override
    public final float getInterpolation(float fraction) {
        // Returns whatever Transition.b gives for the fraction; nothing here clamps the input or
        // the result.
        return Transition.b(fraction);
    }

    @Override
    public void onMetricsCollected(CronetMetrics cronetMetrics, UrlResponseInfoImpl urlResponseInfoImpl) {
        FinishInfoReporter.getInstance().reportMetrics(cronetMetrics, urlResponseInfoImpl);
    }
}
