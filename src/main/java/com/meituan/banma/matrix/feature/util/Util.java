/*
 * Gathers static helpers for the feature code. These cover numeric checks over feature values
 * (variance, greatest common divisor, and range and emptiness checks that accept a Number, a List
 * or an array), time and date helpers, rider id lookup from DataBoard with decryption, type
 * naming, shallow array copying, and a gzip-compressed location payload. The checks report through
 * int flags instead of throwing: 1 means pass, 0 means fail, and -1 means the bounds argument is
 * invalid. A single shared SimpleDateFormat backs both date helpers and is locked on each use,
 * since that class is not thread-safe.
 */
package com.meituan.banma.matrix.feature.util;

import android.text.TextUtils;
import android.util.ArrayMap;

import com.meituan.banma.base.common.log.LogUtils;
import com.meituan.banma.base.common.utils.ProcessUtil;
import com.meituan.banma.databoard.DataBoard;
import com.meituan.banma.matrix.base.time.AppClock;
import com.meituan.banma.matrix.feature.FeatureManager;
import com.meituan.banma.matrix.utils.DataCompressor;
import com.meituan.banma.matrix.utils.IotJson;

import java.io.File;
import java.lang.reflect.Array;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

public class Util {
    /**
     * Key handed to AESCrypto.decode when reading encrypted rider ids.
     */
    private static final String SECRET_KEY = "YOUR_SECRET_KEY";
    /**
     * Day-only pattern in the default time zone. Both getDateStr and getCurrentTime use it inside
     * synchronized blocks.
     */
    private static final SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy-MM-dd");

    /**
     * Writes at debug level under one fixed tag, and skips null or empty messages.
     */
    public static void Log(final String value)
    {
        if (!TextUtils.isEmpty(value)) {
            LogUtils.d("FEATURE_RECORD_REPLAY", value);
        }
    }

    /**
     * Population variance: the mean of squared deviations, dividing by n and not n-1. For {1,2,3}
     * the mean is 2, the squared deviations are 1, 0 and 1, and the result is 2/3 ≈ 0.667. An
     * empty array gives NaN through 0.0/0. A null array or null element throws, and that is caught
     * as -1.
     */
    public static double calculateVariance(Number[] data) {
        try {
            double sum = 0;
            for (Number i : data) {
                sum += i.doubleValue();
            }
            final double avg = sum / data.length;
            double sumSquare = 0;
            for (Number i : data) {
                sumSquare += Math.pow((i.doubleValue() - avg), 2);
            }
            return sumSquare / data.length;
        } catch (Exception e) {
            return -1f;
        }
    }

    // 计算两个整数的最大公约数（GCD）
    public static int gcd(int a, int b) {
        // Euclid's algorithm. For gcd(12,18) the pairs run (18,12), then (12,6), then (6,0),
        // returning 6. gcd(x,0) returns x.
        while (b != 0) {
            int temp = a;
            a = b;
            b = temp % b;
        }
        return a;
    }

    /**
     * Folds the pairwise gcd across the array. For {12,18,8} it computes 6, then gcd(6,8)=2. A
     * null or empty array gives 1, and a single element is returned unchanged. A null element
     * throws while being unboxed.
     */
    public static int gcd(Integer[] array) {
        if (array == null || array.length <= 0) {
            return 1;
        }
        // 初始化最大公约数为数组的第一个元素
        int result = array[0];
        // 遍历数组计算所有元素的最大公约数
        for (int i = 1; i < array.length; i++) {
            result = gcd(result, array[i]);
        }
        return result;
    }

