package com.sankuai.sailor.baseadapter.commons.mach.module;

import android.text.TextUtils;

import com.dianping.base.push.pushservice.PushLogger;
import com.meituan.android.cipstorage.CipStorage;
import com.sankuai.waimai.machpro.base.JSMethod;
import com.sankuai.waimai.daltavo.base.MachArray;
import com.sankuai.waimai.machpro.base.MachMap;
import com.sankuai.waimai.machpro.base.SupportJSThread;
import com.sankuai.waimai.daltavo.base.SupportJSThreadMethod;
import com.sankuai.waimai.machpro.instance.MPContext;
import com.sankuai.waimai.machpro.module.MPModule;
import com.sankuai.waimai.machpro.util.ConvertUtils;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * StorageModule 类，用于提供本地存储功能。
 * 这个模块使用 CipStorage 作为底层存储机制。
 *
 */
@SupportJSThread
public class StorageModule extends MPModule {
    public StorageModule(MPContext mpContext) {
        super(mpContext);
    }

    /**
     * 从指定的渠道和键中获取值。
     * 首先遍历给定渠道中的所有键值对。
     * 如果在其中找到匹配的键，就返回对应的值。
     * 如果在整个渠道中没有找到匹配的键，就返回 null。
     *
     * @param params 包含 "channel" 和 "key" 的 MachMap。
     * @return 如果找到匹配的键，返回对应的值；否则返回 null。
     */
    private Object getValue(MachMap params) {
        // Scans all entries for a key equal to the requested one and returns the stored object
        // unchanged, so its type is whatever was written. A missing channel reads from the ""
        // channel, not "sailor". Null params, a conversion error or a missing key give null.
        if (params == null) {
            return null;
        }
        String channel;
        String key;
        try {
            channel = ConvertUtils.toStringOrDefault(params.get("channel"), "");
            key = ConvertUtils.toStringOrDefault(params.get("key"), "");
        } catch (Exception e) {
            return null;
        }
        CipStorage cipStorage = CipStorage.getInstance(PushLogger.getContext(), 1, channel);
        Map<String, ?> map = cipStorage.getAll();
        if (map == null) {
            return null;
        }
        for (Map.Entry<String, ?> entry : map.entrySet()) {
            if (entry != null && TextUtils.equals(entry.getKey(), key)) {
                return entry.getValue();
            }
        }
        return null;
    }

    /**
     * 设置指定的渠道和键的值。
     * 首先根据给定的渠道和键获取 CipStorage 实例。
     * 然后根据值的类型（整数、浮点数、布尔值或字符串）设置值。
     * 如果值的类型不是以上四种类型，或者在读取参数的过程中出现错误，
     * 就返回 false；否则返回 CipStorage 的设置值的方法的返回结果。
     *
     * @param params 包含 "channel"、"key" 和 "value" 的 MachMap。
     * @return 如果设置值的结果为 true，则返回 true；否则返回 false。
     */
    private boolean setValue(MachMap params) {
        // Here the channel defaults to "sailor", unlike the other methods. So setBool, setNumber
        // and setString without a channel write to a channel that the getters without a channel do
        // not read.
        if (params == null) {
            return false;
        }
        String channel;
        String key;
        Object value;
        try {
            channel = ConvertUtils.toStringOrDefault(params.get("channel"), "sailor");
            key = ConvertUtils.toStringOrDefault(params.get("key"), "");
            value = params.get("value");
        } catch (Exception e) {
            return false;
        }
        CipStorage cipStorage = CipStorage.getInstance(PushLogger.getContext(), 1, channel);
        // Only Integer, Double, Boolean and String are stored. Other types, such as Long or Float,
        // return false and write nothing. Integer is checked first, so an Integer value is never
        // stored as a double.
        if (value instanceof Integer) {
            return cipStorage.setInteger((Integer) value, key);
        } else if (value instanceof Double) {
            return cipStorage.setDouble(key, (Double) value);
        } else if (value instanceof Boolean) {
            return cipStorage.setBoolean(key, (Boolean) value);
        } else if (value instanceof String) {
            return cipStorage.setString(key, (String) value);
        } else {
            return false;
        }
    }

