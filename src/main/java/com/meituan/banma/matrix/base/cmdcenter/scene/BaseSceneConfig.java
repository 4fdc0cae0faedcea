/*
 * Base for one scene's typed configuration. Subclasses declare fields, and readDataBoard fills
 * each one by reflection from the board string stored under sceneCode_fieldName. getByScene picks
 * SceneDataBoard or CmdDataBoard for this class's reads, writes and most removals. New data
 * arrives through storeAndDispatchSceneCommand, CmdBean.saveAndDispatch or SceneConfigReloadTask;
 * each path writes or removes keys, then calls readDataBoard and pushes the config on
 * sceneConfigBehavior. fetch requests just this scene and returns that subject for subscribing.
 */
package com.meituan.banma.matrix.base.cmdcenter.scene;

import android.text.TextUtils;

import com.google.gson.annotations.Expose;
import com.meituan.banma.base.common.AppInfo;
import com.meituan.banma.base.common.log.LogUtils;
import com.meituan.banma.matrix.base.cmdcenter.api.CmdBean;
import com.meituan.banma.matrix.base.cmdcenter.api.CmdCenterApi;
import com.meituan.banma.matrix.base.cmdcenter.storage.CmdBaseDataBoard;
import com.meituan.banma.matrix.base.cmdcenter.storage.CmdDataBoard;
import com.meituan.banma.matrix.base.cmdcenter.storage.SceneDataBoard;
import com.meituan.banma.matrix.base.cmdcenter.util.ReflectUtil;
import com.meituan.banma.matrix.base.net.BanmaNetError;
import com.meituan.banma.matrix.base.net.BaseSubscriber;
import com.meituan.banma.matrix.base.net.RetrofitService;
import com.meituan.banma.matrix.utils.IotJson;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import rx.subjects.BehaviorSubject;

public abstract class BaseSceneConfig {

    public static final String TAG = "BaseSceneConfig";

    public static final int FETCH_TIME_DEFAULT = 0;
    public static final int FETCH_TIME_LAUNCH = 1;

    /**
     * Every update emits this same instance again, so subscribers see the object after
     * readDataBoard has refreshed its fields.
     */
    @Expose(serialize = false, deserialize = false)
    public BehaviorSubject<BaseSceneConfig> sceneConfigBehavior;

    /**
     * With caching, the subject starts out holding this instance, so a new subscriber receives it
     * at once, even before init() has read the board; without caching, subscribers wait for the
     * first onNext.
     */
    public BaseSceneConfig() {
        if (useCached()) {
            sceneConfigBehavior = BehaviorSubject.create(this);
        } else {
            sceneConfigBehavior = BehaviorSubject.create();
        }
    }

    // 不建议重写useCached
    // 返回true，表示这个场景配置结果可以缓存，会在SceneConfigSubscriber中使用缓存的类对象结果
    // 返回false，表示这个场景配置结果不能使用缓存，必须实时进行远程拉取，禁止使用本地缓存
    public boolean useCached() {
        return true;
    }

    /**
     * false keeps values in CmdDataBoard; true keeps them in SceneDataBoard, where sceneConfig()
     * can list them.
     */
    public boolean getByScene() {
        return false;
    }

    public abstract String getSceneCode();

    public abstract int fetchTime();

    /**
     * If this scene is missing from the operator-list payload, nothing is removed, stored or
     * emitted.
     */
    public void storeAndDispatchSceneCommand(final CmdBean cmdBean) {
        CmdBean.Scene scene = cmdBean.getSceneConfig(getSceneCode());
        if (scene == null) {
            LogUtils.e(TAG, "storeAndDispatchSceneCommand fail, because of scene is null.");
            return;
        }

        removeDeletedConfig(scene.operatorList);

        scene.storeSceneConfig();
        readDataBoard();
        sceneConfigBehavior.onNext(this);
    }

