/*
 * Shows a rendered bundle inside a transparent full-screen dialog. onCreate sets the content view
 * and the window, then initView builds an MPViewContainer on the content frame, attaches a JS
 * event listener and a render listener, and renders with the MachMap passed to the constructor. A
 * successful bundle load lists the alert with DaltaVoAlertManager and sets mAlertShown, and a
 * "close" event stores its source in mDismissSource before dismissing. onDismiss, when called,
 * reads both fields to unlist the alert once, then detaches the listeners and destroys the render
 * delegate on the main thread.
 */
package com.sankuai.sailor.baseadapter.extension.courier.mach.container;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dianping.codelog.Utils.SailorUtils;
import com.sankuai.sailor.baseadapter.Id;
import com.sankuai.sailor.baseadapter.Layout2;
import com.sankuai.sailor.baseadapter.Style;
import com.sankuai.sailor.baseadapter.extension.fooddelivery.mach.container.DaltaVoAlertManager;
import com.sankuai.sailor.shell.aop.WindowInsetsHelper;
import com.sankuai.waimai.mach.manager.cache.CacheException;
import com.sankuai.waimai.mach.manager.cache.MPBundle;
import com.sankuai.waimai.machpro.RenderListener;
import com.sankuai.waimai.machpro.base.MachMap;
import com.sankuai.waimai.machpro.container.AbstractRenderDelegate;
import com.sankuai.waimai.daltavo.container.MPViewContainer;
import com.sankuai.waimai.machpro.EventListener2;
import com.sankuai.waimai.machpro.module.MPModule;
import com.sankuai.waimai.machpro.module.builtin.MPBackPressModule;
import com.sankuai.waimai.machpro.util.ConvertUtils;

/**
 * Full-screen dialog hosting a DaltaVo bundle. It dismisses itself when the bundle fails to load,
 * on a JS error, or on a "close" event from the bundle.
 */
public class SailorDynamicDialog extends Dialog {

    /**
     * The constructor casts the context to Activity, so a context that is not an Activity throws
     * ClassCastException.
     */
    private Activity mActivity;
    private FrameLayout mRootView;
    private MPViewContainer mMPViewContainer;
    public static final String TAG = "SailorDynamicDialog";
    public static final String EVENT_CLOSE_KEY_PAD = "close_keypad";
    public static final String EVENT_CLOSE = "close";
    private String mBundleName;
    private boolean mCancelable;
    private MachMap mMachMap;
    private EventListener2 mOnJSEventListener;
    private RenderListener mRenderListener;
    // Set once the bundle has loaded and the alert is listed in DaltaVoAlertManager; the "close"
    // event's source is the scene it is dismissed with (0 for any other dismiss).
    private boolean mAlertShown;
    private int mDismissSource;

    //构造函数
    public SailorDynamicDialog(@NonNull Context context, String bundleName, MachMap machMap) {
        // A dialog built without the flag is cancelable.
        this(context, bundleName, true, machMap);
    }

    public SailorDynamicDialog(@NonNull Context context, String bundleName, boolean cancelable, MachMap machMap) {
        super(context, Style.DialogFullScreen);
        mActivity = (Activity) context;
        mBundleName = bundleName;
        mCancelable = cancelable;
        mMachMap = machMap;
    }

    private void initView() {
        // The container frame exists only after the content view is set, so initView must run
        // after setDialogContentViewWithInsets in onCreate.
        mRootView = findViewById(Id.fl_dynamic_container);
        mMPViewContainer = new MPViewContainer(mActivity, mBundleName, mRootView) {
            @Override
            public void onBundleLoadFailed(CacheException e) {
                super.onBundleLoadFailed(e);
                SailorUtils.logWarnFormattedThrowable(TAG, "onBundleLoadFailed", e);
                // On a load failure mAlertShown stays false, so onDismiss does not ask
                // DaltaVoAlertManager to unlist anything.
                SailorDynamicDialog.this.dismiss();
            }

            @Override
            public void onBundleLoadSuccess(MPBundle bundle) {
                super.onBundleLoadSuccess(bundle);
                // Pages see the showing alert through MPAlert.getShowingMPAlert, under its bundle name.
                mAlertShown = true;
                DaltaVoAlertManager.getInstance().showAlert(mBundleName);
            }
        };
        // 处理关闭动态弹窗事件
        mOnJSEventListener = new EventListener2() {
            @Override
            public void onReceiveEvent(String eventName, MachMap eventParams) {
                // Every JS event is forwarded here; only "close_keypad" and "close" have any
                // effect.
                onReceiveMachEvent(eventName, eventParams);
            }
        };
        // JS出错时关闭弹窗，防止白屏
        mRenderListener = new RenderListener() {
            @Override
            public void onJsError(Throwable e) {
                super.onJsError(e);
                SailorUtils.logWarnFormattedThrowable(TAG, "onJsError", e);
                SailorDynamicDialog.this.dismiss();
            }
        };
        // The listeners are attached before render, so events and JS errors raised during the
        // first render are caught as well.
        mMPViewContainer.getRenderDelegate().addJSEventListener(mOnJSEventListener);
        mMPViewContainer.getRenderDelegate().addRenderListener(mRenderListener);
        mMPViewContainer.render(mMachMap);
    }

