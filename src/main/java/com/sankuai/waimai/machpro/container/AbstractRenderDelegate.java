package com.sankuai.waimai.machpro.container;

import com.sankuai.waimai.daltavo.container.MPLoadThemeParams;
import com.sankuai.waimai.daltavo.container.MPTheme;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.meituan.android.common.weaver.interfaces.ffp.FFPReportListener;
import com.meituan.android.loader.impl.control.LogUtils2;
import com.sankuai.waimai.machpro.EventListener2;
import com.sankuai.waimai.machpro.RenderListener;
import com.sankuai.waimai.daltavo.adapter.ModalListener;
import com.sankuai.waimai.daltavo.base.MachArray;
import com.sankuai.waimai.machpro.base.MachMap;
import com.sankuai.waimai.machpro.bridge.MPJSCallBack;
import com.sankuai.waimai.machpro.component.MPComponent;
import com.sankuai.waimai.machpro.component.list.ListMarker;
import com.sankuai.waimai.daltavo.horn.MPHornConfigManager;
import com.sankuai.waimai.machpro.instance.MPInstance;
import com.sankuai.waimai.machpro.module.MPModule;
import com.sankuai.waimai.machpro.util.ConvertUtils;
import com.sankuai.waimai.daltavo.util.ScreenUtils;

import org.json.JSONObject;

import java.lang.reflect.Method;

/**
 * Forwards page lifecycle, data and event calls to mInstance. Methods with a null check return
 * null or do nothing without an instance. The plain forwards dereference it directly and must not
 * be called before it is set.
 */
public class AbstractRenderDelegate {
    public IMPTheme onLoadTheme;
    protected MPInstance mInstance;
    protected IMPScene mScene;
    protected MPLoadThemeParams mLoadThemeParams;
    protected String mMinVersion;
    private JSONObject mActivityResult;
    private boolean isInFront = true;
    private boolean needUpdateTheme;
    private MPJSCallBack jsCallBack;