    /**
     * Compares the concrete subclass's declared field names with the keep list and removes
     * sceneCode_field from CmdDataBoard for each unlisted field. Only fields declared on the
     * concrete class are checked. Example: fields a and b with keep list [a] remove S_b.
     */
    private void removeCmdDeleteConfig(List<String> newOperatorList) {
        Field[] fields = this.getClass().getDeclaredFields();
        CmdBaseDataBoard board = CmdDataBoard.getInstance();

        for (int i = 0; i < fields.length; i++) {
            Field current = fields[i];
            if (!newOperatorList.contains(current.getName())) {
                board.remove(getSceneCode() + "_" + current.getName());
            }
        }
    }


    /**
     * Builds the keep list: a range operator adds its _LOWER and _UPPER keys, any other operator
     * adds its operatorCode. A null list gives an empty keep list, so every stored key of this
     * scene is removed.
     */
    public void removeDeletedConfig(List<CmdBean.SceneOperator> newOperatorList) {
        ArrayList operators = new ArrayList<>();
        if (newOperatorList != null) {
            for (CmdBean.SceneOperator operator : newOperatorList) {
                if (CmdBean.SceneOperator.TYPE_RANGE == operator.type) {
                    operators.add(operator.getRangeLowerKey());
                    operators.add(operator.getRangeUpperKey());
                } else {
                    operators.add(operator.operatorCode);
                }
            }
        }

        if (getByScene()) {
            removeSceneDeleteConfig(operators);
        } else {
            removeCmdDeleteConfig(operators);
        }
    }

    /**
     * Unlike removeDeletedConfig, an empty or null list removes nothing.
     */
    public void removeDeletedConfigNew(List<String> operators) {
        if (operators == null || operators.size() == 0) {
            return;
        }
        if (getByScene()) {
            removeSceneDeleteConfig(operators);
        } else {
            removeCmdDeleteConfig(operators);
        }
    }


    /**
     * Walks the keys SceneDataBoard holds for this scene and compares them to the keep list as
     * they are; the sceneCode_ prefix is added only for removal.
     */
    private void removeSceneDeleteConfig(List<String> operators) {
        CmdBaseDataBoard board = SceneDataBoard.getInstance();
        Map<String, String> map = SceneDataBoard.getInstance().getScene(getSceneCode());
        if (map == null || map.size() == 0) {
            return;
        }
        for (Map.Entry<String, String> it : map.entrySet()) {
            String key = it.getKey();
            if (!operators.contains(key)) {
                board.remove(getSceneCode() + "_" + key);
            }
        }
    }

    public CmdBaseDataBoard getCmdDataBoard() {
        return getByScene() ? SceneDataBoard.getInstance() : CmdDataBoard.getInstance();
    }

    /**
     * Reads one raw value; for example, key limit in scene S reads S_limit from the board
     * getByScene selects.
     */
    public String getConfig(String key) {
        key = getSceneCode() + "_" + key;
        return (getByScene() ? SceneDataBoard.getInstance() : CmdDataBoard.getInstance()).getString(key);
    }

    /**
     * Loads stored values only when caching is allowed; otherwise fields keep their declared
     * defaults until a fetch result arrives.
     */
    public BaseSceneConfig init() {
        if (useCached()) {
            readDataBoard();
        }
        return this;
    }

