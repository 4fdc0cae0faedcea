/*
 * Loads request-checking rules from a JSON file, strategy.config, copied from assets into the
 * app's files directory. It checks status codes, request parameters and response objects against
 * them. Rules come as one global set, a white list, and special sets keyed by exact URL.
 * Status-code checks AND the global and special verdicts, while parameter and data checks OR them
 * and join their messages. Response objects are read by reflection, following dotted keys through
 * nested fields, lists and map values. Until init or parseStrategyConfig runs, every rule set is
 * empty.
 */
package com.meituan.banma.monitor.network;

import android.content.Context;
import android.text.TextUtils;

import com.meituan.banma.monitor.BanmaMonitorCallbackManager;
import com.meituan.banma.monitor.BanmaMonitorSP;
import com.meituan.banma.monitor.network.strategy.IgnoreStrategy;
import com.meituan.banma.monitor.network.strategy.NotEmptyStrategy;
import com.meituan.banma.monitor.network.strategy.RangeStrategy;
import com.meituan.banma.monitor.network.strategy.Strategy;
import com.meituan.banma.monitor.network.strategy.WhiteListStrategy;
import com.meituan.banma.monitor.utils.CommonUtils;
import com.meituan.banma.base.common.utils.FileUtil;
import com.meituan.banma.monitor.utils.LogUtils;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RequestMonitorStrategyManager {

    private static final String TAG = "RequestMonitorStrategy";

    private static final String STRATEGY_CONFIG_NAME = "strategy.config";

    /**
     * msg starts empty so messages can be appended with +=; isError stays false unless some rule
     * fails.
     */
    public static class CheckResult {
        public boolean isError = false;
        public String msg = "";
    }

    /**
     * One parsed rule set: an optional ignore-codes rule plus maps from field name to rule, one
     * for parameters and one for response data. Equality and hash depend on url alone.
     */
    public static class StrategyConfig {
        static final String TYPE_URL = "url";
        static final String TYPE_PARAMS = "params";
        static final String TYPE_DATA = "data";
        static final String TYPE_IGNORE_CODES = "ignoreCodes";
        static final String TYPE_WHITE_LIST = "whiteList";
        static final String TYPE_SPECIAL_CONFIG = "specialConfig";

        String url;
        Strategy ignoreStrategy;
        Map<String, Strategy> paramStrategies = new HashMap<>();
        Map<String, Strategy> dataStrategies = new HashMap<>();

        @Override
        public boolean equals(Object o) {
            if (o instanceof StrategyConfig) {
                return url.equals(((StrategyConfig) o).url);
            }

            return false;
        }

        @Override
        public int hashCode() {
            return TextUtils.isEmpty(url) ? 0 : url.hashCode();
        }
    }

    /**
     * Filled in place by parseStrategyConfig, so repeated parses merge into it instead of
     * replacing it.
     */
    private StrategyConfig globalStrategies = new StrategyConfig();
    private WhiteListStrategy whiteListStrategy = new WhiteListStrategy();
    /**
     * Keyed by the exact URL string, so check callers must pass the same text as the config's url.
     */
    private HashMap<String, StrategyConfig> specialStrategies = new HashMap<>();

    /**
     * Keyed by class name plus "." plus field name. Only fields that were found are stored, so a
     * missing name is looked up again on every check.
     */
    private Map<String, Field> fieldCache = new HashMap<>();

    public CheckResult checkCode(String url, int code) {
        CheckResult result = new CheckResult();
        //全局策略检测
        if (globalStrategies != null && globalStrategies.ignoreStrategy != null) {
            result.isError = globalStrategies.ignoreStrategy.isError(code);
        }

        //特殊策略检测 特殊策略采用&运算, 即当全局和当前有一个是正常状态即认为正常
        if (specialStrategies.get(url) != null) {
            if (specialStrategies.get(url).ignoreStrategy != null) {
                // AND: an error needs both verdicts. For example, if the global rule says error
                // but this URL's rule says not, the result is no error.
                result.isError &= specialStrategies.get(url).ignoreStrategy.isError(code);
            }
        }
        return result;
    }

    /**
     * 按策略检测请求参数
     * @return 当前异常msg
     */
    private CheckResult check(Map<String, Object> params, Map<String, Strategy> strategies) {
        // Java picks this overload when the argument's static type is a Map, because it is more
        // specific than the Object one.
        CheckResult result = new CheckResult();
        for (Map.Entry<String, Strategy> entry : strategies.entrySet()) {
            String key = entry.getKey();
            Strategy strategy = entry.getValue();
            // Keys are looked up directly in the map, so dotted paths have no meaning here; each
            // failing key appends "key msg. ".
            if (strategy.isError(params.get(key))) {
                result.msg += key + " " + strategy.msg() + ". ";
                result.isError = true;
            }
        }
        return result;
    }

    /**
     * 返回筛选后的异常信息
     * @return 当前异常msg
     */
    private CheckResult check(Object data, Map<String, Strategy> strategies) {
        CheckResult result = new CheckResult();
        if (strategies == null) {
            return result;
        }

        // Null data counts as an error whenever a map is given, even an empty one, so checkData
        // flags a null cacheData every time.
        if (data == null) {
            result.msg = "data is null; ";
            result.isError = true;
            return result;
        }

        Set<Map.Entry<String, Strategy>> dataStrategies = strategies.entrySet();
        Iterator<Map.Entry<String, Strategy>> iterator = dataStrategies.iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, Strategy> entry = iterator.next();
            String key = entry.getKey();
            Strategy strategy = entry.getValue();
            try {
                // A dotted key walks nested fields; a key without a dot reads one field declared
                // on the data's own class.
                if (key.contains(".")) {
                    String[] names = key.split("\\.");
                    CheckResult checkResult = checkSubData(data, names, 0, strategy);
                    if (checkResult != null && checkResult.isError) {
                        result.msg += checkResult.msg;
                        result.isError = true;
                    }
                } else {
                    //从反射缓存中获取, 只取一层字段
                    Field field = getField(data.getClass(), key);
                    // A name not found as a declared field, including an inherited one, is skipped
                    // without an error.
                    if (field == null) {
                        continue;
                    }
                    Object fieldValue = field.get(data);
                    if (strategy.isError(fieldValue)) {
                        result.msg += key + " " + strategy.msg() + "; ";
                        result.isError = true;
                    }
                }
            } catch (IllegalAccessException e) {
            }
        }

        return result;
    }

    /**
     * 递归实现多层反射的检测
     */
    private CheckResult checkSubData(Object data, String[] names, int index, Strategy strategy) {
        CheckResult result = new CheckResult();
        // Also ends the recursion once every name has been used.
        if (index >= names.length) {
            return result;
        }

        String key = names[index];
        try {
            // Example for key "a.b.c": index 0 reads field a of data. If a is a List, each element
            // is walked for b and then c. At c, the last name, the strategy judges that field's
            // value.
            Field field = getField(data.getClass(), key);
            if (field == null) {
                return result;
            }
            Object subData = field.get(data);
            if (index == names.length - 1) {
                // The strategy gets the field value as is, which may be null.
                if (strategy.isError(field.get(data))) {
                    result.msg += key + " " + strategy.msg() + "; ";
                    result.isError = true;
                }

                return result;
            }


            // Lists and map values fan out: each element is walked with the next name, and every
            // element's failure message is appended.
            if (subData instanceof List) {
                for (int i = 0; i < ((List) subData).size(); i++) {
                    Object itemData = ((List) subData).get(i);
                    CheckResult checkResult = checkSubData(itemData, names, index + 1, strategy);
                    if (checkResult != null && checkResult.isError) {
                        result.msg += checkResult.msg;
                        result.isError = true;
                    }
                }
            } else if (subData instanceof Map) {
                for (Object itemData : ((Map) subData).values()) {
                    CheckResult checkResult = checkSubData(itemData, names, index + 1, strategy);
                    if (checkResult != null && checkResult.isError) {
                        result.msg += checkResult.msg;
                        result.isError = true;
                    }
                }
            } else if (subData != null) {
                // A plain object continues the walk; a null value in the middle matches no branch
                // and ends that path with no error.
                CheckResult checkResult = checkSubData(subData, names, index + 1, strategy);
                if (checkResult != null && checkResult.isError) {
                    result.msg += checkResult.msg;
                    result.isError = true;
                }
            }

        } catch (IllegalAccessException e) {
        }


        return result;
    }

    public CheckResult checkData(String url, Object cacheData) {
        // Global rules run first, then this URL's special rules; either one failing makes the
        // result an error, and both messages are joined.
        CheckResult result = check(cacheData, globalStrategies.dataStrategies);
        if (specialStrategies.get(url) != null) {
            CheckResult specialResult = check(cacheData, specialStrategies.get(url).dataStrategies);
            result.isError |= specialResult.isError;
            result.msg += specialResult.msg;
        }

        return result;
    }

    public CheckResult checkParams(String url, Map<String, Object> params) {
        // When the white-list rule's isError returns true for this URL, no parameter rule runs and
        // a non-error result is returned.
        if (whiteListStrategy.isError(url)) {
            return new CheckResult();
        }

        CheckResult result = check(params, globalStrategies.paramStrategies);
        if (specialStrategies.get(url) != null) {
            CheckResult specialResult = check(params, specialStrategies.get(url).paramStrategies);
            result.isError |= specialResult.isError;
            result.msg += specialResult.msg;
        }

        return result;
    }

    /**
     * 解析strategy.config
     * @return 返回是否正确解析
     */
    public boolean init(Context context) {
        // The asset is copied to this path before it is read.
        File appDir = new File(context.getFilesDir(), STRATEGY_CONFIG_NAME);
        int version = BanmaMonitorCallbackManager.getInstance().strategyConfigVersion();
        // This result is passed as the replace flag, deciding whether an existing copy is
        // overwritten.
        boolean fileReplace = BanmaMonitorSP.checkStrategyConfigVersionAndSet(version);
        try {
            CommonUtils.copyAssetToDevice(context, STRATEGY_CONFIG_NAME, appDir, fileReplace);
        } catch (IOException e) {
            LogUtils.et(TAG, e);
            //配置文件拷贝失败, 保存减一后的版本号
            version--;
            // After a failed copy this saves one less than the configured version, and reading
            // still goes ahead with whatever file already exists.
            BanmaMonitorSP.saveStrategyConfigVersion(version);
        }

        StringBuilder sb;
        try {
            // Any exception thrown while reading or parsing makes init return false, and so does a
            // null buffer.
            sb = FileUtil.readFile(appDir.getAbsolutePath(), "utf-8");

            if (sb != null) {
                return parseStrategyConfig(sb.toString());
            } else {
                LogUtils.e(TAG, "strategy.config is empty");
                return false;
            }
        } catch (Exception e) {
            LogUtils.et(TAG, e);
        }

        return false;
    }


    /**
     * 解析请求策略配置
     * @return 返回是否正确解析
     */
    public boolean parseStrategyConfig(String jsonStr) {
        try {
            // The global set is parsed from the top-level object itself, so its top-level url,
            // params, data and ignoreCodes keys form the global rules.
            JSONObject json = new JSONObject(jsonStr);

            //解析全局配置
            StrategyConfig globalStrategyConfig = globalStrategies;
            parseStrategyConfig(json, globalStrategyConfig);

            //解析白名单
            String whiteListString = json.optString(StrategyConfig.TYPE_WHITE_LIST);
            // Runs even when the key is absent, in which case optString supplies an empty string.
            whiteListStrategy.match(whiteListString);

            //解析特殊策略
            JSONArray specialArray = json.optJSONArray(StrategyConfig.TYPE_SPECIAL_CONFIG);
            if (specialArray != null) {
                // An entry that is not an object, or has no url, is dropped; a later entry with
                // the same url replaces the earlier one.
                for (int i = 0; i < specialArray.length(); i++) {
                    StrategyConfig specialConfig = new StrategyConfig();

                    JSONObject specialStrategyJson = specialArray.optJSONObject(i);
                    if (specialStrategyJson != null) {
                        parseStrategyConfig(specialStrategyJson, specialConfig);
                    }

                    if (!TextUtils.isEmpty(specialConfig.url)) {
                        specialStrategies.put(specialConfig.url, specialConfig);
                    }
                }
            }

            return true;
        } catch (JSONException e) {
            LogUtils.et(TAG, e);
            return false;
        }
    }

    /**
     * 从给定的json中解析, 策略
     * @param config 组装到给定的策略中
     */
    private void parseStrategyConfig(JSONObject json, StrategyConfig config) {
        // optString gives an empty string when url is absent.
        String url = json.optString(StrategyConfig.TYPE_URL);
        config.url = url;

        HashMap<String, Strategy> strategies;
        JSONObject paramsJson = json.optJSONObject(StrategyConfig.TYPE_PARAMS);
        if (paramsJson != null) {
            strategies = parseStrategy(paramsJson);
            // putAll merges, so a field that gets a rule again on a later parse keeps the newest
            // rule.
            config.paramStrategies.putAll(strategies);
        }


        String ignoreCodes = json.optString(StrategyConfig.TYPE_IGNORE_CODES);
        if (ignoreCodes != null) {
            // The new ignore rule is kept only when its match accepts the string; otherwise the
            // config keeps whatever rule it already had.
            IgnoreStrategy strategy = new IgnoreStrategy();
            if (strategy.match(ignoreCodes)) {
                config.ignoreStrategy = strategy;
            }
        }

        JSONObject dataJson = json.optJSONObject(StrategyConfig.TYPE_DATA);
        if (dataJson != null) {
            strategies = parseStrategy(dataJson);
            config.dataStrategies.putAll(strategies);
        }
    }

    /**
     * 从指定的json中解析策略信息
     * @param json 包含的kv均认为是一个字段的key-策略描述String
     * @return 一个包含了字段信息的map，其中key是字段名，value是相应字段定义的策略
     */
    private HashMap<String, Strategy> parseStrategy(JSONObject json) {
        HashMap<String, Strategy> strategies = new HashMap<>();

        if (json != null) {
            Iterator<String> keys = json.keys();

            while (keys.hasNext()) {
                String key = keys.next();
                String value = json.optString(key);
                // A value that every rule type rejects is left out, so that key is never checked.
                Strategy strategy = generateStrategy(value);
                if (strategy != null) {
                    strategies.put(key, strategy);
                }
            }
        }

        return strategies;
    }

    /**
     * 根据给定的字符串生成策略
     * @param strategyDesc 给定具体的某条策略的字符串
     */
    private Strategy generateStrategy(String strategyDesc) {
        if (TextUtils.isEmpty(strategyDesc)) {
            return null;
        }

        // Order matters: a description that NotEmptyStrategy accepts is never tried as a range.
        NotEmptyStrategy notEmptyStrategy = new NotEmptyStrategy();
        if (notEmptyStrategy.match(strategyDesc)) {
            return notEmptyStrategy;
        }

        RangeStrategy rangeStrategy = new RangeStrategy();
        if (rangeStrategy.match(strategyDesc)) {
            return rangeStrategy;
        }

        return null;
    }

    /**
     * Uses getDeclaredField, so only fields declared on clazz itself are found; setAccessible lets
     * private fields be read as well.
     */
    private Field getField(Class clazz, String strategyName) {
        String cacheKey = clazz.getName() + "." + strategyName;
        Field field = fieldCache.get(cacheKey);
        if (field == null) {
            try {
                field = clazz.getDeclaredField(strategyName);
                field.setAccessible(true);
                fieldCache.put(cacheKey, field);
            } catch (NoSuchFieldException e) {
            }
        }

        return field;
    }
}
