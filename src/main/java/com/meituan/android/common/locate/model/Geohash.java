package com.meituan.android.common.locate.model;

/** A point's geohash: 8 base-32 characters (40 bits, longitude and latitude bits interleaved). */
public final class Geohash {

    private static final String BASE32 = "0123456789bcdefghjkmnpqrstuvwxyz";
    private static final int CHARS = 8;
    private final String hash;

    private Geohash(String hash) {
        this.hash = hash;
    }

    public static Geohash from(double latitude, double longitude) {
        double[] lat = {-90, 90};
        double[] lng = {-180, 180};
        StringBuilder out = new StringBuilder(CHARS);
        boolean even = true;
        int bit = 0;
        int ch = 0;
        while (out.length() < CHARS) {
            double[] range = even ? lng : lat;
            double value = even ? longitude : latitude;
            double mid = (range[0] + range[1]) / 2;
            ch <<= 1;
            if (value >= mid) {
                ch |= 1;
                range[0] = mid;
            } else {
                range[1] = mid;
            }
            even = !even;
            if (++bit == 5) {
                out.append(BASE32.charAt(ch));
                bit = 0;
                ch = 0;
            }
        }
        return new Geohash(out.toString());
    }

    public String toBase32String() {
        return hash;
    }
}