    /**
     * Returns 1 when the value, or every element of a list or array, lies in [min,max] inclusive.
     * Missing bounds give -1. An empty list or array passes because check starts true. A null
     * value, an unsupported type, or a non-Number element (its cast failure is caught) gives 0.
     * For example, [1,5] with bounds [0,4] stops at 5 and returns 0.
     */
    public static int rangeCheck(Object value, Double[] minMax) {
        if (minMax == null || minMax.length < 2) {
            return -1;
        }
        double min = minMax[0];
        double max = minMax[1];
        try {
            if (value instanceof Number) {
                return ((Number) value).doubleValue() >= min && ((Number) value).doubleValue() <= max ? 1 : 0;
            } else if (value instanceof List) {
                List<Number> inputList = (List<Number>) value;
                boolean check = true;
                for (Number i : inputList) {
                    double v = i.doubleValue();
                    check = v >= min && v <= max;
                    if (!check) {
                        break;
                    }
                }
                return check ? 1 : 0;
            } else if (value != null && value.getClass().isArray()) {
                int length = Array.getLength(value);
                boolean check = true;
                for (int i = 0; i < length; i++) {
                    double v = ((Number) Array.get(value, i)).doubleValue();
                    check = v >= min && v <= max;
                    if (!check) {
                        break;
                    }
                }
                return check ? 1 : 0;
            }
        } catch (Exception ignored) {
        }
        return 0;
    }

    /**
     * Returns 1 when the value counts as present. Null, empty strings, Float NaN or infinity,
     * empty lists or arrays, and any list or array holding such an element all give 0. Recursion
     * stops past depth 2, so when called with deep 0, elements three levels down count as empty. A
     * Double NaN and the number 0 both count as present.
     */
    public static int valueEmptyCheck(Object value, int deep) {
        if (deep > 2) {
            return 0;
        }
        if (value == null) {
            return 0;
        }
        if (value instanceof Float && (Float.isNaN((Float) value) || Float.isInfinite((Float) value))) {
            return 0;
        }
        if (value instanceof String) {
            if (TextUtils.isEmpty(value.toString())) {
                return 0;
            }
        }
        if (value instanceof List) {
            List<Object> inputList = (List<Object>) value;
            if (inputList.isEmpty()) {
                return 0;
            }
            int check = 1;
            for (Object i : inputList) {
                check = valueEmptyCheck(i, deep + 1);
                if (check == 0) {
                    return 0;
                }
            }
            return check;
        } else if (value.getClass().isArray()) {
            int length = Array.getLength(value);
            if (length <= 0) {
                return 0;
            }
            int check = 1;
            for (int i = 0; i < length; i++) {
                check = valueEmptyCheck(Array.get(value, i), deep + 1);
                if (check == 0) {
                    return 0;
                }
            }
            return check;
        }
        return 1;
    }


    /**
     * Reads from AppClock rather than System.currentTimeMillis.
     */
    public static long getCurTimeMills() {
        return AppClock.currentTimeMillis();
    }

    public static int getCurTimeSecond() {
        // Integer division truncates, so 1999 ms becomes 1 s.
        return (int)(getCurTimeMills() / 1000);
    }

    private int getTimeMillis(int seconds) {
        return (int)(getCurTimeMills() - seconds * 1000);
    }

    /**
     * True only when the process name ends with ":daemon". A null name gives false.
     */
    public static boolean isDaemonProcess() {
        String processName = ProcessUtil.myProcessName();
        return processName != null && processName.endsWith(":daemon");
    }

    public static String getDateStr(long time) {
        synchronized (sDateFormat) {
            return sDateFormat.format(new Date(time));
        }
    }

    /**
     * Returns local midnight of the current day by formatting now as a date string and parsing it
     * back, which drops the time of day. A parse failure leaves 0. This reads
     * System.currentTimeMillis, not AppClock.
     */
    public static long getCurrentTime() {
        long time = System.currentTimeMillis();
        long zeroTime = 0;
        try {
            synchronized (sDateFormat) {
                zeroTime = sDateFormat.parse(sDateFormat.format(new Date(time))).getTime();
            }
        } catch (Exception ignored) {
        }
        return zeroTime;
    }
    
