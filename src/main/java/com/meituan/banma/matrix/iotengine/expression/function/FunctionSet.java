/*
 * Supplies the named function table that an expression evaluator can look up: built-in arithmetic,
 * comparison, logic, string, collection and JSON-access functions, plus bridge objects from other
 * packages, each a JavaInterface keyed by its name(). A static initializer fills one default map,
 * shared by every instance, once when the class loads. Each FunctionSet instance adds its own user
 * map, and get looks there before falling back to the defaults. Each built-in pairs paramsCheck,
 * which tests argument count and types, with call, which casts without rechecking, so call expects
 * arguments that paramsCheck accepted. The find and map functions run a nested RpnEvaluator for
 * each element, binding it to the variable "item".
 */
package com.meituan.banma.matrix.iotengine.expression.function;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.meituan.banma.matrix.feature.FeatureManager;
import com.meituan.banma.matrix.helmet.NativeHelmetIotDataReport;
import com.meituan.banma.matrix.imagetdetect.op.BuildImageFeature;
import com.meituan.banma.matrix.imagetdetect.op.CommonNmsPostProcess;
import com.meituan.banma.matrix.imagetdetect.op.LaneSegPostProcess;
import com.meituan.banma.matrix.iotengine.base.JavaInterface;
import com.meituan.banma.matrix.iotengine.bridge.NativeAOI;
import com.meituan.banma.matrix.iotengine.bridge.NativeAOIDistance;
import com.meituan.banma.matrix.iotengine.bridge.NativeBase64File;
import com.meituan.banma.matrix.iotengine.bridge.NativeCacheFeature;
import com.meituan.banma.matrix.iotengine.bridge.NativeCacheRead;
import com.meituan.banma.matrix.iotengine.bridge.NativeCacheRemove;
import com.meituan.banma.matrix.iotengine.bridge.NativeCacheWrite;
import com.meituan.banma.matrix.iotengine.bridge.NativeClearFeature;
import com.meituan.banma.matrix.iotengine.bridge.NativeFeatureByInterval;
import com.meituan.banma.matrix.iotengine.bridge.NativeFeatureWaybill;
import com.meituan.banma.matrix.iotengine.bridge.NativeGetAppConfig;
import com.meituan.banma.matrix.iotengine.bridge.NativeIotDataReport;
import com.meituan.banma.matrix.iotengine.bridge.NativeKeyEventNotify;
import com.meituan.banma.matrix.iotengine.bridge.NativeLog;
import com.meituan.banma.matrix.iotengine.bridge.NativeMTNN;
import com.meituan.banma.matrix.iotengine.bridge.NativeMd5;
import com.meituan.banma.matrix.iotengine.bridge.NativeReportRaptor;
import com.meituan.banma.matrix.iotengine.bridge.NativeSceneConfig;
import com.meituan.banma.matrix.iotengine.bridge.NativeStrMd5;
import com.meituan.banma.matrix.iotengine.bridge.NativeTime;
import com.meituan.banma.matrix.iotengine.bridge.NativeXgboost;
import com.meituan.banma.matrix.iotengine.bridge.image.NativeCopyMakeBorder;
import com.meituan.banma.matrix.iotengine.bridge.image.NativeResize;
import com.meituan.banma.matrix.iotengine.bridge.image.NativeResizeArea;
import com.meituan.banma.matrix.iotengine.bridge.image.NativeResizeXXX;
import com.meituan.banma.matrix.iotengine.bridge.image.NativeRotate;
import com.meituan.banma.matrix.iotengine.bridge.image.NativeRotateXXX;
import com.meituan.banma.matrix.iotengine.bridge.image.NativeSubMeanMulScale;
import com.meituan.banma.matrix.iotengine.bridge.image.NativeWrapAffine;
import com.meituan.banma.matrix.iotengine.bridge.image.NativeXXXToXXX;
import com.meituan.banma.matrix.iotengine.expression.exception.EvaluatorException;
import com.meituan.banma.matrix.iotengine.expression.runtime.RpnEvaluator;
import com.meituan.banma.matrix.iotengine.expression.runtime.Value;
import com.meituan.banma.matrix.iotengine.utils.LRUCache;
import com.meituan.banma.matrix.trafficsafety.SafetyStrategyReportBridge;
import com.meituan.banma.matrix.trafficsafety.SafetyStrategyReportSyncBridge;
import com.meituan.banma.matrix.utils.IotJson;
import com.meituan.banma.matrix.utils.LocationUtil;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Holds the built-in functions as public static fields, so other code can reference one directly
 * as well as through a lookup by name.
 */
public class FunctionSet {

    /**
     * Shared by all instances and filled once in the static initializer, keyed by each function's
     * own name(). A later put with the same key replaces an earlier one, so registration order
     * decides which object wins a name clash.
     */
    private static final Map<String, JavaInterface> defaultFunctions;

    /**
     * 用户注册的方法
     * <br/>
     * 用于存放用户自定义的函数, 采用Map结构存储, 方便通过函数名来获取函数
     */
    private final Map<String, JavaInterface> userFunctions = new HashMap<>();

    /**
     * Reads features for a subject through the FeatureManager singleton, choosing the lookup by
     * the numeric type argument.
     */
    public static JavaInterface feature = new JavaInterface() {
        @Override
        public Object call(Object[] args) throws Exception {
            // Arguments are subject, type and a number; with type 1 the number is passed to
            // getFeatureByCount, and with any other type value it is passed to getFeatureByTime.
            String subject = (String) args[0];
            // intValue truncates, so a type of 1.7 counts as 1 and takes the count branch.
            int type = ((Number) args[1]).intValue();
            int number = ((Number) args[2]).intValue();
            Object feature;
            if (type == 1) {
                feature = FeatureManager.getInstance().getFeatureByCount(subject, number);
            } else {
                feature = FeatureManager.getInstance().getFeatureByTime(subject, number);
            }
            return feature;
        }

        @Override
        public String name() {
            return "feature";
        }

        @Override
        public boolean paramsCheck(Object[] params) {
            // Requires exactly three arguments: a String followed by two Numbers of any boxed
            // type.
            return params != null && params.length == 3
                    && params[0] instanceof String
                    && params[1] instanceof Number
                    && params[2] instanceof Number;
        }
    };

    /**
     * Two-argument addition done in double, so Integer 2 plus Integer 3 yields Double 5.0, not
     * Integer 5.
     */
    public static JavaInterface add = new JavaInterface() {
        @Override
        public Object call(Object[] args) throws Exception {
            // The Number casts depend on paramsCheck having rejected non-numeric operands;
            // otherwise they throw ClassCastException.
            double a = ((Number) args[0]).doubleValue();
            double b = ((Number) args[1]).doubleValue();
            return a + b;
        }

        @Override
        public String name() {
            return "add";
        }

        @Override
        public boolean paramsCheck(Object[] params) {
            return params != null && params.length == 2
                    && params[0] instanceof Number
                    && params[1] instanceof Number;
        }
    };

    /**
     * Subtracts the second operand from the first in double arithmetic; the result is always a
     * boxed Double.
     */
    public static JavaInterface sub = new JavaInterface() {
        @Override
        public Object call(Object[] args) throws Exception {
            double a = ((Number) args[0]).doubleValue();
            double b = ((Number) args[1]).doubleValue();
            return a - b;
        }

        @Override
        public String name() {
            return "sub";
        }

        @Override
        public boolean paramsCheck(Object[] params) {
            return params != null && params.length == 2
                    && params[0] instanceof Number
                    && params[1] instanceof Number;
        }
    };

