/*
 * Shows a two-button alert for JS, keeping at most one visible per module instance: a new show
 * dismisses the previous dialog if it is still showing. A tap on either button runs the same steps
 * in order: it stores the button id, invokes the JS callback, dismisses the dialog, then notifies
 * the mediator. The optional mediator comes from ServiceLocator and is also told after each show.
 */
package com.sankuai.sailor.baseadapter.commons.mach.module;

import android.content.Context;
import android.content.DialogInterface;

import com.dianping.base.push.pushservice.PushLogger;
import com.sankuai.sailor.baseadapter.commons.StyleResIds;
import com.sankuai.sailor.baseadapter.commons.api.ServiceLocator;
import com.sankuai.sailor.infra.commons.widget.dialog.SailorAlertDialog;
import com.sankuai.waimai.machpro.base.JSMethod;
import com.sankuai.waimai.machpro.base.MachMap;
import com.sankuai.waimai.machpro.bridge.MPJSCallBack;
import com.sankuai.waimai.machpro.instance.MPContext;
import com.sankuai.waimai.machpro.module.MPModule;

/**
 * 通用类型弹窗
 *
 */
public class DialogModule extends MPModule {
    /**
     * Looked up once in the constructor and null when no service is registered. Every use is
     * null-checked.
     */
    private final IDialogModuleMediator mDialogModuleMediator;

    /**
     * Holds the most recently created dialog. The click listeners read this field at click time,
     * so they pass whichever dialog is current then.
     */
    private SailorAlertDialog mSailorAlertDialog;

    public DialogModule(MPContext context) {
        super(context);
        mDialogModuleMediator = (IDialogModuleMediator) ServiceLocator.getInstance().getService(IDialogModuleMediator.class);
    }

    @JSMethod(methodName = "show")
    public void show(final MachMap machMap, final MPJSCallBack callBack) {
        // Falls back to PushLogger's context when the Mach context or its Android context is
        // missing.
        Context context = (getMachContext() != null && getMachContext().getContext() != null)
                ? getMachContext().getContext() : PushLogger.getContext();
        if (null != mSailorAlertDialog && mSailorAlertDialog.isShowing()) {
            mSailorAlertDialog.dismiss();
        }
        // Each value is cast to String, so a non-string value throws ClassCastException. Missing
        // keys pass null text to the builder.
        String title = (String) machMap.get("title");
        String message = (String) machMap.get("message");
        String leftButtonTitle = (String) machMap.get("leftButtonTitle");
        String rightButtonTitle = (String) machMap.get("rightButtonTitle");
        final String tag = (String) machMap.get("tag");
        // One map is shared by both buttons, and each click overwrites its "which" entry before
        // invoking the callback.
        final MachMap map = new MachMap();

        SailorAlertDialog.AlertDialogBuilder builder = new SailorAlertDialog.AlertDialogBuilder(context);
        builder.setTitle(title);
        builder.setMessage(message);

        builder.setWindowAnimations(StyleResIds.SailorDialogAnimationStyle);

        builder.setNegativeButton(leftButtonTitle, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                map.put("which", which);
                if (callBack != null) {
                    callBack.invoke(map);
                }
                if (dialog != null) {
                    dialog.dismiss();
                }
                if (null != mDialogModuleMediator) {
                    // Passes the mSailorAlertDialog field rather than the dialog parameter the
                    // listener received.
                    mDialogModuleMediator.notifyDialogDismiss(tag, which, mSailorAlertDialog);
                }
            }
        });

        builder.setPositiveButton(rightButtonTitle, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                map.put("which", which);
                if (callBack != null) {
                    callBack.invoke(map);
                }
                if (dialog != null) {
                    dialog.dismiss();
                }
                if (null != mDialogModuleMediator) {
                    mDialogModuleMediator.notifyDialogDismiss(tag, which, mSailorAlertDialog);
                }

            }
        });

        mSailorAlertDialog = builder.create();
        mSailorAlertDialog.show();

        // The mediator is notified only after show() has been called on the new dialog.
        if (null != mDialogModuleMediator) {
            mDialogModuleMediator.notifyDialogShow(tag, mSailorAlertDialog);
        }
    }

    /**
     * Default no-op hooks. A subclass registered with ServiceLocator overrides them to observe
     * show and dismiss, keyed by the JS-supplied tag.
     */
    public static class IDialogModuleMediator {
        public void notifyDialogShow(String tag, SailorAlertDialog dialog) {
        }

        public void notifyDialogDismiss(String tag, int i, SailorAlertDialog dialog) {
        }
    }

}
