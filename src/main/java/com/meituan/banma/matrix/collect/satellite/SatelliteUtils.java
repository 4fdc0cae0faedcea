/*
 * Static mappings from Android GnssStatus constellation constants and svid ranges to the app's
 * GnssType and SbasType enums, plus integer codes for GnssType. SatelliteTracker maps each status
 * satellite with getGnssConstellationType, and later turns the type into a feature code with
 * getGnssType(GnssType).
 */
package com.meituan.banma.matrix.collect.satellite;

import android.annotation.SuppressLint;
import android.location.GnssStatus;
import android.os.Build;

import androidx.annotation.RequiresApi;

import com.meituan.banma.matrix.collect.satellite.model.GnssType;
import com.meituan.banma.matrix.collect.satellite.model.SbasType;

public class SatelliteUtils {

    private static final String TAG = "SatelliteUtils";

    /**
     * Constellation type value for IRNSS.
     */
    private static final int CONSTELLATION_IRNSS_TEMP = 7;
    /**
     * GNSS星座
     */
    @RequiresApi(api = Build.VERSION_CODES.N)
    public static GnssType getGnssConstellationType(int gnssType) {
        // UNKNOWN and any value not listed both return GnssType.UNKNOWN.
        switch (gnssType) {
            case GnssStatus.CONSTELLATION_BEIDOU:
                return GnssType.BEIDOU;
            case GnssStatus.CONSTELLATION_GALILEO:
                return GnssType.GALILEO;
            case GnssStatus.CONSTELLATION_GLONASS:
                return GnssType.GLONASS;
            case GnssStatus.CONSTELLATION_GPS:
                // GPS is reported as NAVSTAR, which getGnssType(GnssType) codes as 1.
                return GnssType.NAVSTAR;
            case CONSTELLATION_IRNSS_TEMP:
                return GnssType.IRNSS;
            case GnssStatus.CONSTELLATION_QZSS:
                return GnssType.QZSS;
            case GnssStatus.CONSTELLATION_SBAS:
                return GnssType.SBAS;
            case GnssStatus.CONSTELLATION_UNKNOWN:
            default: {
                return GnssType.UNKNOWN;
            }
        }
    }

    /**
     * NMEA-0183 旧版本
     * $GNGSV,序列号,数量,信息他,PRN,仰角,方位角,信号强度,...
     * 1 =序列号, 表示本次传送的GSV语句的序号。
     * 2 =GSV语句数量, 视野内的所有卫星的GSV语句数量。
     * 3 =视野内Satellite Info, 本序列号最大内容为四颗卫星信息, 以后依次累加。
     * 4 =PRN, Pseudo random noise, 伪随机噪声码。
     * 5 =仰角, 以数字表示卫星的仰角, 以度为单位。如果没有获得则为空。
     * 6 =方位角, 以数字表示接收机测到的卫星的方位角, 以度为单位。如果没有获得则为空。
     * 7 =信号强度, 以数字表示卫星信号的强度, 单位为dB(分贝)。如果没有获得则为空。
     * PRN, 计算PRN号码时：GPS号码=PRN号码, SBAS号码=PRN号码+87, GLONASS号码=PRN号码+64。
     */
    @Deprecated
    public static GnssType getGnssType(int svid) {
        // 1~32共32颗GPS卫星
        if (svid >= 1 && svid <= 32) {
            // The ranges are checked in order and do not overlap, so the first match decides.
            return GnssType.NAVSTAR;
        }
        // 33~51区间内的SBAS号码
        else if (svid == 33) {
            // Inside 33 to 51, only 33, 39, 40, 41, 46, 48, 49 and 51 count as SBAS; others such
            // as 34 or 50 fall to UNKNOWN.
            return GnssType.SBAS;
        }
        else if (svid == 39) {
            return GnssType.SBAS;
        }
        else if (svid >= 40 && svid <= 41) {
            return GnssType.SBAS;
        }
        else if (svid == 46) {
            return GnssType.SBAS;
        }
        else if (svid == 48) {
            return GnssType.SBAS;
        }
        else if (svid == 49) {
            return GnssType.SBAS;
        }
        else if (svid == 51) {
            return GnssType.SBAS;
        }
        // 65~96共32颗GLONASS号码
        else if (svid >= 65 && svid <= 96) {
            return GnssType.GLONASS;
        }
        // 193~200共8颗QZSS
        else if (svid >= 193 && svid <= 200) {
            return GnssType.QZSS;
        }
        // 201~235共35颗北斗
        else if (svid >= 201 && svid <= 235) {
            return GnssType.BEIDOU;
        }
        // 301~336为Galileo
        else if (svid >= 301 && svid <= 336) {
            return GnssType.GALILEO;
        }
        // Gaps such as 97 to 192 and 236 to 300, and anything above 336, end here.
        return GnssType.UNKNOWN;
    }

    /**
     * SBAS 星歷的星座类型
     */
    @RequiresApi(api = Build.VERSION_CODES.N)
    public static SbasType getSbasConstellationType(int svid){
        // Only the listed svids map to a system; any other value, including 0, gives UNKNOWN.
        if(svid == 120 || svid == 123|| svid == 126 || svid == 136){
            return SbasType.EGNOS;
        }else if(svid == 131 || svid == 133|| svid == 135 || svid == 138){
            return SbasType.WAAS;
        }else if(svid == 127 || svid == 128|| svid == 139){
            return SbasType.GAGAN;
        }else if(svid == 129 || svid == 137){
            return SbasType.MSAS;
        }else{
            return SbasType.UNKNOWN;
        }
    }

    /**
     * 旧版svid加87后按SBAS svid得到星座类型。
     *
     * @param svid svid
     * @return the constellation type
     * @deprecated use {@link #getSbasConstellationType(int)}
     */
    @Deprecated
    @SuppressLint("NewApi")
    public static SbasType getSbasConstellationTypeLegacy(int svid) {
        // Adds 87 before the lookup: 33 becomes 120 (EGNOS) and 44 becomes 131 (WAAS).
        return getSbasConstellationType(svid + 87);
    }

    /**
     * convert GnssType to its int code
     */
    public static int getGnssType(GnssType statellite) {
        // The codes follow the case order below; a null argument makes the enum switch throw
        // NullPointerException.
        switch (statellite) {
            case UNKNOWN:
                return 0;
            case NAVSTAR:
                return 1;
            case SBAS:
                return 2;
            case GLONASS:
                return 3;
            case QZSS:
                return 4;
            case BEIDOU:
                return 5;
            case GALILEO:
                return 6;
            case IRNSS:
                return 7;
        }
        // Reached for any GnssType constant not listed above, which is then coded 0 like UNKNOWN.
        return 0;
    }

}