    /**
     * Multiplies in double, so very large long operands lose precision beyond 53 bits of mantissa.
     */
    public static JavaInterface multi = new JavaInterface() {
        @Override
        public Object call(Object[] args) throws Exception {
            double a = ((Number) args[0]).doubleValue();
            double b = ((Number) args[1]).doubleValue();
            return a * b;
        }

        @Override
        public String name() {
            return "multi";
        }

        @Override
        public boolean paramsCheck(Object[] params) {
            return params != null && params.length == 2
                    && params[0] instanceof Number
                    && params[1] instanceof Number;
        }
    };

    /**
     * Divides in double; the zero check lives in paramsCheck rather than in call.
     */
    public static JavaInterface div = new JavaInterface() {
        @Override
        public Object call(Object[] args) throws Exception {
            double a = ((Number) args[0]).doubleValue();
            double b = ((Number) args[1]).doubleValue();
            // Called directly with a zero divisor this would give Infinity or NaN instead of
            // throwing, because the division is in double.
            return a / b;
        }

        @Override
        public String name() {
            return "div";
        }

        @Override
        public boolean paramsCheck(Object[] params) {
            // A divisor whose double value is zero, including -0.0, is rejected here, so call
            // never sees it after a passing check.
            return params != null && params.length == 2
                    && params[0] instanceof Number
                    && params[1] instanceof Number
                    && (((Number) params[1]).doubleValue() != 0);
        }
    };

    /**
     * Integer remainder, taking only boxed Integer operands so the (int) casts below can unbox
     * them.
     */
    public static JavaInterface mod = new JavaInterface() {
        @Override
        public Object call(Object[] args) throws Exception {
            int a = (int) args[0];
            int b = (int) args[1];
            // Java's % takes the sign of the dividend: -7 mod 3 gives -1 and 7 mod -3 gives 1. A
            // zero divisor passes paramsCheck and throws ArithmeticException here.
            return a % b;
        }

        @Override
        public String name() {
            return "mod";
        }

        @Override
        public boolean paramsCheck(Object[] params) {
            // Long, Short or Double values fail this check even when they hold whole numbers,
            // because it tests for Integer exactly.
            return params != null && params.length == 2
                    && params[0] instanceof Integer
                    && params[1] instanceof Integer;
        }
    };

    /**
     * Logical AND of two already computed Boolean values; call receives both operands, so nothing
     * is skipped when the first is false.
     */
    public static JavaInterface and = new JavaInterface() {
        @Override
        public Object call(Object[] args) throws Exception {
            boolean a = (Boolean) args[0];
            boolean b = (Boolean) args[1];
            // Unboxing a null Boolean would throw NullPointerException, but paramsCheck's
            // instanceof test rejects null.
            return a && b;
        }

        @Override
        public String name() {
            return "and";
        }

        @Override
        public boolean paramsCheck(Object[] params) {
            return params != null && params.length == 2
                    && params[0] instanceof Boolean
                    && params[1] instanceof Boolean;
        }
    };

    /**
     * Logical OR of two Boolean values, with the same argument rules as and.
     */
    public static JavaInterface or = new JavaInterface() {
        @Override
        public Object call(Object[] args) throws Exception {
            boolean a = (Boolean) args[0];
            boolean b = (Boolean) args[1];
            return a || b;
        }

        @Override
        public String name() {
            return "or";
        }

        @Override
        public boolean paramsCheck(Object[] params) {
            return params != null && params.length == 2
                    && params[0] instanceof Boolean
                    && params[1] instanceof Boolean;
        }
    };

    /**
     * Equality that compares any two Numbers by double value and everything else through
     * Objects.equals.
     */
    public static JavaInterface equal = new JavaInterface() {
        @Override
        public Object call(Object[] args) throws Exception {
            // Integer 1 and Double 1.0 compare equal in this branch, whereas Objects.equals would
            // report false because their classes differ.
            if (args[0] instanceof Number && args[1] instanceof Number) {
                return ((Number) args[0]).doubleValue() == ((Number) args[1]).doubleValue();
            }
            // Covers nulls (two nulls are equal), strings and mixed types; a String "1" against
            // Integer 1 gives false.
            return Objects.equals(args[0], args[1]);
        }

        @Override
        public String name() {
            return "equal";
        }

        @Override
        public boolean paramsCheck(Object[] params) {
            // Any values, null included, pass as long as there are exactly two.
            return params != null && params.length == 2;
        }
    };

    /**
     * Like equal, but it also compares two arrays element by element instead of by reference.
     */
    public static JavaInterface commonEqual = new JavaInterface() {
        @Override
        public Object call(Object[] args) throws Exception {
            if (args[0] instanceof Number && args[1] instanceof Number) {
                return ((Number) args[0]).doubleValue() == ((Number) args[1]).doubleValue();
            } else if (args[0] != null && args[0].getClass().isArray() && args[1] != null && args[1].getClass().isArray()) {
                // Wrapping each array in a one-element Object[] lets Arrays.deepEquals handle
                // primitive arrays: int[]{1,2} against int[]{1,2} is true, while int[]{1} against
                // long[]{1} is false because the component types differ.
                return Arrays.deepEquals(new Object[]{args[0]}, new Object[]{args[1]});
            }
            return Objects.equals(args[0], args[1]);
        }

        @Override
        public String name() {
            return "commonEqual";
        }

        @Override
        public boolean paramsCheck(Object[] params) {
            return params != null && params.length == 2;
        }
    };

    /**
     * Negation of equal's rules: numbers compare by double, everything else by Objects.equals, so
     * two distinct arrays with the same contents count as unequal here.
     */
    public static JavaInterface unequal = new JavaInterface() {
        @Override
        public Object call(Object[] args) throws Exception {
            if (args[0] instanceof Number && args[1] instanceof Number) {
                return ((Number) args[0]).doubleValue() != ((Number) args[1]).doubleValue();
            } else {
                return !Objects.equals(args[0], args[1]);
            }
        }

        @Override
        public String name() {
            return "unequal";
        }

        @Override
        public boolean paramsCheck(Object[] params) {
            return params != null && params.length == 2;
        }
    };

    /**
     * The four ordering comparisons convert both operands to double; any comparison involving NaN
     * yields false.
     */
    public static JavaInterface greaterThan = new JavaInterface() {
        @Override
        public Object call(Object[] args) throws Exception {
            double a = ((Number) args[0]).doubleValue();
            double b = ((Number) args[1]).doubleValue();
            return a > b;
        }

        @Override
        public String name() {
            return "greaterThan";
        }

        @Override
        public boolean paramsCheck(Object[] params) {
            return params != null && params.length == 2
                    && params[0] instanceof Number
                    && params[1] instanceof Number;
        }
    };

    /**
     * True when the first operand is at least the second, compared as doubles.
     */
    public static JavaInterface greaterOrEqualThan = new JavaInterface() {
        @Override
        public Object call(Object[] args) throws Exception {
            double a = ((Number) args[0]).doubleValue();
            double b = ((Number) args[1]).doubleValue();
            return a >= b;
        }

        @Override
        public String name() {
            return "greaterOrEqualThan";
        }

        @Override
        public boolean paramsCheck(Object[] params) {
            return params != null && params.length == 2
                    && params[0] instanceof Number
                    && params[1] instanceof Number;
        }
    };