    /**
     * 从指定的渠道和键中获取数组值。
     * 首先获取指定的渠道和键对应的值。
     * 如果该值是一个字符串类型，就将其转换为 MachArray 类型并返回。
     * 如果不是字符串类型或转换过程中出现异常，就返回 null。
     *
     * @param params 包含 "channel" 和 "key" 的 MachMap。
     * @return 如果找到匹配的键并且其值是字符串类型且可以转换为 MachArray，则返回 MachArray；否则返回 null。
     */
    @JSMethod(methodName = "getArray")
    @SupportJSThreadMethod
    public MachArray getArray(MachMap params) {
        Object result = getValue(params);
        if (result instanceof String) {
            MachArray array = null;
            try {
                // Arrays are stored as text and parsed back here. Text that does not parse,
                // including what setArray writes for a non-array value, gives null.
                array = ConvertUtils.toMachArray(new JSONArray((String) result));
            } catch (Exception e) {
                // ignore
            }
            return array;
        }
        return null;
    }

    /**
     * 从指定的渠道和键中获取布尔值。
     * 直接调用 getValue(params) 方法获取指定渠道和键的值并返回。
     *
     * @param params 包含 "channel" 和 "key" 的 MachMap。
     * @return 返回找到的值。
     */
    @JSMethod(methodName = "getBool")
    @SupportJSThreadMethod
    public Object getBool(MachMap params) {
        // getBool, getNumber and getString do no type check. They return whatever object is stored
        // under the key.
        return getValue(params);
    }

    /**
     * 从指定的渠道和键中获取字典值。
     * 首先获取指定的渠道和键对应的值。
     * 如果该值是一个字符串类型，就将其转换为 MachMap 类型并返回。
     * 如果不是字符串类型或转换过程中出现异常，就返回 null。
     *
     * @param params 包含 "channel" 和 "key" 的 MachMap。
     * @return 如果找到匹配的键并且其值是字符串类型且可以转换为 MachMap，则返回 MachMap；否则返回 null。
     */
    @JSMethod(methodName = "getDictionary")
    @SupportJSThreadMethod
    public MachMap getDictionary(MachMap params) {
        Object result = getValue(params);
        if (result instanceof String) {
            MachMap dictionary = null;
            try {
                // Same as getArray, but the text is parsed as a JSON object.
                dictionary = ConvertUtils.toMachMap(new JSONObject((String) result));
            } catch (Exception e) {
                // ignore
            }
            return dictionary;
        }
        return null;
    }

    /**
     * 从指定的渠道和键中获取数字值。
     * 直接调用 getValue(params) 方法获取指定渠道和键的值并返回。
     *
     * @param params 包含 "channel" 和 "key" 的 MachMap。
     * @return 返回找到的值。
     */
    @JSMethod(methodName = "getNumber")
    @SupportJSThreadMethod
    public Object getNumber(MachMap params) {
        return getValue(params);
    }

    /**
     * 从指定的渠道和键中获取字符串值。
     * 直接调用 getValue(params) 方法获取指定渠道和键的值并返回。
     *
     * @param params 包含 "channel" 和 "key" 的 MachMap。
     * @return 返回找到的值。
     */
    @JSMethod(methodName = "getString")
    @SupportJSThreadMethod
    public Object getString(MachMap params) {
        return getValue(params);
    }

    /**
     * 移除指定渠道和键对应的值。
     * 首先获取指定的渠道和键，然后调用 CipStorage 的移除方法移除对应的值。
     * 如果参数为空或读取参数时出现异常，就不执行任何操作。
     *
     * @param params 包含 "channel" 和 "key" 的 MachMap。
     */
    @JSMethod(methodName = "remove")
    @SupportJSThreadMethod
    public void remove(MachMap params) {
        if (params == null) {
            return;
        }
        String channel;
        String key;
        try {
            channel = ConvertUtils.toStringOrDefault(params.get("channel"), "");
            key = ConvertUtils.toStringOrDefault(params.get("key"), "");
        } catch (Exception e) {
            return;
        }
        // Removal uses the "" default channel, matching the getters rather than setValue.
        CipStorage cipStorage = CipStorage.getInstance(PushLogger.getContext(), 1, channel);
        cipStorage.remove(key);
    }

