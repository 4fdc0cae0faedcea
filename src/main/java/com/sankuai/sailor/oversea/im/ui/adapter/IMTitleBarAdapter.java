/*
 * Drives the chat title bar. onViewCreated styles the title, and bindBar fills the title and the
 * call button from a title-bar bean and a delivery task. A click on the call button shows a
 * loading dialog and starts the call. The dialog field is shared by that click handler,
 * DismissDialogCallback, dismissDialog and onDetach, so either the call flow or detaching can
 * close it.
 */
package com.sankuai.sailor.oversea.im.ui.adapter;

import android.app.AlertDialog;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.sankuai.sailor.infra.commons.aop.AopHelper;
import com.sankuai.sailor.infra.commons.typeface.TypefaceUtil;
import com.sankuai.sailor.infra.commons.widget.LoadingDialogs;
import com.sankuai.sailor.oversea.im.DrawableIds;
import com.sankuai.sailor.oversea.im.api.bean.IMDeliveryTaskInfo;
import com.sankuai.sailor.oversea.im.api.bean.IMTitleBar;
import com.sankuai.sailor.oversea.im.constant.ImChannelConfig;
import com.sankuai.sailor.oversea.im.utils.ActivityUtil;
import com.sankuai.xm.imui.common.view.titlebar.DefaultTitleBarAdapter;

public class IMTitleBarAdapter extends DefaultTitleBarAdapter {
    /**
     * onDetach dismisses this dialog and clears the reference, while dismissDialog only dismisses
     * it and keeps the reference.
     */
    public AlertDialog dialog;

    public IMTitleBarAdapter() {
        com.rallavik.android.i18n.I18nFacade.getProductClient("4", "jjysnlzwvi");
    }

    @Override
    public final void onViewCreated(View view) {
        super.onViewCreated(view);
        setBackText("");
        setTitleBarBackground(DrawableIds.im_pop_title_bg);
        if (titleView != null) {
            titleView.setLines(1);
            titleView.setEllipsize(TextUtils.TruncateAt.END);
            titleView.setTypeface(TypefaceUtil.getTypeface("KeeTa-Bold"), Typeface.BOLD);
            // The title is kept to one line ending in an ellipsis, with 160 px of end padding,
            // since setPaddingRelative takes pixels.
            titleView.setPaddingRelative(0, 0, 160, 0);
        }
    }

    /**
     * Hides the keyboard for v even when activity is null. If it is the only activity, its task is
     * cleared and the user goes home instead of it just finishing.
     */
    public static void hideAndFinish(View v, FragmentActivity activity) {
        com.sankuai.xm.imui.common.util.DensityUtils2.hideSoftInput(v);
        if (activity != null) {
            if (ActivityUtil.isSingleActivity(activity)) {
                ActivityUtil.clearTaskAndGoHome(activity);
            } else {
                activity.finish();
            }
        }
    }

    @Override
    public final void onDetach() {
        super.onDetach();
        LoadingDialogs.dismiss(dialog);
        dialog = null;
    }

    public final void dismissDialog() {
        LoadingDialogs.dismiss(dialog);
    }

    public final void bindBar(IMTitleBar bar, IMDeliveryTaskInfo task) {
        if (bar == null) {
            return;
        }
        // Only the bizType values 517 and 515 fill name and phone. Any other value leaves both
        // empty, which hides the title and the call button.
        int bizType = ImChannelConfig.bizType;
        String name = "", phone = "";
        if (bizType == 517) {
            name = bar.courierName;
            phone = bar.courierPhone;
        } else if (bizType == 515) {
            name = bar.name;
            phone = bar.recipientPhone;
        }
        if (!TextUtils.isEmpty(name)) {
            showTitle();
            setTitle(name);
        } else {
            hideTitle();
        }
        boolean showPhone = false;
        if (!TextUtils.isEmpty(phone)) {
            // With 517, a non-empty phone alone shows the button. Otherwise a null task hides it.
            if (bizType == 517) {
                showPhone = true;
            } else if (task != null) {
                long finishedTime = task.finishedTime;
                int status = task.status;
                // a finished task may still be called for a limited number of minutes (90 by default)
                boolean inCallWindow = false;
                if (finishedTime != 0L) {
                    long elapsed = com.meituan.android.time.ServerClock.currentTimeMillis() - finishedTime;
                    int minutes = ImChannelConfig.videoConfig.getCallWindowMinutes();
                    // Example: a configured window of 0 falls back to 90, giving 90 * 60000 =
                    // 5,400,000 ms. A task finished 10 minutes ago (600,000 ms) is still inside
                    // the window. A finishedTime of 0 is never inside it.
                    inCallWindow = elapsed <= (minutes <= 0 ? 90 : minutes) * 60000;
                }
                // Status 50 also needs the call window, while 20 and 30 show the button regardless
                // of time.
                showPhone = status == 20 || status == 30 || (status == 50 && inCallWindow);
            }
        }
        if (showPhone) {
            showRightButton();
            setRightButtonImage(DrawableIds.im_pop_title_phone);
            // phone is reassigned above, so it is copied into a local that the anonymous listener
            // can capture.
            String callPhone = phone;
            setRightButtonClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AopHelper.onViewClicked(v);
                    dialog = LoadingDialogs.show(activity);
                    com.dianping.codelog.Utils.SLLogger.warn(ImChannelConfig.callLogTag, "onClick call");
                    new CallLauncher().callDelivery(activity, callPhone, task, new DismissDialogCallback(IMTitleBarAdapter.this));
                }
            });
        } else {
            hideRightButton();
        }
    }
}