    /**
     * True when the first operand is strictly below the second, compared as doubles.
     */
    public static JavaInterface lessThan = new JavaInterface() {
        @Override
        public Object call(Object[] args) throws Exception {
            double a = ((Number) args[0]).doubleValue();
            double b = ((Number) args[1]).doubleValue();
            return a < b;
        }

        @Override
        public String name() {
            return "lessThan";
        }

        @Override
        public boolean paramsCheck(Object[] params) {
            return params != null && params.length == 2
                    && params[0] instanceof Number
                    && params[1] instanceof Number;
        }
    };

    /**
     * True when the first operand is at most the second, compared as doubles.
     */
    public static JavaInterface lessOrEqualThan = new JavaInterface() {
        @Override
        public Object call(Object[] args) throws Exception {
            double a = ((Number) args[0]).doubleValue();
            double b = ((Number) args[1]).doubleValue();
            return a <= b;
        }

        @Override
        public String name() {
            return "lessOrEqualThan";
        }

        @Override
        public boolean paramsCheck(Object[] params) {
            return params != null && params.length == 2
                    && params[0] instanceof Number
                    && params[1] instanceof Number;
        }
    };

    /**
     * Conditional selection: both branch values are already present in args, and the chosen one is
     * returned unchanged, whatever its type or null.
     */
    public static JavaInterface _if = new JavaInterface() {
        @Override
        public Object call(Object[] args) throws Exception {
            boolean cmp = (Boolean) args[0];
            return cmp ? args[1] : args[2];
        }

        @Override
        public String name() {
            return "_if";
        }

        @Override
        public boolean paramsCheck(Object[] params) {
            // Only the condition's type is checked; the two branch values may be anything,
            // including null.
            return params != null && params.length == 3
                    && params[0] instanceof Boolean;
        }
    };

    /**
     * Arithmetic mean of an int[], double[] or float[], with the result type following the array
     * type.
     */
    public static JavaInterface mean = new JavaInterface() {
        @Override
        public Object call(Object[] args) throws Exception {
            if (args[0] instanceof int[]) {
                int[] arr = (int[]) args[0];
                // The sum is kept in an int, so it wraps on overflow, and the final division
                // truncates: {1, 2} gives 1, not 1.5. An empty int array throws
                // ArithmeticException on the division by zero.
                int mean = 0;
                for (int i = 0; i < arr.length; i++) {
                    mean += arr[i];
                }
                return mean / arr.length;
            } else if (args[0] instanceof double[]) {
                double[] arr = (double[]) args[0];
                // For double and float arrays an empty input produces NaN (0 divided by 0) instead
                // of an exception.
                double mean = 0;
                for (int i = 0; i < arr.length; i++) {
                    mean += arr[i];
                }
                return mean / arr.length;
            } else if (args[0] instanceof float[]) {
                float[] arr = (float[]) args[0];
                float mean = 0.0f;
                for (int i = 0; i < arr.length; i++) {
                    mean += arr[i];
                }
                return mean / arr.length;
            } else {
                // Reached only when call is used without paramsCheck, since the check accepts just
                // these three array types.
                throw new EvaluatorException("Illegal Argument type!");
            }
        }

        @Override
        public String name() {
            return "mean";
        }

        @Override
        public boolean paramsCheck(Object[] params) {
            if (params == null || params.length != 1) {
                return false;
            }
            // Arrays of other primitive types such as long[], and boxed arrays such as Integer[],
            // are not accepted.
            return params[0] instanceof float[] || params[0] instanceof double[] || params[0] instanceof int[];
        }
    };

    public static JavaInterface std = new JavaInterface() {
        @Override
        public Object call(Object[] args) throws Exception {
            return null;
        }

        @Override
        public String name() {
            return "std";
        }

        @Override
        public boolean paramsCheck(Object[] params) {
            if (params == null || params.length != 1) {
                return false;
            }
            return params[0] instanceof double[] || params[0] instanceof int[];
        }
    };

    public static JavaInterface skew = new JavaInterface() {
        @Override
        public Object call(Object[] args) throws Exception {
            return null;
        }

        @Override
        public String name() {
            return "skew";
        }

        @Override
        public boolean paramsCheck(Object[] params) {
            if (params == null || params.length != 1) {
                return false;
            }
            return params[0] instanceof double[] || params[0] instanceof int[];
        }
    };

    public static JavaInterface kurt = new JavaInterface() {
        @Override
        public Object call(Object[] args) throws Exception {
            return null;
        }

        @Override
        public String name() {
            return "kurt";
        }

        @Override
        public boolean paramsCheck(Object[] params) {
            if (params == null || params.length != 1) {
                return false;
            }
            return params[0] instanceof double[] || params[0] instanceof int[];
        }
    };

    /**
     * Size of a Collection, any array, or a String's char count, with -1 for everything else.
     */
    public static JavaInterface length = new JavaInterface() {
        @Override
        public Object defaultResult() {
            return -1;
        }

        @Override
        public Object call(Object[] params) throws Exception {
            // A null params array skips every branch and yields -1, matching defaultResult.
            if (params != null) {
                // Checked in this order: Collection size, then Array.getLength, which works for
                // primitive and object arrays alike, then String.length in UTF-16 units.
                if (params[0] instanceof Collection) {
                    return ((Collection) params[0]).size();
                } else if (params[0].getClass().isArray()) {
                    return Array.getLength(params[0]);
                } else if (params[0] instanceof String) {
                    return ((String) params[0]).length();
                }
            }
            return -1;
        }

        @Override
        public String name() {
            return "length";
        }

        @Override
        public boolean paramsCheck(Object[] params) {
            // null params are accepted; call() then yields -1
            return params == null || params.length == 1 &&
                    params[0] != null && (params[0] instanceof Collection || params[0].getClass().isArray() || params[0] instanceof String);
        }
    };

    /**
     * Tests whether the single argument is null; the argument itself may be any value.
     */
    public static JavaInterface isNull = new JavaInterface() {
        @Override
        public Object defaultResult() {
            return false;
        }

        @Override
        public Object call(Object[] params) throws Exception {
            return params[0] == null;
        }

        @Override
        public String name() {
            return "isNull";
        }

        @Override
        public boolean paramsCheck(Object[] params) {
            return params != null && params.length == 1;
        }
    };

    /**
     * Complement of isNull, with the same single-argument rule.
     */
    public static JavaInterface isNotNull = new JavaInterface() {
        @Override
        public Object defaultResult() {
            return false;
        }

        @Override
        public Object call(Object[] params) throws Exception {
            return params[0] != null;
        }

        @Override
        public String name() {
            return "isNotNull";
        }

        @Override
        public boolean paramsCheck(Object[] params) {
            return params != null && params.length == 1;
        }
    };

    /**
     * Membership test on a Collection using its own contains, so equality is by equals and Integer
     * 1 is not found in a list holding Double 1.0.
     */
    public static JavaInterface collectionContains = new JavaInterface() {
        @Override
        public Object defaultResult() {
            return false;
        }

        @Override
        public Object call(Object[] params) throws Exception {
            return ((Collection) params[0]).contains(params[1]);
        }

        @Override
        public String name() {
            return "collectionContains";
        }

        @Override
        public boolean paramsCheck(Object[] params) {
            return params != null && params.length == 2 && params[0] instanceof Collection;
        }
    };

    /**
     * Reads one element of an array by position, boxing primitive elements, such as an int to
     * Integer.
     */
    public static JavaInterface arrayValueIndex = new JavaInterface() {
        @Override
        public Object defaultResult() {
            return -1;
        }

        @Override
        public Object call(Object[] params) throws Exception {
            // The index is truncated through intValue, so 1.9 reads element 1; an index outside
            // 0..length-1 throws ArrayIndexOutOfBoundsException.
            return Array.get(params[0], ((Number) params[1]).intValue());
        }

        @Override
        public String name() {
            return "arrayValueIndex";
        }

        @Override
        public boolean paramsCheck(Object[] params) {
            return params != null && params.length == 2 && params[0] != null && params[0].getClass().isArray() && params[1] instanceof Number;
        }
    };

