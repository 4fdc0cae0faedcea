/*
 * Holds one value returned by the JS engine as a tagged union: the type field records which of the
 * five payload fields is meaningful, and the others stay null. createValue picks the tag through
 * instanceof checks and maps null and any unsupported class to NULL. The typed accessors read the
 * payload only when the tag fits, convert between numbers, strings and booleans where defined, and
 * otherwise return null. The numeric accessors throw when a string cannot be parsed, with the
 * parse error as cause. The execution time is stored apart from the value and is set after
 * construction through setExecuteTime.
 */
package com.meituan.android.common.aidata.jsengine.common;

import java.util.List;
import java.util.Map;

/**
 * 封装从JS引擎中获取的输出值和执行耗时。
 */
public class JSValueWrapper {

    /**
     * 支持的js类型。
     */
    public enum Type {
        NUMBER, // 数字
        STRING, // 字符串
        BOOLEAN, // 布尔类型
        LIST, // 列表
        OBJECT, // 对象
        NULL // 空
    }

    /**
     * Leaves type at its NULL default, so createNull relies on this constructor.
     */
    public JSValueWrapper() {
    }

    public JSValueWrapper(Number number) {
        this.number = number;
        type = Type.NUMBER;
    }

    public JSValueWrapper(String string) {
        this.string = string;
        type = Type.STRING;
    }

    public JSValueWrapper(List list) {
        this.list = list;
        type = Type.LIST;
    }

    public JSValueWrapper(Map object) {
        this.object = object;
        type = Type.OBJECT;
    }

    public JSValueWrapper(Boolean b) {
        this.bool = b;
        type = Type.BOOLEAN;
    }

    public static JSValueWrapper createNull() {
        return new JSValueWrapper();
    }

    /**
     * 根据值创建JSValueWrapper。
     * @param value 值。
     * @return JSValueWrapper实例。
     */
    public static JSValueWrapper createValue(Object value) {
        if (value == null) {
            return createNull();
        }

        if (value instanceof Number) {
            return new JSValueWrapper((Number) value);
        }

        if (value instanceof String) {
            return new JSValueWrapper((String) value);
        }

        // A value that is both a List and a Map is tagged LIST, because this check comes first.
        if (value instanceof List) {
            return new JSValueWrapper((List) value);
        }

        if (value instanceof Map) {
            return new JSValueWrapper((Map) value);
        }

        if (value instanceof Boolean) {
            return new JSValueWrapper((Boolean) value);
        }

        // Any other class, such as an array or a Character, becomes NULL and its content is
        // dropped.
        return createNull();
    }

    /**
     * NULL is the default, so the no-argument constructor yields a null value without setting
     * anything.
     */
    private Type type = Type.NULL;
    private Number number;
    private String string;
    private List list;
    private Map object;
    private Boolean bool;
    /**
     * Stays 0.0 until setExecuteTime is called.
     */
    private float mExecuteTime = 0.0f; // JS引擎执行耗时

    /**
     * 获取输出值的Bool类型。
     *
     * @return 输出值类型为Boolean时，返回Boolean值；为数字时，返回其整数值是否为1。其他类型均返回null。
     */
    public Boolean boolValue() {
        if (type == Type.BOOLEAN) {
            return bool;
        }

        if (type == Type.NUMBER) {
            // Compares the truncated int value, so 1.9 gives true while 2 and 0 give false.
            return number.intValue() == 1;
        }

        return null;
    }

    /**
     * 获取输出值的Double类型。
     *
     * @return 输出值类型为数字或字符串时，返回Double值（空字符串返回0）。其他类型均返回null。
     */
    public Double doubleValue() throws Exception {
        if (type == Type.NUMBER) {
            return number.doubleValue();
        } else if (type == Type.STRING) {
            // An empty string gives 0 instead of an exception, but a whitespace-only string still
            // goes to the parser.
            if (stringValue().length() == 0) {
                return 0.0;
            }

            try {
                // Double.parseDouble ignores surrounding whitespace and accepts forms such as
                // "NaN" or "1e3". Any failure is rethrown with the original cause.
                return Double.parseDouble(string);
            } catch (Exception e) {
                throw new Exception("cannot covert string value to double", e);
            }
        }

        return null;
    }

