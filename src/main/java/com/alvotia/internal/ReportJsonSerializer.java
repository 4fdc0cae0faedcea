package com.alvotia.internal;

import org.json.JSONArray;
import org.json.JSONObject;

public final class ReportJsonSerializer {
    public static final String keyFirst = ByteDecoder.decode(new byte[]{});
    public static final String keySecond = ByteDecoder.decode(new byte[]{});
    public static final String keyThird = ByteDecoder.decode(new byte[]{});
    public static final String keyFourth = ByteDecoder.decode(new byte[]{});
    public static final String keyFifth = ByteDecoder.decode(new byte[]{});
    public static final String keySixth = ByteDecoder.decode(new byte[]{});
    public static final String keySeventh = ByteDecoder.decode(new byte[]{});
    public static final String keyEighth = ByteDecoder.decode(new byte[]{});
    public static final String keyNinth = ByteDecoder.decode(new byte[]{});
    public static final String keyTenth = ByteDecoder.decode(new byte[]{});
    public static final String keyEleventh = ByteDecoder.decode(new byte[]{});
    public static final String keyTwelfth = ByteDecoder.decode(new byte[]{});
    public static final String keyThirteenth = ByteDecoder.decode(new byte[]{});
    public static final String keyFourteenth = ByteDecoder.decode(new byte[]{});
    public static final String keyFifteenth = ByteDecoder.decode(new byte[]{});
    public static final String keySixteenth = ByteDecoder.decode(new byte[]{});
    public static final String keySeventeenth = ByteDecoder.decode(new byte[]{});
    public static final String keyEighteenth = ByteDecoder.decode(new byte[]{});
    public static final String keyNineteenth = ByteDecoder.decode(new byte[]{});
    public static final String keyTwentieth = ByteDecoder.decode(new byte[]{});
    public static final String keyTwentyFirst = ByteDecoder.decode(new byte[]{});

    public static JSONObject toJson(AppInfoRecord info) {
        JSONArray permissions;
        JSONArray features;
        JSONArray packages;
        try {
            JSONObject json = new JSONObject();
            String str = info.getDeviceId();
            if (str != null) {
                json.put(keyFirst, str);
            }
            str = info.getModel();
            if (str != null) {
                json.put(keySecond, str);
            }
            str = info.getBrand();
            if (str != null) {
                json.put(keyThird, str);
            }
            str = info.getOsVersion();
            if (str != null) {
                json.put(keyFourth, str);
            }
            str = info.getLocale();
            if (str != null) {
                json.put(keyFifth, str);
            }
            str = info.getTimezone();
            if (str != null) {
                json.put(keySixth, str);
            }
            str = info.getCarrier();
            if (str != null) {
                json.put(keySeventh, str);
            }
            str = info.getNetworkType();
            if (str != null) {
                json.put(keyEighth, str);
            }
            Integer num = info.getSdkVersion();
            if (num != null) {
                json.put(keyNinth, num.intValue());
            }
            str = info.getAppVersion();
            if (str != null) {
                json.put(keyTenth, str);
            }
            str = info.getBuildId();
            if (str != null) {
                json.put(keyEleventh, str);
            }
            str = info.getScreenSize();
            if (str != null) {
                json.put(keyTwelfth, str);
            }
            str = info.getInstaller();
            if (str != null) {
                json.put(keyThirteenth, str);
            }
            str = info.getManufacturer();
            if (str != null) {
                json.put(keyFourteenth, str);
            }
            permissions = new JSONArray();
            for (String permission : info.getPermissions()) {
                permissions.put(permission);
            }
            json.put(keyFifteenth, permissions);
            if (info.getFeatures() != null) {
                features = new JSONArray();
                for (String feature : info.getFeatures()) {
                    features.put(feature);
                }
                json.put(keySixteenth, features);
            }
            if (info.getPackageList() != null) {
                packages = new JSONArray();
                for (String pkg : info.getPackageList()) {
                    packages.put(pkg);
                }
                json.put(keySeventeenth, packages);
            }
            str = info.getToken();
            if (str != null) {
                json.put(keyEighteenth, str);
            }
            json.put(keyNineteenth, info.getTimestamp());
            String str2 = info.getSessionId();
            if (str2 != null) {
                json.put(keyTwentieth, str2);
            }
            str2 = info.getExtra();
            if (str2 != null) {
                json.put(keyTwentyFirst, str2);
            }
            return json;
        } catch (Throwable th) {
            throw sneakyThrow(th);
        }
    }

    // Rethrows checked exceptions from JSONObject.put without declaring them
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