    /**
     * Checks four DataBoard keys in fixed priority and uses the first one present. Keys prefixed
     * after_crypto are decrypted through decode, and sp_bm_user_id is stored as a long. Returns
     * null when no key is present.
     */
    public static String getRiderId() {
        String riderId = null;
        if (DataBoard.getInstance().contains("after_crypto_sp_bm_user_id")) {
            String strValue = DataBoard.getInstance().getString("after_crypto_sp_bm_user_id", "");
            riderId = decode(strValue);
        } else if (DataBoard.getInstance().contains("sp_bm_user_id")) {
            long customerId = DataBoard.getInstance().getLong("sp_bm_user_id", 0);
            riderId = String.valueOf(customerId);
        } else if (DataBoard.getInstance().contains("after_crypto_bm_user_id")) {
            String strValue = DataBoard.getInstance().getString("after_crypto_bm_user_id", "");
            riderId = decode(strValue);
        } else if (DataBoard.getInstance().contains("bm_user_id")) {
            riderId = DataBoard.getInstance().getString("bm_user_id", "");
        }
        return riderId;
    }

    /**
     * Gives "String", "Integer" or "Float" for those types. Arrays get their component's simple
     * name plus "[]", so Float[][] becomes "Float[][]". Any other object, including Double or
     * Long, gives "Object", and null gives null.
     */
    public static String getTypeFromObj(Object value) {
        String type = null;
        if (value != null) {
            if (value instanceof String) {
                type = "String";
            } else if (value instanceof Integer) {
                type = "Integer";
            } else if (value instanceof Float) {
                type = "Float";
            } else {
                if (value.getClass().isArray()) {
                    type = value.getClass().getComponentType().getSimpleName() + "[]";
                } else {
                    type = "Object";
                }
            }
        }
        return type;
    }

    /**
     * Returns "" for an empty path or when computing the digest throws; the throwable is logged.
     * String.valueOf turns a null digest into "null".
     */
    public static String getModelDigest(String modelPath) {
        String result = "";
        if (!TextUtils.isEmpty(modelPath)) {
            try {
                File file = new File(modelPath);
                result = String.valueOf(com.meituan.banma.matrix.python.Util.getFilesDigest(file));
            } catch (Throwable t) {
                LogUtils.et("Digest", t);
            }
        }
        return result;
    }

    /**
     * Appends a separator after every element and then removes the final one, so {"a","b"} with
     * ',' gives "a,b". An empty array gives "", and null elements appear as "null".
     */
    public static String join(String[] array, char split) {
        StringBuilder sb = new StringBuilder();
        for(String str:array) {
            sb.append(str);
            sb.append(split);
        }
        if (sb.length() > 0) {
            sb.deleteCharAt(sb.length() - 1);
        }
        return sb.toString();
    }

    /**
     * Null or empty input returns "" without calling the decryptor.
     */
    public static String decode(String value) {
        if (TextUtils.isEmpty(value)) {
            return "";
        }
        return AESCrypto.decode(SECRET_KEY, value);
    }

    /**
     * Checks element i against bounds i for each entry in minMax; any extra elements are ignored.
     * It returns the first result below 1 (0 or -1), or 0 when the value is shorter than the
     * bounds list or is neither a list nor an array. For [1,9,3] with bounds [[0,5],[0,5]],
     * element 1 fails and 0 is returned.
     */
    public static int channelRangeCheck(Object value, List<Double[]> minMax) {
        if (minMax == null || value == null) {
            return -1;
        }
        int checkLength = minMax.size();
        //check result: 1.success 0.data too short or out of range -1.invalid arg
        if (value instanceof List && ((List) value).size() >= checkLength) {
            List<Object> inputList = (List<Object>) value;
            for (int i = 0; i < checkLength; i++) {
                int temp = rangeCheck(inputList.get(i), minMax.get(i));
                if (temp < 1) {
                    return temp;
                }
            }
            return 1;
        } else if (value.getClass().isArray() && Array.getLength(value) >= checkLength) {
            for (int i = 0; i < checkLength; i++) {
                int temp = rangeCheck(Array.get(value, i), minMax.get(i));
                if (temp < 1) {
                    return temp;
                }
            }
            return 1;
        }
        return 0;
    }