    /**
     * Forwards base theme broadcasts to JS as "baseThemeChanged". "reason" is included only when
     * the intent has extras. The broadcast is dropped if there is no instance yet.
     */
    private final BroadcastReceiver mThemeChangeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (mInstance != null) {
                MachMap data = new MachMap();
                if (intent != null && intent.getExtras() != null) {
                    data.put("reason", intent.getExtras().get("reason"));
                }
                mInstance.sendEvent("baseThemeChanged", data);
            }
        }
    };

    public AbstractRenderDelegate() {
    }

    /**
     * Undoes the registration made in onCreate and uses the same scene context. mScene must be
     * set.
     */
    public void onDestroy() {
        LocalBroadcastManager.getInstance(mScene.getSceneContext()).unregisterReceiver(mThemeChangeReceiver);
    }

    public void onPause() {

    }

    public void onResume() {

    }


    public MachMap getCurrentData() {
        if (mInstance != null) {
            return mInstance.getCurrentData();
        }
        return null;
    }

    public void refreshWithData(MachMap data) {
        mInstance.refreshWithData(data);
    }


    public void addJSEventListener(EventListener2 listener) {
        mInstance.addJSEventListener(listener);
    }

    public void removeJSEventListener(EventListener2 listener) {
        mInstance.removeJSEventListener(listener);
    }

    public void addRenderListener(RenderListener listener) {
        mInstance.addRenderListener(listener);
    }

    public void removeRenderListener(RenderListener listener) {
        mInstance.removeRenderListener(listener);
    }

    public void reportFFP(@Nullable FFPReportListener.IReportEvent reportEvent) {

    }

    public void onStart() {
        isInFront = true;
        // Replays a theme update deferred while the page was stopped, using the last callback
        // passed to updateTheme.
        if(needUpdateTheme) {
            updateTheme(jsCallBack);
        }
    }

    public void onStop() {
        isInFront = false;
    }

    public void setMinVersion(@Nullable String minVersion) {
        mMinVersion = minVersion;
    }

    public MPComponent getComponentByNativeID(@NonNull String nativeNodeID) {
        return mInstance.getComponentByNativeID(nativeNodeID);
    }

    public void setCurrentData(@NonNull MachMap data) {
        if (mInstance != null) {
            mInstance.setCurrentData(data);
        }
    }

    public MachMap getCurrentEnv() {
        if (mInstance != null) {
            return mInstance.getCurrentEnv();
        }
        return null;
    }

    public void setCurrentEnv(@NonNull MachMap data) {
        if (mInstance != null) {
            mInstance.setCurrentEnv(data);
        }
    }

    public void subscribeEvent(@NonNull String eventName) {
        mInstance.subscribeEvent(eventName);
    }

    public void sendEvent(@NonNull String event, @Nullable MachMap data) {
        mInstance.sendEvent(event, data);
    }

    public void setSchemeParams(@NonNull MachMap schemeParams) {
        mInstance.setSchemeParams(schemeParams);
    }

    /**
     * Same target as setCurrentEnv, but without its null check.
     */
    public void setCustomEnv(MachMap customEnv) {
        mInstance.setCurrentEnv(customEnv);
    }

    public void setModalLifeCycleListener(ModalListener modalListener) {
        mInstance.setModalLifeCycleListener(modalListener);
    }

    /**
     * Returns null when there is no provider, when the provider returns null or a theme without
     * data, or when it throws. Exceptions are only logged.
     */
    public MPTheme getCurrentTheme(MPLoadThemeParams params) {
        try {
            if (onLoadTheme != null) {
                MPTheme mpTheme = onLoadTheme.createMPTheme(params);
                if (mpTheme != null && mpTheme.data != null) {
                    return mpTheme;
                }
            }
        } catch (Exception e) {
            LogUtils2.logDaltavoSdk("getCurrentTheme error | " + e.getMessage());
        }
        return null;
    }


    public void updateTheme(MPJSCallBack callBack) {
        jsCallBack = callBack;
        // While stopped, only the callback is remembered. A later call replaces an earlier pending
        // callback, and onStart runs the update once.
        if (!isInFront) {
            needUpdateTheme = true;
            return;
        }
        // The flag is cleared before the instance check, so a missing instance drops the deferred
        // update instead of retrying it.
        needUpdateTheme = false;
        if (mInstance == null) {
            LogUtils2.logDaltavoSdk("updateTheme mInstance is null");
            return;
        }
        MPTheme mpTheme;
        // Unlike getCurrentTheme, provider exceptions are not caught here.
        if (onLoadTheme != null) {
            mpTheme = onLoadTheme.createMPTheme(mLoadThemeParams);
        } else {
            mpTheme = null;
        }
        if (mpTheme != null && mpTheme.data != null) {
            mInstance.setTheme(mpTheme);
            if (mInstance.getMachContext() != null) {
                mInstance.getMachContext().getJSEngine().updateTheme(ConvertUtils.toJSValue(mpTheme.data));
                // Cleared before the views are refreshed, so the refresh does not reuse expression
                // values cached under the previous theme.
                mInstance.getMachContext().clearVarExprCache();
                if (mInstance.getMachContext().getBodyComponent() != null) {
                    ConvertUtils.refreshViewTheme(mInstance.getMachContext().getBodyComponent().getView());
                }
                if (mInstance.getMachContext().getModalComponents() != null) {
                    for (MPComponent modalComponent: mInstance.getMachContext().getModalComponents() ) {
                        ConvertUtils.refreshViewTheme(modalComponent.getView());
                    }
                }
            }
            // The callback runs only when a theme with data was applied. Otherwise it is never
            // invoked.
            if (callBack != null) {
                callBack.invoke(null);
            }
        }
    }


    public void reloadPage() {
        if (mScene != null) {
            mScene.reload();
        }
    }

    public JSONObject getActivityResult() {
        return mActivityResult;
    }

    public void retry() {

    }

    /**
     * mScene must be set. This pairs with the unregister in onDestroy on the same local broadcast
     * manager.
     */
    public void onCreate() {
        if (MPHornConfigManager.getInstance().getConfig().useScreenCache) {
            ScreenUtils.init(mScene.getSceneContext());
        }
        LocalBroadcastManager.getInstance(mScene.getSceneContext()).registerReceiver(mThemeChangeReceiver, new IntentFilter("base_theme_update_notification"));
    }

    public void pageDidSwitched(@Nullable MachMap data) {
        if (mInstance != null) {
            mInstance.sendEvent("pageDidSwitched", data);
        }
    }

    public void setRecyclerViewFactory(@Nullable ListMarker listMarker) {
        // Intentionally a no-op.
    }

    public void setPageId(@NonNull String pageId) {
        if (mInstance != null) {
            mInstance.setPageId(pageId);
        }
    }

    public MPModule getModule(@NonNull String name) {
        if (mInstance != null) {
            return mInstance.getModule(name);
        }
        return null;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        try {
            // Replaced on every call, and it stays empty when data is null. resultCode comes from
            // the intent extra (default 0), not from the resultCode parameter.
            mActivityResult = new JSONObject();
            if(data != null) {
                mActivityResult.put("resultCode", data.getIntExtra("resultCode", 0));
                mActivityResult.put("resultData", data.getStringExtra("resultData"));
                // Forward the result to the router module through reflection.
                MPModule module = this.getModule("WMRouter");
                Class strCla = Class.forName("com.sankuai.waimai.platform.daltavo.module.WMRouterModule");
                Method onActivityResult = strCla.getDeclaredMethod("onActivityResult",new Class[]{Intent.class});
                // module is null without an instance. Any failure in the reflective lookup or
                // invoke is caught and logged, and the fields already put are kept.
                onActivityResult.invoke(module,data);
            }
        } catch (Exception e) {
            LogUtils2.logDaltavoSdk("onActivityResult数据异常！");
        }
    }

    public Object callJSModule(String moduleName, String methodName, MachArray params) {
        return  mInstance.callJSModule(moduleName, methodName, params);
    }
}