    /**
     * For each declared field, reads sceneCode_fieldName and converts it by field type; an empty
     * or missing value keeps the current field value. Numbers go through Double.parseDouble, so
     * "3.0" sets an int field to 3 and "2.9" sets it to 2. A parse or reflection failure is logged
     * and skips only that field.
     */
    public void readDataBoard() {
        Field[] fields = this.getClass().getDeclaredFields();
        CmdBaseDataBoard board = getByScene() ? SceneDataBoard.getInstance() : CmdDataBoard.getInstance();

        for (int i = 0; i < fields.length; i++) {
            Field field = fields[i];
            try {
                String tmp = board.getString(getSceneCode() + "_" + field.getName(), "");
                // Primitives are matched by canonical type name; short, byte and char fields match
                // no branch and keep their value.
                if ("int".equals(field.getType().getCanonicalName())) {
                    int defValue = ReflectUtil.getInt(this, field);
                    if (!TextUtils.isEmpty(tmp)) {
                        defValue = (int) Double.parseDouble(tmp);
                    }
                    ReflectUtil.setInt(this, field, defValue);
                } else if ("long".equals(field.getType().getCanonicalName())) {
                    long defValue = ReflectUtil.getLong(this, field);
                    if (!TextUtils.isEmpty(tmp)) {
                        defValue = (long) Double.parseDouble(tmp);
                    }
                    ReflectUtil.setLong(this, field, defValue);
                } else if ("float".equals(field.getType().getCanonicalName())) {
                    float defValue = ReflectUtil.getFloat(this, field);
                    if (!TextUtils.isEmpty(tmp)) {
                        defValue = (float) Double.parseDouble(tmp);
                    }
                    ReflectUtil.setFloat(this, field, defValue);
                } else if ("double".equals(field.getType().getCanonicalName())) {
                    double defValue = ReflectUtil.getDouble(this, field);
                    if (!TextUtils.isEmpty(tmp)) {
                        defValue = Double.parseDouble(tmp);
                    }
                    ReflectUtil.setDouble(this, field, defValue);
                } else if ("boolean".equals(field.getType().getCanonicalName())) {
                    boolean defValue = ReflectUtil.getBoolean(this, field);
                    // Boolean.parseBoolean gives true only for "true" in any case, so "1" sets
                    // false.
                    if (!TextUtils.isEmpty(tmp)) {
                        defValue = Boolean.parseBoolean(tmp);
                    }
                    ReflectUtil.setBoolean(this, field, defValue);
                } else if (String.class == field.getType()) {
                    String defValue = ReflectUtil.getString(this, field);
                    if (!TextUtils.isEmpty(tmp)) {
                        defValue = tmp;
                    }
                    ReflectUtil.setString(this, field, defValue);
                } else if (Object.class.isAssignableFrom(field.getType())) {
                    // Covers every other reference type, boxed numbers included: the value is
                    // deserialized into the field's generic type, and a null result leaves the
                    // field as it is.
                    Object defValue = ReflectUtil.getObject(this, field), result;
                    result = IotJson.fromJson(tmp, field.getGenericType());
                    if (result != null) {
                        defValue = result;
                    }
                    ReflectUtil.setObject(this, field, defValue);
                }
            } catch (Throwable e) {
                LogUtils.e(TAG, "scene config read error. " + e.getMessage());
            }
        }
    }

    /**
     * Valid only in scene mode; otherwise it throws RuntimeException.
     */
    public Map<String, String> sceneConfig() {
        if (!getByScene()) {
            throw new RuntimeException("method 'sceneConfig' can only be called when method 'getByScene' return true.");
        }
        return SceneDataBoard.getInstance().getScene(getSceneCode());
    }

    /**
     * Requests this scene alone with version 0 and returns the subject right away; the value
     * arrives later through storeAndDispatchSceneCommand. A failed request is only logged, so
     * subscribers get no error.
     */
    public BehaviorSubject<BaseSceneConfig> fetch() {
        List<String> keys = new ArrayList<>();
        keys.add(this.getSceneCode());
        String sceneKeys = IotJson.toJson(keys);
        RetrofitService.getInstance()
                .createApiService(CmdCenterApi.class)
                .fetchCmd(AppInfo.brand, AppInfo.dType, 0, sceneKeys)
                .subscribe(new BaseSubscriber<CmdBean>() {
                    @Override
                    public void onRequestFailed(BanmaNetError error) {
                        LogUtils.d(TAG, new SceneFetchError(error.code, error.msg));
                    }

                    @Override
                    public void onRequestSuccess(int code, String msg, CmdBean bean) {
                        // Saving the version first means SceneConfigReloadTask then skips
                        // notifications for this version or any older one.
                        bean.saveVersion();
                        storeAndDispatchSceneCommand(bean);
                    }
                });
        return sceneConfigBehavior;
    }

    /**
     * Hook that SceneConfigReloadTask calls with a scene's raw changed map before the fields are
     * re-read; it does nothing by default.
     */
    public void configChanged(Map<String, Object> changed) {

    }
}