    /**
     * Boolean negation of a single Boolean argument.
     */
    public static JavaInterface non = new JavaInterface() {
        @Override
        public Object defaultResult() {
            return false;
        }

        @Override
        public Object call(Object[] params) throws Exception {
            return !(Boolean) params[0];
        }

        @Override
        public String name() {
            return "non";
        }

        @Override
        public boolean paramsCheck(Object[] params) {
            return params != null && params.length == 1 && params[0] instanceof Boolean;
        }
    };

    /**
     * Prefix test between two Strings; an empty prefix matches any string.
     */
    public static JavaInterface stringStartsWith = new JavaInterface() {
        @Override
        public Object defaultResult() {
            return false;
        }

        @Override
        public Object call(Object[] params) throws Exception {
            String str1 = (String) params[0];
            String str2 = (String) params[1];
            return str1.startsWith(str2);
        }

        @Override
        public String name() {
            return "stringStartsWith";
        }

        @Override
        public boolean paramsCheck(Object[] params) {
            return params != null && params.length == 2 && params[0] instanceof String && params[1] instanceof String;
        }
    };

    /**
     * Suffix test between two Strings; an empty suffix matches any string.
     */
    public static JavaInterface stringEndsWith = new JavaInterface() {
        @Override
        public Object defaultResult() {
            return false;
        }

        @Override
        public Object call(Object[] params) throws Exception {
            String str1 = (String) params[0];
            String str2 = (String) params[1];
            return str1.endsWith(str2);
        }

        @Override
        public String name() {
            return "stringEndsWith";
        }

        @Override
        public boolean paramsCheck(Object[] params) {
            return params != null && params.length == 2 && params[0] instanceof String && params[1] instanceof String;
        }
    };

    /**
     * Splits the first String around matches of the second, which String.split reads as a regular
     * expression.
     */
    public static JavaInterface stringSplit = new JavaInterface() {
        @Override
        public Object call(Object[] params) throws Exception {
            String str1 = (String) params[0];
            String str2 = (String) params[1];
            // Trailing empty strings are dropped: "a,b,," split by "," gives ["a", "b"]. A
            // separator of "." matches every character, so "a.b" split by "." yields an empty
            // array; a literal dot needs "\\.".
            return str1.split(str2);
        }

        @Override
        public String name() {
            return "stringSplit";
        }

        @Override
        public boolean paramsCheck(Object[] params) {
            return params != null && params.length == 2 && params[0] instanceof String && params[1] instanceof String;
        }
    };

    /**
     * Returns the characters of a String in reverse order.
     */
    public static JavaInterface stringReverse = new JavaInterface() {

        @Override
        public Object call(Object[] params) throws Exception {
            String str1 = (String) params[0];
            // StringBuffer.reverse keeps surrogate pairs together, so characters outside the Basic
            // Multilingual Plane stay intact.
            return new StringBuffer(str1).reverse().toString();
        }

        @Override
        public String name() {
            return "stringReverse";
        }

        @Override
        public boolean paramsCheck(Object[] params) {
            return params != null && params.length == 1 && params[0] instanceof String;
        }
    };

    /**
     * General membership test over a Collection, a substring, or the elements of any array.
     */
    public static JavaInterface contains = new JavaInterface() {
        @Override
        public Object defaultResult() {
            return false;
        }

        @Override
        public Object call(Object[] params) throws Exception {
            // The branches are tried in order, so a Collection always uses its own contains even
            // when the probe is a String.
            if (params[0] instanceof Collection) {
                return ((Collection) params[0]).contains(params[1]);
            } else if (params[0] instanceof String && params[1] instanceof String) {
                // Substring test: "abc" with "bc" gives true.
                return ((String) params[0]).contains((String) params[1]);
            } else if (params[0].getClass().isArray()) {
                // Arrays are scanned linearly; numbers match by double value, so int[]{1, 2}
                // contains 2.0, and other values match by Objects.equals.
                for (int i = 0; i < Array.getLength(params[0]); i++) {
                    if (Array.get(params[0], i) instanceof Number && params[1] instanceof Number
                            && ((Number) Array.get(params[0], i)).doubleValue() == ((Number) params[1]).doubleValue()) {
                        return true;
                    } else if (Objects.equals(Array.get(params[0], i), params[1])) {
                        return true;
                    }
                }
            }
            return false;
        }

        @Override
        public String name() {
            return "contains";
        }

        @Override
        public boolean paramsCheck(Object[] params) {
            // Accepts a Collection with any probe, two Strings, or a non-null array with any
            // probe; a String with a non-String probe is rejected.
            return params != null && params.length == 2 &&
                    (params[0] instanceof Collection || (params[0] instanceof String && params[1] instanceof String) ||
                            params[0] != null && params[0].getClass().isArray());
        }
    };

    /**
     * True when the first Collection shares at least one element with the second argument, which
     * may be a Collection or a Map.
     */
    public static JavaInterface isSetMixed = new JavaInterface() {
        @Override
        public Object defaultResult() {
            return false;
        }

        @Override
        public Object call(Object[] params) throws Exception {
            Collection collection01 = (Collection) params[0];
            Object collection02 = params[1];
            // The scan stops at the first shared element, so the cost depends on the second
            // argument's size and on the first collection's contains.
            if (collection02 instanceof Collection) {
                for (Object key : (Collection) collection02) {
                    if (collection01.contains(key)) {
                        return true;
                    }
                }
            } else if (collection02 instanceof Map) {
                for (Object key : ((Map) collection02).keySet()) {
                    if (collection01.contains(key)) {
                        return true;
                    }
                }
            }
            return false;
        }

        @Override
        public String name() {
            return "isSetMixed";
        }

        @Override
        public boolean paramsCheck(Object[] params) {
            return params != null && params.length == 2 && params[0] instanceof Collection &&
                    (params[1] instanceof Collection || params[1] instanceof Map);
        }
    };