    /**
     * 将数组值设置到指定的渠道和键。
     * 首先获取指定的渠道、键，并将传入的值转换为字符串形式。
     * 如果传入的值是 MachArray 类型，就将其转换为字符串形式，否则使用空字符串，然后将指定渠道、键和该字符串设置到 CipStorage 中。
     * 如果读取参数时出现异常，就不将值设置到 CipStorage 中，并返回 false。
     *
     * @param params 包含 "channel"、"key" 和 "value" 的 MachMap。
     * @return 如果设置值的结果为 true，则返回 true；否则返回 false。
     */
    @JSMethod(methodName = "setArray")
    @SupportJSThreadMethod
    public boolean setArray(MachMap params) {
        if (params == null) {
            return false;
        }
        String channel;
        String key;
        String value;
        try {
            channel = ConvertUtils.toStringOrDefault(params.get("channel"), "");
            key = ConvertUtils.toStringOrDefault(params.get("key"), "");
            // A value that is not a MachArray still writes an empty string, overwriting any
            // earlier array, and the result of that write is returned.
            value = params.get("value") instanceof MachArray ? ((MachArray) params.get("value")).toString() : "";
        } catch (Exception e) {
            return false;
        }
        CipStorage cipStorage = CipStorage.getInstance(PushLogger.getContext(), 1, channel);
        return cipStorage.setString(key, value);
    }

    /**
     * 将布尔值设置到指定的渠道和键。
     * 直接调用 setValue(params) 方法设置指定渠道和键的值。
     *
     * @param params 包含 "channel"、"key" 和 "value" 的 MachMap。
     * @return 如果设置值的结果为 true，则返回 true；否则返回 false。
     */
    @JSMethod(methodName = "setBool")
    @SupportJSThreadMethod
    public boolean setBool(MachMap params) {
        return setValue(params);
    }

    /**
     * 将字典值设置到指定的渠道和键。
     * 首先获取指定的渠道、键，并将传入的值转换为字符串形式。
     * 如果传入的值是 MachMap 类型，就将其转换为字符串形式，否则使用空字符串，然后将指定渠道、键和该字符串设置到 CipStorage 中。
     * 如果读取参数时出现异常，就不将值设置到 CipStorage 中，并返回 false。
     *
     * @param params 包含 "channel"、"key" 和 "value" 的 MachMap。
     * @return 如果设置值的结果为 true，则返回 true；否则返回 false。
     */
    @JSMethod(methodName = "setDictionary")
    @SupportJSThreadMethod
    public boolean setDictionary(MachMap params) {
        if (params == null) {
            return false;
        }
        String channel;
        String key;
        String value;
        try {
            channel = ConvertUtils.toStringOrDefault(params.get("channel"), "");
            key = ConvertUtils.toStringOrDefault(params.get("key"), "");
            // Maps go through ConvertUtils.toJson before storing. A non-map value overwrites the
            // key with an empty string.
            value = params.get("value") instanceof MachMap ? ConvertUtils.toJson((MachMap) params.get("value")).toString() : "";
        } catch (Exception e) {
            return false;
        }
        CipStorage cipStorage = CipStorage.getInstance(PushLogger.getContext(), 1, channel);
        return cipStorage.setString(key, value);
    }

    /**
     * 将数字值设置到指定的渠道和键。
     * 直接调用 setValue(params) 方法设置指定渠道和键的值。
     *
     * @param params 包含 "channel"、"key" 和 "value" 的 MachMap。
     * @return 如果设置值的结果为 true，则返回 true；否则返回 false。
     */
    @JSMethod(methodName = "setNumber")
    @SupportJSThreadMethod
    public boolean setNumber(MachMap params) {
        return setValue(params);
    }

    /**
     * 将字符串值设置到指定的渠道和键。
     * 直接调用 setValue(params) 方法设置指定渠道和键的值。
     *
     * @param params 包含 "channel"、"key" 和 "value" 的 MachMap。
     * @return 如果设置值的结果为 true，则返回 true；否则返回 false。
     */
    @JSMethod(methodName = "setString")
    @SupportJSThreadMethod
    public boolean setString(MachMap params) {
        return setValue(params);
    }
}