    private void initWindow() {
        Window window = getWindow();
        if (window != null) {
            // With no dim and a transparent background, only the bundle's own views are visible
            // over the page below.
            window.setDimAmount(0f);
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setType(WindowManager.LayoutParams.TYPE_APPLICATION_PANEL);
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        }
    }

    private void onReceiveMachEvent(String event, MachMap param) {
        // event must not be null, because a switch on a null String throws NullPointerException;
        // names other than the two handled fall through and are ignored.
        switch (event) {
            // 收起键盘
            case EVENT_CLOSE_KEY_PAD:
                InputMethodManager inputMethodManager = (InputMethodManager) this.getContext()
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                View view = this.getCurrentFocus();
                // The keyboard is hidden only when some view in the dialog holds focus.
                if (view != null && inputMethodManager != null) {
                    inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
                }
                break;
            case EVENT_CLOSE:
                SailorUtils.logWarnFormattedWithTag(TAG, "隐藏MachPro动态弹窗 onReceiveMachEvent, bundleName: {0}", mBundleName);
                Object source = param != null ? param.get("source") : null;
                // Any Number is accepted, so a source of 2 or 2.0 becomes 2, while a missing map,
                // a missing key or a non-number gives 0.
                mDismissSource = source instanceof Number ? ((Number) source).intValue() : 0;
                dismiss();
                break;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCanceledOnTouchOutside(true);
        // setCanceledOnTouchOutside(true) also turns cancelable on, so setCancelable must come
        // after it for mCancelable to decide both back-key and outside-touch cancelling.
        setCancelable(mCancelable);
        WindowInsetsHelper.setDialogContentViewWithInsets(this, Layout2.layout_dynamic_container);
        initWindow();
        // The window is configured first, and the render is then started by initView.
        initView();
    }

    /**
     * Back goes to the page's BackPressModule first; only when no listener of the page takes it does
     * the dialog handle it (and close if cancelable).
     */
    @Override
    public boolean onKeyUp(int keyCode, @NonNull KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && mMPViewContainer != null && mMPViewContainer.getRenderDelegate() != null) {
            MPModule module = mMPViewContainer.getRenderDelegate().getModule("BackPressModule");
            if (module instanceof MPBackPressModule && ((MPBackPressModule) module).onBackPress()) {
                return true;
            }
        }
        return super.onKeyUp(keyCode, event);
    }

    public void onDismiss() {
        try {
            if (mAlertShown) {
                // The flag is cleared before the manager call, so a second onDismiss cannot unlist
                // the same alert twice.
                mAlertShown = false;
                DaltaVoAlertManager.getInstance().dismissAlert(mDismissSource, mBundleName);
            }
            if (mMPViewContainer != null) {
                AbstractRenderDelegate renderDelegate = mMPViewContainer.getRenderDelegate();
                if (renderDelegate != null) {
                    renderDelegate.removeJSEventListener(mOnJSEventListener);
                    renderDelegate.removeRenderListener(mRenderListener);
                    // 在主线程销毁渲染代理
                    ConvertUtils.getMainHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                renderDelegate.onDestroy();
                            } catch (Exception e2) {
                                SailorUtils.logWarnFormattedThrowable(TAG, "onDestroy", e2);
                            }
                        }
                    });
                }
            }
            // Once these are null, onKeyUp skips the page's BackPressModule and uses default
            // dialog key handling.
            mMPViewContainer = null;
            mRootView = null;
        } catch (Exception exception2) {
            SailorUtils.logWarnFormattedThrowable(TAG, "onDismiss", exception2);
        }
    }

}