    /**
     * Index or key access (expression brackets) over Lists, arrays, Gson and org.json containers,
     * Maps, and JSON text held in a String.
     */
    public static JavaInterface brackets = new JavaInterface() {
        @Override
        public Object defaultResult() {
            return null;
        }

        @Override
        public Object call(Object[] params) throws Exception {
            // The List test comes before the array and Map tests; a List index outside its range
            // throws IndexOutOfBoundsException.
            if (params[0] instanceof List) {
                List list = (List) params[0];
                return list.get(((Number) params[1]).intValue());
            } else if (params[0].getClass().isArray()) {
                return Array.get(params[0], ((Number) params[1]).intValue());
            } else if (params[0] instanceof JsonArray) {
                // Gson elements are unwrapped so callers get plain Number, Boolean or String
                // values rather than JsonPrimitive wrappers.
                JsonElement jsonElement = ((JsonArray) params[0]).get(((Number) params[1]).intValue());
                if (jsonElement.isJsonPrimitive()) {
                    JsonPrimitive jsonPrimitive = jsonElement.getAsJsonPrimitive();
                    if (jsonPrimitive.isNumber()) {
                        return jsonPrimitive.getAsNumber();
                    } else if (jsonPrimitive.isBoolean()) {
                        return jsonPrimitive.getAsBoolean();
                    } else if (jsonPrimitive.isString()) {
                        return jsonPrimitive.getAsString();
                    }
                } else {
                    // Nested arrays, objects and JsonNull are not primitives in Gson, so they are
                    // returned as JsonElement objects.
                    return jsonElement;
                }
                return null;
            } else if (params[0] instanceof JSONArray) {
                JSONArray jsonArray = (JSONArray) params[0];
                // org.json values come back as stored by JSONArray.get, without unwrapping.
                return jsonArray.get(((Number) params[1]).intValue());
            } else if (params[0] instanceof Map) {
                Map map = (Map) params[0];
                // Any key type is allowed for a Map, and a missing key gives null.
                return map.get(params[1]);
            } else if (params[0] instanceof JSONObject) {
                JSONObject jsonObject = (JSONObject) params[0];
                // JSONObject.get throws JSONException when the key is absent, unlike the Map and
                // Gson branches, which return null.
                return jsonObject.get((String) params[1]);
            } else if (params[0] instanceof JsonObject) {
                JsonObject jsonObject = (JsonObject) params[0];
                JsonElement jsonElement = jsonObject.get((String) params[1]);
                // A missing key in a Gson object yields null instead of throwing.
                if (jsonElement == null) {
                    return null;
                }
                if (jsonElement.isJsonPrimitive()) {
                    JsonPrimitive jsonPrimitive = jsonElement.getAsJsonPrimitive();
                    if (jsonPrimitive.isNumber()) {
                        return jsonPrimitive.getAsNumber();
                    } else if (jsonPrimitive.isBoolean()) {
                        return jsonPrimitive.getAsBoolean();
                    } else if (jsonPrimitive.isString()) {
                        return jsonPrimitive.getAsString();
                    }
                } else {
                    return jsonElement;
                }
            } else if (params[0] instanceof String && params[1] instanceof String) {
                // 字符串作为json，以key的形式取值
                String jsonString = (String) params[0];
                String key = (String) params[1];
                // The String key case parses the text as a JSON object and keeps the parsed object
                // in jsonCache, keyed by the whole text, so repeated lookups on the same text
                // parse only once.
                JsonObject jsonObject = jsonCache.get(jsonString);
                if (jsonObject == null) {
                    JsonElement jsonElement = IotJson.parse(jsonString);
                    // Text that fails to parse or is not an object is not cached, so it is parsed
                    // again on each call and gives null.
                    if (jsonElement != null && jsonElement.isJsonObject()) {
                        jsonObject = jsonElement.getAsJsonObject();
                        jsonCache.put(jsonString, jsonObject);
                    }
                }
                // has() separates an absent key from a key holding JSON null; the latter reaches
                // the non-primitive branch and is returned as a JsonElement.
                if (jsonObject == null || !jsonObject.has(key)) {
                    return null;
                }
                JsonElement jsonElement = jsonObject.get(key);
                if (jsonElement.isJsonPrimitive()) {
                    JsonPrimitive jsonPrimitive = jsonElement.getAsJsonPrimitive();
                    if (jsonPrimitive.isNumber()) {
                        return jsonPrimitive.getAsNumber();
                    } else if (jsonPrimitive.isBoolean()) {
                        return jsonPrimitive.getAsBoolean();
                    } else if (jsonPrimitive.isString()) {
                        return jsonPrimitive.getAsString();
                    }
                } else {
                    return jsonElement;
                }
                return null;
            } else if (params[0] instanceof String && params[1] instanceof Number) {
                // 字符串作为json，以index的形式取值
                String jsonString = (String) params[0];
                int index = ((Number) params[1]).intValue();
                JsonElement jsonElement = IotJson.parse(jsonString);
                if (jsonElement != null && jsonElement.isJsonArray()) {
                    JsonArray jsonArray = jsonElement.getAsJsonArray();
                    // An index outside the parsed array's range makes Gson's get throw
                    // IndexOutOfBoundsException.
                    jsonElement = jsonArray.get(index);
                    if (jsonElement.isJsonPrimitive()) {
                        JsonPrimitive jsonPrimitive = jsonElement.getAsJsonPrimitive();
                        if (jsonPrimitive.isNumber()) {
                            return jsonPrimitive.getAsNumber();
                        } else if (jsonPrimitive.isBoolean()) {
                            return jsonPrimitive.getAsBoolean();
                        } else if (jsonPrimitive.isString()) {
                            return jsonPrimitive.getAsString();
                        }
                    } else {
                        return jsonElement;                    }
                    return null;
                }
            }
            return null;
        }

        @Override
        public String name() {
            return "brackets";
        }

        @Override
        public boolean paramsCheck(Object[] params) {
            // The Map case accepts any second argument, while the JSON object forms require a
            // String key and the array forms require a Number index.
            return params != null && params.length == 2 &&
                    ((params[0] instanceof List && params[1] instanceof Number) ||
                            (params[0] != null && params[0].getClass().isArray() && params[1] instanceof Number) ||
                            (params[0] instanceof JsonArray && params[1] instanceof Number) ||
                            (params[0] instanceof JSONArray && params[1] instanceof Number) ||
                            params[0] instanceof Map ||
                            (params[0] instanceof JSONObject && params[1] instanceof String) ||
                            (params[0] instanceof JsonObject && params[1] instanceof String) ||
                            (params[0] instanceof String && params[1] instanceof Number) ||
                            (params[0] instanceof String && params[1] instanceof String));
        }
    };

    /**
     * Returns the first element for which the condition expression evaluates to Boolean true, with
     * the element bound to "item".
     */
    public static JavaInterface find = new JavaInterface() {
        @Override
        public Object defaultResult() {
            return null;
        }

        @Override
        public Object call(Object[] params) throws Exception {
            String condition = (String) params[1];
            Collection collection = null;
            if (params[0] instanceof Collection) {
                collection = (Collection) params[0];
            } else if (params[0] instanceof Map) {
                // For a Map the values are searched, not the keys.
                collection = ((Map) params[0]).values();
            } else if (params[0].getClass().isArray()) {
                // Array elements are copied into a list, boxing primitives, so the condition sees
                // Integer or Double values.
                collection = new ArrayList();
                for (int i = 0; i < Array.getLength(params[0]); i++) {
                    collection.add(Array.get(params[0], i));
                }
            } else if (params[0] instanceof JsonArray) {
                collection = new ArrayList();
                for (int i = 0; i < ((JsonArray) params[0]).size(); i++) {
                    JsonElement jsonElement = ((JsonArray) params[0]).get(i);
                    if (jsonElement.isJsonPrimitive()) {
                        JsonPrimitive jsonPrimitive = jsonElement.getAsJsonPrimitive();
                        if (jsonPrimitive.isNumber()) {
                            collection.add(jsonPrimitive.getAsNumber());
                        } else if (jsonPrimitive.isBoolean()) {
                            collection.add(jsonPrimitive.getAsBoolean());
                        } else if (jsonPrimitive.isString()) {
                            collection.add(jsonPrimitive.getAsString());
                        }
                    } else {
                        collection.add(jsonElement);
                    }
                }
            } else if (params[0] instanceof JSONArray) {
                collection = new ArrayList();
                for (int i = 0; i < ((JSONArray) params[0]).length(); i++) {
                    collection.add(((JSONArray) params[0]).get(i));
                }
            }

            if (collection != null) {
                // One evaluator serves the whole scan; each injectVariable call replaces "item",
                // so the condition must refer to the element by that name.
                RpnEvaluator evaluator = new RpnEvaluator();
                for (Object item : collection) {
                    evaluator.injectVariable("item", item);
                    Value result = evaluator.evaluate(condition);
                    // Results that are null or not Boolean are treated as no match, and the scan
                    // continues.
                    if (result != null && result.value instanceof Boolean) {
                        if ((boolean) result.value) {
                            return item;
                        }
                    }
                }
            }
            // Also returned when nothing matches, so a null result cannot tell "not found" from a
            // matching null element.
            return null;
        }

        @Override
        public String name() {
            return "find";
        }

        @Override
        public boolean paramsCheck(Object[] params) {
            return params != null && params.length == 2 &&
                    (params[0] instanceof Collection || params[0] instanceof Map || params[0] instanceof JsonArray ||
                            params[0] instanceof JSONArray || (params[0] != null && params[0].getClass().isArray())) && (params[1] instanceof String);
        }
    };

