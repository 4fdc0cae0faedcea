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
     * Valid codes are 1 to 7. Code 6 keeps the initial "Picasso". Any other code throws a
     * NullPointerException through throw null.
     */
    public static final String typeName(int i) {
        String str = "Picasso";
        String str2 = "GrowthWeb";
        String str3 = "Mach";
        switch (i) {
            case 1:
                str = "mmp";
                break;
            case 2:
                str = "mrn";
                break;
            case 3:
                str = "titans";
                break;
            case 4:
                str = "msi";
                break;
            case 5:
                str = str3;
                break;
            case 6:
                break;
            case 7:
                str = str2;
                break;
            default:
                throw null;
        }
        return str;
    }

    public static int scaleSize(float f, int i) {
        // Rounds to the nearest int. With f = 1.5 and ce.e returning 3, 4.5 becomes 5.
        return Math.round(f * ce.e(i));
    }

    /**
     * Result is str, str2, str3, i, str4 in that order: ("a","b","c",5,"d") gives "abc5d". The
     * builder is returned so callers can keep appending.
     */
    public static StringBuilder joinParts(int i, String str, String str2, String str3, String str4) {
        StringBuilder sb = new StringBuilder(str);
        sb.append(str2);
        sb.append(str3);
        return sb.append(i).append(str4);
    }

    /**
     * Maps 1 to "quic", 2 to "shark" and 3 to "shark_v2". Any other value throws a
     * NullPointerException.
     */
    public static String protocolName(int i) {
        String str = "shark_v2";
        String str2 = "quic";
        if (i != 1) {
            str2 = "shark";
            if (i != 2) {
                if (i != 3) {
                    throw null;
                }
                return str;
            }
        } else {
            return str2;
        }
        return str2;
    }

    /**
     * Maps 1 to "QUIC", 2 to "TCP_OLD" and 3 to "TCP". Other values return the four-letter string
     * "null", not a null reference.
     */
    public static String transportName(int i) {
        String str = "QUIC";
        String str2 = "TCP";
        String str3 = "TCP_OLD";
        if (i != 1) {
            str = str2;
            if (i != 2) {
                if (i != 3) {
                    return "null";
                }
                return str;
            }
            return str3;
        }
        return str;
    }

    @Override
    public final float getInterpolation(float f) {
        return Transition.b(f);
    }

    @Override
    public void onMetricsCollected(CronetMetrics cronetMetrics, UrlResponseInfoImpl urlResponseInfoImpl) {
        FinishInfoReporter.getInstance().reportMetrics(cronetMetrics, urlResponseInfoImpl);
    }
}
