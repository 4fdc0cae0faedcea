package com.meituan.banma.matrix.collect.satellite;

import com.meituan.banma.matrix.collect.satellite.model.DilutionOfPrecision;

/**
 * Reads NMEA sentences of the GNSS receiver.
 */
final class NmeaUtils {
    private NmeaUtils() {
    }

    /**
     * PDOP, HDOP and VDOP of a GSA sentence ($--GSA,mode,fix,12 satellite ids,PDOP,HDOP,VDOP*checksum); null when
     * the sentence is short or a value is empty or not a number.
     */
    static DilutionOfPrecision getDop(String sentence) {
        if (sentence == null) {
            return null;
        }
        String trimmed = sentence.trim();
        int star = trimmed.indexOf('*');
        String[] fields = (star >= 0 ? trimmed.substring(0, star) : trimmed).split(",", -1);
        if (fields.length < 18) {
            return null;
        }
        try {
            return new DilutionOfPrecision(Double.parseDouble(fields[15]), Double.parseDouble(fields[16]),
                    Double.parseDouble(fields[17]), trimmed);
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