    /**
     * Applies an expression to each element, bound as "item", and collects the results into an
     * Object[].
     */
    public static JavaInterface map = new JavaInterface() {

        @Override
        public Object defaultResult() {
            return null;
        }

        @Override
        public Object call(Object[] params) throws Exception {
            String rpn = (String) params[1];
            Collection collection = null;
            // Unlike find, JsonArray and JSONArray inputs are not handled: paramsCheck rejects
            // them and call would return null for them.
            if (params[0] instanceof Collection) {
                collection = (Collection) params[0];
            } else if (params[0] instanceof Map) {
                collection = ((Map) params[0]).values();
            } else if (params[0].getClass().isArray()) {
                collection = new ArrayList();
                for (int i = 0; i < Array.getLength(params[0]); i++) {
                    collection.add(Array.get(params[0], i));
                }
            }
            if (collection != null) {
                List result = new ArrayList();
                RpnEvaluator evaluator = new RpnEvaluator();
                for (Object item : collection) {
                    evaluator.injectVariable("item", item);
                    Value evaluate = evaluator.evaluate(rpn);
                    // Null evaluation results are skipped, so the output can be shorter than the
                    // input and positions may not line up; a Value whose value field is null is
                    // still added.
                    if (evaluate != null) {
                        result.add(evaluate.value);
                    }
                }
                return result.toArray();
            }
            return null;
        }

        @Override
        public String name() {
            return "map";
        }

        @Override
        public boolean paramsCheck(Object[] params) {
            return params != null && params.length == 2 &&
                    (params[0] instanceof Collection || params[0] instanceof Map
                            || (params[0] != null && params[0].getClass().isArray())) && (params[1] instanceof String);
        }
    };

    /**
     * Smallest element of a Collection or an array; for arrays the first element's type picks
     * numeric or string comparison.
     */
    public static JavaInterface min = new JavaInterface() {

        @Override
        public Object defaultResult() {
            return null;
        }

        @Override
        public Object call(Object[] params) throws Exception {
            if (params[0] instanceof Collection) {
                // Collections.min uses natural ordering, so the elements must be mutually
                // Comparable, and an empty collection throws NoSuchElementException.
                return Collections.min((Collection) params[0]);
            } else if (params[0].getClass().isArray()) {
                Object min = null;
                // An empty array yields null, as does an array whose first element is neither a
                // Number nor a String.
                if (Array.getLength(params[0]) > 0) {
                    min = Array.get(params[0], 0);
                    if (min instanceof Number) {
                        for (int i = 1; i < Array.getLength(params[0]); i++) {
                            // Numbers compare by double but the original boxed element is
                            // returned; for {3, 1.5, 1} the result is Double 1.5, and on ties the
                            // earliest element is kept.
                            if (((Number)Array.get(params[0], i)).doubleValue() < ((Number) min).doubleValue()) {
                                min = Array.get(params[0], i);
                            }
                        }
                        return min;
                    } else if (min instanceof String) {
                        for (int i = 1; i < Array.getLength(params[0]); i++) {
                            // Strings compare lexicographically by UTF-16 code units, so "B" is
                            // smaller than "a"; a non-String later element throws
                            // ClassCastException.
                            int cmp = ((String) Array.get(params[0], i)).compareTo((String) min);
                            if (cmp < 0) {
                                min = Array.get(params[0], i);
                            }
                        }
                        return min;
                    }
                }
            }
            return null;
        }

        @Override
        public String name() {
            return "min";
        }

        @Override
        public boolean paramsCheck(Object[] params) {
            return params != null && params.length == 1 &&
                    (params[0] instanceof Collection || (params[0] != null && params[0].getClass().isArray()));
        }
    };

    /**
     * Largest element, mirroring min: natural ordering for Collections, and type-driven comparison
     * for arrays based on the first element.
     */
    public static JavaInterface max = new JavaInterface() {

        @Override
        public Object defaultResult() {
            return null;
        }

        @Override
        public Object call(Object[] params) throws Exception {
            if (params[0] instanceof Collection) {
                return Collections.max((Collection) params[0]);
            } else if (params[0].getClass().isArray()) {
                Object max = null;
                if (Array.getLength(params[0]) > 0) {
                    max = Array.get(params[0], 0);
                    if (max instanceof Number) {
                        for (int i = 1; i < Array.getLength(params[0]); i++) {
                            // With {2, 7, 7.0} the result is Integer 7, because a later equal
                            // value does not replace the current maximum.
                            if (((Number)Array.get(params[0], i)).doubleValue() > ((Number) max).doubleValue()) {
                                max = Array.get(params[0], i);
                            }
                        }
                        return max;
                    } else if (max instanceof String) {
                        for (int i = 1; i < Array.getLength(params[0]); i++) {
                            int cmp = ((String) Array.get(params[0], i)).compareTo((String) max);
                            if (cmp > 0) {
                                max = Array.get(params[0], i);
                            }
                        }
                        return max;
                    }
                }
            }
            return null;
        }

        @Override
        public String name() {
            return "max";
        }

        @Override
        public boolean paramsCheck(Object[] params) {
            return params != null && params.length == 1 &&
                    (params[0] instanceof Collection || (params[0] != null && params[0].getClass().isArray()));
        }
    };

    /**
     * Concatenates two arrays of any component types into a new Object[], boxing primitive
     * elements.
     */
    public static JavaInterface merge = new JavaInterface() {

        @Override
        public Object defaultResult() {
            return null;
        }

        @Override
        public Object call(Object[] params) throws Exception {
            int count01 = Array.getLength(params[0]);
            int count02 = Array.getLength(params[1]);
            // The result length is the sum of both lengths: {1, 2} merged with {"a"} gives [1, 2,
            // "a"]; two empty arrays give an empty Object[].
            Object[] merge = new Object[count01 + count02];
            for (int i = 0; i < count01; i++) {
                merge[i] = Array.get(params[0] , i);
            }
            for (int i = 0; i < count02; i++) {
                merge[i + count01] = Array.get(params[1] , i);
            }
            return merge;
        }

        @Override
        public String name() {
            return "merge";
        }

        @Override
        public boolean paramsCheck(Object[] params) {
            return params != null && params.length == 2 &&
                    (params[0] != null && params[0].getClass().isArray()) &&
                    (params[1] != null && params[1].getClass().isArray());
        }
    };