    /**
     * 获取JS引擎执行耗时。
     *
     * @return 执行耗时。
     */
    public float getExecuteTime() {
        return mExecuteTime;
    }

    /**
     * 获取输出值的类型。
     *
     * @return 输出值类型。
     */
    public Type getType() {
        return type;
    }

    /**
     * 获取输出值。
     *
     * @return 输出值。
     */
    public Object getValue() {
        // The NULL tag falls through to the final return null.
        switch (type) {
            case NUMBER:
                return number;
            case STRING:
                return string;
            case OBJECT:
                return object;
            case LIST:
                return list;
            case BOOLEAN:
                return bool;
            default:
                break;
        }

        return null;
    }

    /**
     * 获取输出值的int类型。
     *
     * @return 输出值类型为数字或字符串时，返回Integer值（空字符串返回0）。其他类型均返回null。
     */
    public Integer intValue() throws Exception {
        if (type == Type.NUMBER) {
            // Number.intValue truncates a double toward zero, so 3.7 gives 3.
            return number.intValue();
        } else if (type == Type.STRING) {
            if (stringValue().length() == 0) {
                return 0;
            }

            try {
                // Integer.parseInt rejects decimals, so the string "3.7" throws, while the number
                // 3.7 would give 3.
                return Integer.parseInt(string);
            } catch (Exception e) {
                throw new Exception("cannot covert string value to int", e);
            }
        }

        return null;
    }

    /**
     * 获取输出值的列表类型。
     *
     * @return 输出值类型为列表时，返回列表值。其他类型均返回null。
     */
    public List listValue() {
        if (type == Type.LIST) {
            return list;
        }

        return null;
    }

    /**
     * 获取输出值的Long类型。
     *
     * @return 输出值类型为数字或字符串时，返回Long值（空字符串返回0）。其他类型均返回null。
     */
    public Long longValue() throws Exception {
        if (type == Type.NUMBER) {
            return number.longValue();
        } else if (type == Type.STRING) {
            if (stringValue().length() == 0) {
                return 0L;
            }

            try {
                // Long.parseLong also rejects decimals and surrounding whitespace.
                return Long.parseLong(string);
            } catch (Exception e) {
                throw new Exception("cannot covert string value to int", e);
            }
        }

        return null;
    }

    /**
     * 获取输出值的Null类型。
     *
     * @return 输出值类型为Null时，返回null。其他类型抛出异常。
     */
    public Object nullValue() throws Exception {
        // Lets callers assert the NULL tag. On success the result is null.
        if (type != Type.NULL) {
            throw new Exception("is not null value");
        }

        return null;
    }

    /**
     * 获取输出值的对象类型。
     *
     * @return 输出值类型为对象时，返回对象值。其他类型均返回null。
     */
    public Map objectValue() {
        if (type == Type.OBJECT) {
            return object;
        }

        return null;
    }

    /**
     * 设置JS引擎执行耗时。
     *
     * @param executeTime 执行耗时。
     */
    public void setExecuteTime(float executeTime) {
        this.mExecuteTime = executeTime;
    }

    /**
     * 获取输出值的字符串类型。
     *
     * @return 输出值类型为字符串、数字或布尔时，返回字符串值。其他类型均返回null。
     */
    public String stringValue() {
        if (type == Type.STRING) {
            return string;
        } else if (type == Type.NUMBER) {
            // Uses the boxed number's toString, so the Double 1.0 gives "1.0" and the Integer 1
            // gives "1".
            return number.toString();
        } else if (type == Type.BOOLEAN) {
            // Returns the literal strings that match JS boolean text.
            return bool ? "true" : "false";
        }

        return null;
    }
}
