/*
 * Lets JS run API-portal requests, either through invoke with a callback or through invokeSync
 * returning the response string; each request string becomes an ApiRequest. The portal is built
 * once and given contexts that read from this module's Mach context: container info, lifecycle
 * state, Activity, page version and path, one page object, and an event dispatcher. That
 * dispatcher hands portal events to JS as "ksi.event". Application-wide Activity callbacks,
 * registered in the constructor and unregistered when the JS context is destroyed, track the host
 * Activity in state and forward its lifecycle to the portal. Activity results come back through
 * the static onActivityResult, which looks up the callback that startActivityForResult stored for
 * that Activity.
 */
package com.sankuai.waimai.machpro.module.builtin;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.Lifecycle;

import com.meituan.msi.api.ApiRequest;
import com.meituan.msi.bean.BroadcastEvent;
import com.meituan.msi.bean.EventType;
import com.meituan.msi.context.ActivityResultCallback2;
import com.meituan.msi.context.ContainerInfoContext;
import com.meituan.msi.context.MsiContext;
import com.meituan.msi.page.IPage;
import com.meituan.msi.page.PageConfig;
import com.meituan.msi.page.PageViewGroup;
import com.sankuai.sailor.ksi.runtime.bean.MachContainerInfo;
import com.sankuai.sailor.ksi.runtime.context.IKsiPage;
import com.sankuai.sailor.ksi.runtime.context.KsiPageVersionContext;
import com.sankuai.waimai.machpro.MachEnvInfo;
import com.sankuai.waimai.machpro.DaltaVoManager;
import com.sankuai.waimai.machpro.base.JSMethod;
import com.sankuai.waimai.machpro.base.MachMap;
import com.sankuai.waimai.machpro.base.SupportJSThread;
import com.sankuai.waimai.daltavo.base.SupportJSThreadMethod;
import com.sankuai.waimai.machpro.bridge.MPJSCallBack;
import com.sankuai.waimai.machpro.instance.MPContext;
import com.sankuai.waimai.machpro.module.MPModule;
import com.sankuai.waimai.machpro.util.ConvertUtils;
import com.sankuai.waimai.daltavo.util.MainThreadUtils;

import java.util.Map;
import java.util.WeakHashMap;

@SupportJSThread
public class MPKSIModule extends MPModule {

    /**
     * Static, so it is shared by every instance of this module, and it holds one callback per
     * Activity: a second startActivityForResult on the same Activity replaces the first. The weak
     * keys let an entry go once its Activity is no longer strongly reachable.
     */
    private static final Map<Activity, ActivityResultCallback2> resultCallBackMap = new WeakHashMap<>();
    /**
     * Built by initApiPortal; invoke and invokeSync call initApiPortal again if this is still
     * null.
     */
    private com.meituan.msi.ApiPortal apiPortal;
    /**
     * Returned to the portal by getLifecycleState. It starts RESUMED when the module has a host
     * Activity, else CREATED, and the host Activity's callbacks move it.
     */
    private Lifecycle.State state = Lifecycle.State.CREATED;
    /**
     * Registered on the Application, so it receives every Activity's events; each handler acts
     * only when the argument is this module's host activity. Stop and save-state are ignored, so
     * after a stop the state stays STARTED until the Activity resumes or is destroyed.
     */
    private Application.ActivityLifecycleCallbacks lifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {
        public void onActivityCreated(Activity currentActivity, Bundle bundle) {
            if (currentActivity == activity) {
                state = Lifecycle.State.CREATED;
                if (apiPortal != null) {
                    apiPortal.getLifecycle().onCreate();
                }
            }
        }

        public void onActivityStarted(Activity currentActivity) {
            if (currentActivity == activity) {
                state = Lifecycle.State.STARTED;
            }
        }

        public void onActivityResumed(Activity currentActivity) {
            if (currentActivity == activity) {
                state = Lifecycle.State.RESUMED;
                if (apiPortal != null) {
                    apiPortal.getLifecycle().onResume();
                }
            }
        }

        // Pause is forwarded and the state drops back to STARTED.
        public void onActivityPaused(Activity currentActivity) {
            if (currentActivity == activity) {
                state = Lifecycle.State.STARTED;
                if (apiPortal != null) {
                    apiPortal.getLifecycle().onPause();
                }
            }
        }

        public void onActivityStopped(Activity currentActivity) {
        }

        public void onActivitySaveInstanceState(Activity currentActivity, Bundle bundle) {
        }

        // Marks the state DESTROYED and tells the portal. Unregistering these callbacks is left to
        // the JS context destroy listener set up in the constructor.
        public void onActivityDestroyed(Activity currentActivity) {
            if (currentActivity == activity) {
                state = Lifecycle.State.DESTROYED;
                if (apiPortal != null) {
                    apiPortal.getLifecycle().onDestroy();
                }
            }
        }
    };