    /**
     * Substring by start position and length, not by start and end.
     */
    public static JavaInterface rangeString = new JavaInterface() {

        @Override
        public Object defaultResult() {
            return null;
        }

        @Override
        public Object call(Object[] params) throws Exception {
            String str = (String) params[0];
            int begin = ((Number) params[1]).intValue();
            int end = ((Number) params[2]).intValue();
            // The third argument is a length added to begin: ("abcdef", 1, 3) gives "bcd". A range
            // past the string end or a negative value throws StringIndexOutOfBoundsException.
            return str.substring(begin, begin + end);
        }

        @Override
        public String name() {
            return "rangeString";
        }

        @Override
        public boolean paramsCheck(Object[] params) {
            return params != null && params.length == 3 && params[0] != null && params[0] instanceof String &&
                    (params[1] instanceof Number) && (params[2] instanceof Number);
        }
    };

    /**
     * Position of the last occurrence of the second String within the first, or -1 when absent; an
     * empty search string gives the first string's length.
     */
    public static JavaInterface lastIndexOf = new JavaInterface() {

        @Override
        public Object defaultResult() {
            return null;
        }

        @Override
        public Object call(Object[] params) throws Exception {
            String str01 = (String)params[0];
            String str02 = (String)params[1];
            return str01.lastIndexOf(str02);
        }

        @Override
        public String name() {
            return "lastIndexOf";
        }

        @Override
        public boolean paramsCheck(Object[] params) {
            return params != null && params.length == 2 && params[0] != null && params[0] instanceof String &&
                    (params[1] instanceof String);
        }
    };

    /**
     * Distance between two points, taking arguments as start longitude, start latitude, end
     * longitude, end latitude.
     */
    public static JavaInterface distance = new JavaInterface() {
        @Override
        public Object call(Object[] params) throws Exception {
            double startLongitude = ((Number) params[0]).doubleValue();
            double startLatitude = ((Number) params[1]).doubleValue();
            double endLongitude = ((Number) params[2]).doubleValue();
            double endLatitude = ((Number) params[3]).doubleValue();
            // LocationUtil expects latitude before longitude, so the pairs are swapped here;
            // expression callers must still pass longitude first.
            return LocationUtil.getDistanceBetweenSimple(startLatitude, startLongitude, endLatitude, endLongitude);
        }

        @Override
        public Object defaultResult() {
            return -1d;
        }

        @Override
        public String name() {
            return "distance";
        }

        @Override
        public boolean paramsCheck(Object[] params) {
            return params != null && params.length == 4 &&
                    params[0] instanceof Number && params[1] instanceof Number &&
                    params[2] instanceof Number && params[3] instanceof Number;
        }
    };

    /**
     * Decimal text of a number through its toString: Integer 5 gives "5" while Double 5.0 gives
     * "5.0".
     */
    public static JavaInterface numberToStr = new JavaInterface() {
        @Override
        public Object call(Object[] params) throws Exception {
            Number number = (Number) params[0];
            return String.valueOf(number);
        }

        @Override
        public Object defaultResult() {
            return "";
        }

        @Override
        public String name() {
            return "numberToStr";
        }

        @Override
        public boolean paramsCheck(Object[] params) {
            return params != null && params.length == 1 && params[0] instanceof Number;
        }
    };

    /**
     * Parses a decimal integer string into a boxed Integer.
     */
    public static JavaInterface strToInt = new JavaInterface() {
        @Override
        public Object call(Object[] params) throws Exception {
            String str = (String) params[0];
            // Integer.valueOf throws NumberFormatException for text such as "1.5", " 7" or values
            // outside the int range; a leading '+' or '-' is accepted.
            return Integer.valueOf(str);
        }

        @Override
        public Object defaultResult() {
            // Integer.MIN_VALUE is the value this function offers through defaultResult.
            return Integer.MIN_VALUE;
        }

        @Override
        public String name() {
            return "strToInt";
        }

        @Override
        public boolean paramsCheck(Object[] params) {
            return params != null && params.length == 1 && params[0] instanceof String;
        }
    };
    /**
     * Cache of parsed JSON objects, keyed by their source text and used only by the String key
     * branch of brackets; it is created with the argument 50. Static fields initialize in textual
     * order, but brackets reads this field only inside call, so declaring it after brackets does
     * not leave it null at lookup time.
     */
    private static final LRUCache<String, JsonObject> jsonCache = new LRUCache<>(50);