    /**
     * Takes the latest single latitude and longitude feature values and stores them as a map. The
     * map is serialised to JSON and gzip-compressed. Returns "" when either feature is null or is
     * not an array.
     */
    public static String getCommonParams() {
        ArrayMap<String, Object> map = new ArrayMap<>();
        Object latitudes = FeatureManager.getInstance().getFeatureByCount("_latitude", 1);
        Object longitudes = FeatureManager.getInstance().getFeatureByCount("_longitude", 1);
        if (latitudes == null || !latitudes.getClass().isArray() || longitudes == null || !longitudes.getClass().isArray()) {
            return "";
        }
        Object lat = Array.get(latitudes, 0);
        Object lon = Array.get(longitudes, 0);

        // 存储经纬度到Map中
        map.put("longitude", lon);
        map.put("latitude", lat);

        return DataCompressor.compressForGzip(IotJson.toJson(map));
    }

    /**
     * Compares row by row with Arrays.equals, so row elements are compared with equals and not
     * deeply. Two nulls or the same reference give true.
     */
    public static boolean equals(Object[][] a, Object[][] a2) {
        if (a == a2)
            return true;
        if (a == null || a2 == null)
            return false;

        int length = a.length;
        if (a2.length != length)
            return false;

        for (int i = 0; i < length; i++) {
            if (!Arrays.equals(a[i], a2[i]))
                return false;
        }

        return true;
    }

    /**
     * Copies only the outer array, so for two-dimensional types the copy shares its rows with the
     * original. Null, non-array values and array types not listed (such as double[] or long[]) are
     * returned as the same instance.
     */
    public static Object copyArrayData(Object value) {
        if (value == null || !value.getClass().isArray()) {
            return value;
        }
        String typeStr = value.getClass().getComponentType().getSimpleName() + "[]";
        if (!TextUtils.isEmpty(typeStr)) {
            switch (typeStr) {
                case "int[]":
                    int[] intValue = (int[]) value;
                    return Arrays.copyOf(intValue, intValue.length);
                case "Integer[]":
                    Integer[] integerValue = (Integer[]) value;
                    return Arrays.copyOf(integerValue, integerValue.length);
                case "float[]":
                    float[] floatValue = (float[]) value;
                    return Arrays.copyOf(floatValue, floatValue.length);
                case "Float[]":
                    Float[] FloatValue = (Float[]) value;
                    return Arrays.copyOf(FloatValue, FloatValue.length);
                case "Object[]":
                    Object[] objectValue = (Object[]) value;
                    return Arrays.copyOf(objectValue, objectValue.length);
                case "Object[][]":
                    Object[][] objectArrayValue = (Object[][]) value;
                    return Arrays.copyOf(objectArrayValue, objectArrayValue.length);
                case "int[][]":
                    int[][] intArrayValue = (int[][]) value;
                    return Arrays.copyOf(intArrayValue, intArrayValue.length);
                case "Integer[][]":
                    Integer[][] IntegerArrayValue = (Integer[][]) value;
                    return Arrays.copyOf(IntegerArrayValue, IntegerArrayValue.length);
                case "float[][]":
                    float[][] floatArrayValue = (float[][]) value;
                    return Arrays.copyOf(floatArrayValue, floatArrayValue.length);
                case "Float[][]":
                    Float[][] FloatArrayValue = (Float[][]) value;
                    return Arrays.copyOf(FloatArrayValue, FloatArrayValue.length);
                case "String[]":
                    String[] strValue = (String[]) value;
                    return Arrays.copyOf(strValue, strValue.length);
                case "String[][]":
                    String[][] strArrayValue = (String[][]) value;
                    return Arrays.copyOf(strArrayValue, strArrayValue.length);
                default:
                    break;
            }
        }
        return value;
    }
}