    /**
     * Null when the module's context is not an Activity; then no callback above ever matches, and
     * state stays CREATED.
     */
    private Activity activity;

    /**
     * Single page object, returned for the top page and for every page id. Only showView and
     * getPagePath do work; the other methods return null or do nothing.
     */
    private IKsiPage mDaltaVoPage = new IKsiPage() {

        @Override
        public void showView(int jsContextTag, View view, IPage.KeyBoard keyBoard) {
            if (view == null) {
                return;
            }
            // A view that already has a parent cannot be added to another ViewGroup, so it is
            // detached first and then moved into this instance's root view.
            if (view.getParent() instanceof ViewGroup) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            if (getMachContext() != null) {
                getMachContext().getInstance().getRootView().addView(view);
                view.setVisibility(View.VISIBLE);

            }

        }

        @Override
        public void hideView(int jsContextTag, View view, IPage.KeyBoard keyBoard) {

        }


        @Override
        public View findView(int jsContextTag, IPage.KeyBoard keyBoard) {
            return null;
        }

        @Override
        public View getAndCreateView(int jsContextTag, String engineType, PageConfig pageConfig) {
            return null;
        }

        @Override
        public PageViewGroup getViewGroup() {
            return null;
        }

        @Override
        public IPage.KeyBoard getKeyBoard() {
            return null;
        }

        @Override
        public String getPagePath() {
            return getMachContext() != null ? getMachContext().getBundleName() : null;
        }
    };

    public MPKSIModule(MPContext context) {
        super(context);
        // With a null context no callbacks are registered and state stays CREATED, but the portal
        // is still built; its getters then return null, or an empty bundle name.
        if (context != null) {
            context.getInstance().addJSContextDestroyListener(new com.sankuai.waimai.machpro.instance.JSContextDestroyListener() {
                @Override
                public void onJSContextDestroy() {
                    if (context.getContext() instanceof Activity) {
                        ((Activity) context.getContext()).getApplication().unregisterActivityLifecycleCallbacks(lifecycleCallbacks);
                    }
                }
            });
            if (context.getContext() instanceof Activity) {
                activity = (Activity) context.getContext();
                activity.getApplication().registerActivityLifecycleCallbacks(lifecycleCallbacks);
            }
            // With a host Activity the state starts at RESUMED and changes only when that Activity
            // next fires one of the callbacks above.
            if (activity != null) {
                state = Lifecycle.State.RESUMED;
            }
        }
        initApiPortal();
    }

    /**
     * Does nothing if the portal exists. Otherwise it attaches the container, Msi, event and page
     * contexts, calls initDefault, builds the portal and then sends it onCreate. That onCreate is
     * sent whatever state the host Activity is in.
     */
    private void initApiPortal() {
        if (apiPortal != null) {
            return;
        }
        com.meituan.msi.ApiPortal.Builder builder = new com.meituan.msi.ApiPortal.Builder();
        builder.setContainerInfoContext(new ContainerInfoContext() {
            @Override
            public MachContainerInfo getContainerInfo() {
                MachEnvInfo pu2Environment = DaltaVoManager.getInstance().getEnvInfo();
                // Version code comes from the global env info; the bundle name is "" when there is
                // no Mach context.
                String bundle = getMachContext() != null ? getMachContext().getBundleName() : "";
                return new MachContainerInfo(pu2Environment.versionCode
                        , bundle);
            }
        });
        builder.setMsiContext(new MsiContext() {
            @Override
            public Lifecycle.State getLifecycleState() {
                return state;
            }

            @Override
            public Activity getActivity() {
                return getMachContext() != null && getMachContext().getContext() instanceof Activity ? (Activity) getMachContext().getContext() : null;
            }

            @Override
            public Context getContext() {
                // Gives the application context, not the Activity, so callers of getContext never
                // hold the Activity itself.
                return getMachContext() != null && getMachContext().getContext() != null ? getMachContext().getContext().getApplicationContext() : null;
            }

            @Override
            public void startActivityForResult(int req, Intent intent, ActivityResultCallback2 callback) {
                // With no Activity the callback fails at once and nothing is stored. Otherwise the
                // callback is stored under the Activity before launching, so the result can find
                // it later. This works only if the host Activity forwards its onActivityResult to
                // the static method below.
                if (getActivity() == null) {
                    callback.onFail();
                } else {
                    resultCallBackMap.put(getActivity(), callback);
                    getActivity().startActivityForResult(intent, req);
                }
            }
        });

        builder.setEventDispatcher(new com.meituan.msi.dispather.EventDispatcher() {
            @Override
            public void dispatch(EventType eventType, String eventKey, String msg, BroadcastEvent customEvent) {
                // Always posted to the main handler. Only msg reaches JS, as {"msg": msg} under
                // the event name "ksi.event"; eventType, eventKey and customEvent are not passed
                // on. The post is skipped if the Mach or JS context is gone by the time it runs.
                ConvertUtils.getMainHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        if (MainThreadUtils.isMainThread() && getMachContext() != null && getMachContext().getJSContext() != null) {
                            MachMap map = new MachMap();
                            map.put("msg", msg);
                            getMachContext().getJSContext().dispatchEvent("ksi.event", map);
                        }
                    }
                });
            }