    static {

        // Native and bridge functions go in first and the built-in lambdas last, so if a bridge's
        // name() matched a built-in name, the built-in would replace it in the map.
        defaultFunctions = new HashMap<>();

        // The key for each entry comes from the object's own name(), so renaming a function means
        // changing its name() method, not this block.
        defaultFunctions.put(feature.name(), feature);

        /***********************Native Function************************************/
        //log
        NativeLog nativeLog = new NativeLog();
        defaultFunctions.put(nativeLog.name(), nativeLog);

        //iotdatareport
        NativeIotDataReport nativeIotDataReport = new NativeIotDataReport();
        defaultFunctions.put(nativeIotDataReport.name(), nativeIotDataReport);

        //按时间间隔聚合特征
        NativeFeatureByInterval nativeFeatureByInterval = new NativeFeatureByInterval();
        defaultFunctions.put(nativeFeatureByInterval.name(), nativeFeatureByInterval);

        //缓存特征
        NativeCacheFeature nativeCacheFeature = new NativeCacheFeature();
        defaultFunctions.put(nativeCacheFeature.name(), nativeCacheFeature);

        //运行XGboost算法
        NativeXgboost nativeXgboost = new NativeXgboost();
        defaultFunctions.put(nativeXgboost.name(), nativeXgboost);

        //运行MTNN算法
        NativeMTNN nativeMTNN = new NativeMTNN();
        defaultFunctions.put(nativeMTNN.name(), nativeMTNN);

        //运行MD5算法
        NativeMd5 nativeMd5 = new NativeMd5();
        defaultFunctions.put(nativeMd5.name(), nativeMd5);

        //字符串MD5算法
        NativeStrMd5 nativeStrMd5 = new NativeStrMd5();
        defaultFunctions.put(nativeStrMd5.name(), nativeStrMd5);

        // AOI面数据匹配服务
        NativeAOI nativeAoi = new NativeAOI();
        defaultFunctions.put(nativeAoi.name(), nativeAoi);

        //距离AOI
        NativeAOIDistance nativeAOIDistance = new NativeAOIDistance();
        defaultFunctions.put(nativeAOIDistance.name(), nativeAOIDistance);

        //按运单获取特征
        NativeFeatureWaybill nativeFeatureWaybill = new NativeFeatureWaybill();
        defaultFunctions.put(nativeFeatureWaybill.name(), nativeFeatureWaybill);

        //时间
        NativeTime nativeTime = new NativeTime();
        defaultFunctions.put(nativeTime.name(), nativeTime);

        //场景配置
        NativeSceneConfig nativeSceneConfig = new NativeSceneConfig();
        defaultFunctions.put(nativeSceneConfig.name(), nativeSceneConfig);

        //读缓存
        NativeCacheRead nativeCacheRead = new NativeCacheRead();
        defaultFunctions.put(nativeCacheRead.name(), nativeCacheRead);

        //写缓存
        NativeCacheWrite nativeCacheWrite = new NativeCacheWrite();
        defaultFunctions.put(nativeCacheWrite.name(), nativeCacheWrite);

        //删除缓存
        NativeCacheRemove nativeCacheRemove = new NativeCacheRemove();
        defaultFunctions.put(nativeCacheRemove.name(), nativeCacheRemove);


        /** Image相关 **/

        //copyMakeBorder
        NativeCopyMakeBorder nativeCopyMakeBorder = new NativeCopyMakeBorder();
        defaultFunctions.put(nativeCopyMakeBorder.name(), nativeCopyMakeBorder);

        //resize
        NativeResize nativeResize = new NativeResize();
        defaultFunctions.put(nativeResize.name(), nativeResize);

        // Each bridge object is created once here and the same instance is shared by every
        // FunctionSet.
        NativeResizeXXX nativeResizeXXX = new NativeResizeXXX();
        defaultFunctions.put(nativeResizeXXX.name(), nativeResizeXXX);

        //rotate
        NativeRotate nativeRotate = new NativeRotate();
        defaultFunctions.put(nativeRotate.name(), nativeRotate);

        NativeRotateXXX nativeRotateXXX = new NativeRotateXXX();
        defaultFunctions.put(nativeRotateXXX.name(), nativeRotateXXX);

        //resizeArea
        NativeResizeArea nativeResizeArea = new NativeResizeArea();
        defaultFunctions.put(nativeResizeArea.name(), nativeResizeArea);

        //SubMeanMulScale
        NativeSubMeanMulScale nativeSubMeanMulScale = new NativeSubMeanMulScale();
        defaultFunctions.put(nativeSubMeanMulScale.name(), nativeSubMeanMulScale);

        //XXXToXXX
        NativeXXXToXXX nativeXXXToXXX = new NativeXXXToXXX();
        defaultFunctions.put(nativeXXXToXXX.name(), nativeXXXToXXX);

        //wrapAffine
        NativeWrapAffine nativeWrapAffine = new NativeWrapAffine();
        defaultFunctions.put(nativeWrapAffine.name(), nativeWrapAffine);

        //clear feature
        NativeClearFeature nativeClearFeature = new NativeClearFeature();
        defaultFunctions.put(nativeClearFeature.name(), nativeClearFeature);

        //NativeGetAppConfig
        NativeGetAppConfig nativeGetAppConfig = new NativeGetAppConfig();
        defaultFunctions.put(nativeGetAppConfig.name(), nativeGetAppConfig);

        // CommonNmsPostProcess
        CommonNmsPostProcess commonNmsGetBbox = new CommonNmsPostProcess();
        defaultFunctions.put(commonNmsGetBbox.name(), commonNmsGetBbox);

        //交通安全策略上报的桥接器
        SafetyStrategyReportBridge safetyStrategyReportBridge = new SafetyStrategyReportBridge();
        defaultFunctions.put(safetyStrategyReportBridge.name(), safetyStrategyReportBridge);

        //交通安全策略同步上报的桥接器
        SafetyStrategyReportSyncBridge safetyStrategyReportSyncBridge = new SafetyStrategyReportSyncBridge();
        defaultFunctions.put(safetyStrategyReportSyncBridge.name(), safetyStrategyReportSyncBridge);

        //NativeKeyEventNotify
        NativeKeyEventNotify nativeKeyEventNotify = new NativeKeyEventNotify();
        defaultFunctions.put(nativeKeyEventNotify.name(), nativeKeyEventNotify);

        //NativeBase64File
        NativeBase64File nativeNativeBase64File = new NativeBase64File();
        defaultFunctions.put(nativeNativeBase64File.name(), nativeNativeBase64File);

        //NativeHelmetIotDataReport
        NativeHelmetIotDataReport nativeHelmetIotDataReport = new NativeHelmetIotDataReport();
        defaultFunctions.put(nativeHelmetIotDataReport.name(), nativeHelmetIotDataReport);

        //BuildImageFeature
        BuildImageFeature buildImageFeature = new BuildImageFeature();
        defaultFunctions.put(buildImageFeature.name(), buildImageFeature);

        //LaneSegPostProcess
        LaneSegPostProcess laneSegPostProcess = new LaneSegPostProcess();
        defaultFunctions.put(laneSegPostProcess.name(), laneSegPostProcess);

        //Raptor
        NativeReportRaptor nativeReportRaptor = new NativeReportRaptor();
        defaultFunctions.put(nativeReportRaptor.name(), nativeReportRaptor);

        /*************************************************************************/

        defaultFunctions.put(add.name(), add);
        defaultFunctions.put(sub.name(), sub);
        defaultFunctions.put(multi.name(), multi);
        defaultFunctions.put(div.name(), div);
        defaultFunctions.put(mod.name(), mod);
        defaultFunctions.put(and.name(), and);
        defaultFunctions.put(or.name(), or);
        defaultFunctions.put(equal.name(), equal);
        defaultFunctions.put(commonEqual.name(), commonEqual);
        defaultFunctions.put(unequal.name(), unequal);
        defaultFunctions.put(greaterThan.name(), greaterThan);
        defaultFunctions.put(greaterOrEqualThan.name(), greaterOrEqualThan);
        defaultFunctions.put(lessThan.name(), lessThan);
        defaultFunctions.put(lessOrEqualThan.name(), lessOrEqualThan);
        defaultFunctions.put(_if.name(), _if);
        defaultFunctions.put(mean.name(), mean);
        defaultFunctions.put(std.name(), std);
        defaultFunctions.put(skew.name(), skew);
        defaultFunctions.put(kurt.name(), kurt);
        defaultFunctions.put(length.name(), length);
        defaultFunctions.put(isNull.name(), isNull);
        defaultFunctions.put(isNotNull.name(), isNotNull);
        defaultFunctions.put(collectionContains.name(), collectionContains);
        defaultFunctions.put(arrayValueIndex.name(), arrayValueIndex);
        defaultFunctions.put(non.name(), non);

        defaultFunctions.put(stringStartsWith.name(), stringStartsWith);
        defaultFunctions.put(stringEndsWith.name(), stringEndsWith);
        defaultFunctions.put(stringSplit.name(), stringSplit);
        defaultFunctions.put(stringReverse.name(), stringReverse);

        defaultFunctions.put(contains.name(), contains);

        defaultFunctions.put(isSetMixed.name(), isSetMixed);

        defaultFunctions.put(brackets.name(), brackets);
        defaultFunctions.put(find.name(), find);
        defaultFunctions.put(map.name(), map);
        defaultFunctions.put(min.name(), min);
        defaultFunctions.put(max.name(), max);
        defaultFunctions.put(merge.name(), merge);
        defaultFunctions.put(rangeString.name(), rangeString);
        defaultFunctions.put(lastIndexOf.name(), lastIndexOf);
        defaultFunctions.put(distance.name(), distance);
        defaultFunctions.put(numberToStr.name(), numberToStr);
        defaultFunctions.put(strToInt.name(), strToInt);
    }

    /**
     * 根据函数名称获取函数
     * <br/>
     * 如果用户自定义函数中没有找到, 则从默认函数中寻找
     *
     * @param name 函数名
     * @return 函数实例
     */
    public JavaInterface get(String name) {
        // User functions are looked up first, so a user function can shadow a default of the same
        // name. A name found in neither map gives null, which the caller has to handle.
        if (this.userFunctions.containsKey(name)) {
            return this.userFunctions.get(name);
        } else if (defaultFunctions.containsKey(name)) {
            return defaultFunctions.get(name);
        }
        return null;
    }

    /**
     * 注册方法, 将用户的自定义方法注册到{@link FunctionSet#userFunctions}中
     *
     * @param function 需要注册的方法实例
     */
    public void registerFunction(JavaInterface function) {
        // Only user functions are checked for duplicates; registering a name that already exists
        // among the defaults is allowed and then takes precedence in get. A second registration of
        // the same user name throws EvaluatorException and leaves the first in place.
        if (this.userFunctions.containsKey(function.name())) {
            throw new EvaluatorException("unsupported function reload : " + function.name());
        }
        this.userFunctions.put(function.name(), function);
    }

}
