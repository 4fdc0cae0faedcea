/*
 * Lets script register listeners and read the bundle that native code saved. getDataFromBundle
 * converts the stored bundle into a MachMap and then clears it, so a second call returns null
 * until something saves a bundle again. getDataFromDaltaVo is called from Java; it invokes every
 * registered listener with null and collects the MachMap results, newest listener first.
 */
package com.sankuai.sailor.baseadapter.extension.fooddelivery.mach.module;

import android.os.BaseBundle;

import com.dianping.codelog.Utils.SailorUtils;
import com.sankuai.sailor.baseadapter.extension.fooddelivery.utils.SaveInstanceStateUtils;
import com.sankuai.waimai.machpro.base.JSMethod;
import com.sankuai.waimai.machpro.base.MachMap;
import com.sankuai.waimai.machpro.bridge.MPJSCallBack;
import com.sankuai.waimai.machpro.instance.MPContext;
import com.sankuai.waimai.machpro.module.MPModule;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

public class MPSaveInstanceStateModule extends MPModule {

    public static final String MODULE_NAME = "SLSaveStateModule";

    public MPSaveInstanceStateModule(MPContext mpContext) {
        super(mpContext);
    }

    @JSMethod(methodName = "addListener")
    public Integer addListener(MPJSCallBack callback) {
        // sId is static, so ids are unique across all module instances; it is pre-incremented, so
        // the first id handed out is 1.
        sId++;
        mJsCallBacks.put(sId, callback);
        return sId;
    }

    @JSMethod(methodName = "removeListener")
    public void removeListener(Integer id) {
        // Removing an unknown id does nothing.
        mJsCallBacks.remove(id);
    }

    /**
     * DaltaVo script 从 Native 端读取 bundle 数据
     */
    @JSMethod(methodName = "getDataFromBundle")
    public MachMap getDataFromBundle() {
        BaseBundle bundle = SaveInstanceStateUtils.getSavedBundle();
        if (bundle == null) {
            return null;
        }
        SailorUtils.logWarnTagged("SaveInstanceState", "DaltaVo 读取 Native 缓存的 bundle 数据：  " + bundle);

        MachMap map = new MachMap();
        Set<String> sets = bundle.keySet();
        StringBuilder logBuilder = new StringBuilder();
                for (String key : sets) {
                    Object value = bundle.get(key);
                    Objects.toString(value);
                    logBuilder.append(key).append(" = ").append(value).append("\n");
                    // putPrimitiveValue decides, value by value, what is copied into the map.
                    SaveInstanceStateUtils.putPrimitiveValue(key, map, value);
                }

        SailorUtils.logWarnTagged("SaveInstanceState",logBuilder.toString());

        //先把 Bundle 数据转为 MachMap，再执行清空
        SaveInstanceStateUtils.clearSavedBundle();
        //存放 Native 端缓存的 bundle 数据
        return map;
    }

    /**
     * DaltaVo script 向 Native 端发送数据
     */
    public List<MachMap> getDataFromDaltaVo() {
        List<MachMap> list = new ArrayList<>();
        Collection<MPJSCallBack> listeners = mJsCallBacks.values();
        if (listeners.size() > 0) {
            Object[] callbackArray = listeners.toArray();
            // Walks the LinkedHashMap insertion order backwards, so the most recently added
            // listener is called first and its result comes first in the list.
            for (int i = callbackArray.length - 1; i >= 0; i--) {
                Object callback = callbackArray[i];
                if (callback instanceof MPJSCallBack) {
                    Object result = ((MPJSCallBack) callback).invoke(null);
                    // Listeners that return anything other than a MachMap, including null, add
                    // nothing to the list.
                    if (result instanceof MachMap) {
                        list.add((MachMap) result);
                    }
                }
            }
        }
        return list;
    }

    private static int sId = 0;

    /**
     * Per instance, while the ids that key it come from the shared static counter.
     */
    private Map<Integer, MPJSCallBack> mJsCallBacks = new LinkedHashMap<>();
}