            @Override
            public void dispatchInner(String eventKey, String msg) {
                // Only the "onJumpToLink" key is handled: it finishes the host Activity. All other
                // keys are ignored.
                if (TextUtils.equals(eventKey, "onJumpToLink")) {
                    Context context = getMachContext() != null ? getMachContext().getContext() : null;
                    if (context instanceof Activity) {
                        ((Activity) context).finish();
                    }
                }
            }
        });

        builder.setPageContext(new KsiPageVersionContext() {

            @Override
            public String getCurrentPageVersion() {
                // Both page getters return null when there is no Mach context or no bundle.
                if (getMachContext() != null && getMachContext().getBundle() != null) {
                    return getMachContext().getBundle().getBundleVersion();
                }
                return null;
            }

            @Override
            public String getCurrentPagePath() {
                if (getMachContext() != null && getMachContext().getBundle() != null) {
                    return getMachContext().getBundle().getBundlePath();
                }
                return null;
            }

            @Override   /*获取当前应用的Top Page*/
            public IKsiPage getTopPage() {
                return mDaltaVoPage;
            }

            /* 只有单个页面，忽略id，返回自身*/
            @Override
            public IKsiPage getPageById(int pageId) {
                return mDaltaVoPage;
            }

            @Override
            public Bitmap capture() {
                return null;
            }
        });

        builder.initDefault();
        apiPortal = builder.build();
        apiPortal.getLifecycle().onCreate();
    }

    //相关回调都在主线程
    @JSMethod(methodName = "invoke")
    @SupportJSThreadMethod
    public void invoke(String msiName, MPJSCallBack callback) {
        // msiName is the whole request payload and is passed as request data with the current
        // time. Success and failure both reach JS through the same callback as a plain string, so
        // JS has to tell them apart by the content.
        if (apiPortal == null) {
            initApiPortal();
        }

        ApiRequest.Builder builder = new ApiRequest.Builder();
        builder.setTimeStamp(System.currentTimeMillis());
        builder.setRequestData(msiName);

        ApiRequest msiRequest = builder.build();
        apiPortal.asyncInvoke(msiRequest, new com.meituan.msi.ApiPortal.InvokeCallback() {
            @Override
            public void onSuccess(String result) {
                ConvertUtils.getMainHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        if (callback != null) {
                            // The response is recycled and then handed to the callback on the main
                            // thread; when callback is null, neither happens.
                            apiPortal.recycleResponse(result);
                            callback.invoke(result);
                        }
                    }
                });
            }

            @Override
            public void onFail(String error) {
                ConvertUtils.getMainHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        if (callback != null) {
                            apiPortal.recycleResponse(error);
                            callback.invoke(error);
                        }
                    }
                });
            }
        });
    }

    @JSMethod(methodName = "invokeSync")
    public String invokeSync(String msiName) {
        // Same request building as invoke, but it blocks the calling thread until syncInvoke
        // returns. The response is recycled before it is returned.
        if (apiPortal == null) {
            initApiPortal();
        }

        ApiRequest.Builder builder = new ApiRequest.Builder();
        builder.setTimeStamp(System.currentTimeMillis());
        builder.setRequestData(msiName);

        ApiRequest msiRequest = builder.build();
        String response = apiPortal.syncInvoke(msiRequest);
        apiPortal.recycleResponse(response);
        return response;
    }

    /**
     * Must be called by the host Activity's own onActivityResult. The stored callback is not
     * removed after it fires, and requestCode is passed through unchecked, so the callback must
     * match the code itself.
     */
    public synchronized static void onActivityResult(Activity activity, int requestCode, Intent data) {
        ActivityResultCallback2 callback = resultCallBackMap.get(activity);
        if (callback != null) {
            callback.onActivityResult(requestCode, data);
        }
    }
}
