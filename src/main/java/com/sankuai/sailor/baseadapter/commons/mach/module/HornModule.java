/*
 * JS bridge for remote configuration read through an IHornModuleMediator that is looked up once in
 * the constructor. Each read comes in a sync form that returns the value and an async form that
 * passes the same value to a callback. The async forms are marked for the JS thread, and the class
 * is marked SupportJSThread. Without a mediator, each call logs a warning and yields null or
 * false. Config values are converted to Mach types: a JSONObject or Map becomes a MachMap, a List
 * becomes a MachArray, and anything else is passed through.
 */
package com.sankuai.sailor.baseadapter.commons.mach.module;

import android.text.TextUtils;

import androidx.camera.camera2.internal.ErrorMessageAndFileSteps;

import com.dianping.codelog.Utils.SailorUtils;
import com.sankuai.sailor.baseadapter.commons.api.ServiceLocator;
import com.sankuai.waimai.machpro.base.JSMethod;
import com.sankuai.waimai.machpro.base.MachMap;
import com.sankuai.waimai.machpro.base.SupportJSThread;
import com.sankuai.waimai.daltavo.base.SupportJSThreadMethod;
import com.sankuai.waimai.machpro.bridge.MPJSCallBack;
import com.sankuai.waimai.machpro.instance.MPContext;
import com.sankuai.waimai.machpro.module.MPModule;
import com.sankuai.waimai.machpro.util.ConvertUtils;

import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * horn配置获取方式
 *
 */
@SupportJSThread
public class HornModule extends MPModule {

    /**
     * Null when no service is registered, and assigned only in the constructor.
     */
    private IHornModuleMediator mHornModuleMediator;


    public HornModule(MPContext machContext) {
        super(machContext);
        mHornModuleMediator = (IHornModuleMediator) ServiceLocator.getInstance().getService(IHornModuleMediator.class);
    }

    @JSMethod(methodName = "getAppConfig")
    public MachMap getAppConfig() {
        if (mHornModuleMediator == null) {
            SailorUtils.logWarnFormattedTagged("HornModule", "getAppConfigForKey mHornModuleMediator is null");
            return null;
        }
        // A conversion exception is logged, and null is returned.
        JSONObject result = mHornModuleMediator.getHornConfig();
        try {
            return ConvertUtils.toMachMap(result);
        } catch (Exception e) {
            SailorUtils.logWarnFormattedThrowable("HornModule", ErrorMessageAndFileSteps.appendMessage(e, new StringBuilder("getAppConfigForKey exception: ")), e);
        }
        return null;
    }

    @JSMethod(methodName = "getAppConfigAsync")
    @SupportJSThreadMethod
    public void getAppConfigAsync(MPJSCallBack callBack) {
        // Stays null when the mediator is missing or conversion fails. The callback still runs
        // with null, so a non-null callback always gets a reply.
        MachMap result = null;
        if (mHornModuleMediator == null) {
            SailorUtils.logWarnFormattedTagged("HornModule", "getAppConfigForKey mHornModuleMediator is null");
        } else {
            JSONObject jsonObject = mHornModuleMediator.getHornConfig();
            try {
                result = ConvertUtils.toMachMap(jsonObject);
            } catch (Exception e) {
                SailorUtils.logWarnFormattedThrowable("HornModule", ErrorMessageAndFileSteps.appendMessage(e, new StringBuilder("getAppConfigForKey exception: ")), e);
            }
        }
        if (callBack != null) {
            callBack.invoke(result);
        }
    }

    @JSMethod(methodName = "getAppConfigForKey")
    public boolean getAppConfigForKey(String key) {
        if (mHornModuleMediator == null) {
            SailorUtils.logWarnFormattedTagged("HornModule", "getAppConfigForKey mHornModuleMediator is null");
            return false;
        }
        // The answer comes entirely from the mediator. The default mediator class returns false.
        return mHornModuleMediator.getAppConfigForKey(key);
    }

    @JSMethod(methodName = "getAppConfigForKeyAsync")
    @SupportJSThreadMethod
    public void getAppConfigForKeyAsync(String key, MPJSCallBack callBack) {
        // Stays false without a mediator, so JS cannot tell a missing mediator from a false flag.
        boolean result = false;
        if (mHornModuleMediator == null) {
            SailorUtils.logWarnFormattedTagged("HornModule", "getAppConfigForKey mHornModuleMediator is null");
        } else {
            result = mHornModuleMediator.getAppConfigForKey(key);
        }
        if (callBack != null) {
            callBack.invoke(result);
        }
    }

    @JSMethod(methodName = "valueForKeyPath")
    public Object valueForKeyPath(String key) {
        if (mHornModuleMediator == null) {
            SailorUtils.logWarnFormattedTagged("HornModule", "valueForKeyPath mHornModuleMediator is null");
            return null;
        }
        try {
            // A null or empty key returns null without asking the mediator. Any exception from the
            // mediator or from conversion is swallowed, and the call also returns null.
            if (!TextUtils.isEmpty(key)) {
                Object result = mHornModuleMediator.valueForKeyPath(key);
                if (result instanceof List) {
                    // A List is wrapped in an org.json JSONArray before conversion. For example,
                    // [1, 2] becomes a MachArray holding 1 and 2.
                    return ConvertUtils.toMachArray(new org.json.JSONArray((List) result));
                } else if (result instanceof Map) {
                    return ConvertUtils.toMachMap((Map) result);
                } else {
                    // Strings, numbers, booleans and null are returned unchanged.
                    return result;
                }
            }
        } catch (Exception e) {
            //ignore
        }
        return null;
    }

    @JSMethod(methodName = "valueForKeyPathAsync")
    @SupportJSThreadMethod
    public void valueForKeyPathAsync(String key, MPJSCallBack callBack) {
        // If conversion throws, result stays null even though a value was fetched, because the
        // assignment comes after conversion.
        Object result = null;
        if (mHornModuleMediator == null) {
            SailorUtils.logWarnFormattedTagged("HornModule", "valueForKeyPath mHornModuleMediator is null");
        } else {
            try {
                if (!TextUtils.isEmpty(key)) {
                    Object value = mHornModuleMediator.valueForKeyPath(key);
                    if (value instanceof List) {
                        value = ConvertUtils.toMachArray(new org.json.JSONArray((List) value));
                    } else if (value instanceof Map) {
                        value = ConvertUtils.toMachMap((Map) value);
                    }
                    result = value;
                }
            } catch (Exception e) {
                //ignore
            }
        }
        if (callBack != null) {
            callBack.invoke(result);
        }
    }


    /**
     * Default behaviour: getHornConfig gives an empty JSONObject (so an empty MachMap),
     * getAppConfigForKey gives false, and valueForKeyPath gives null. A registered subclass
     * overrides these.
     */
    public static class IHornModuleMediator {
        public JSONObject getHornConfig() {
            return new JSONObject();
        }

        public boolean getAppConfigForKey(String key) {
            return false;
        }

        public Object valueForKeyPath(String key) {
            return null;
        }
    }

}
