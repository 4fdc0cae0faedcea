/*
 * Builds and shows a DispatchDialog from a DynDialogParams. It inflates a layout with a main and a
 * secondary text, and turns a matching phrase in either text into a tappable link when both link
 * text and URL are given. Each button is wired to routeWithCallback, which either dismisses the
 * dialog before routing or waits for the router's result. When either button's delay-close flag is
 * "1", the dialog is made non-cancelable so it stays up while routing is pending.
 */
package com.meituan.banma.base.common.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.meituan.banma.base.common.log.LogUtils;
import com.meituan.banma.base.common.ui.R;
import com.meituan.banma.router.banma.DynDialogParams;
import com.meituan.banma.router.base.BanmaRouter;
import com.meituan.banma.router.base.OnRouteListener;
import com.sankuai.sailor.infra.commons.aop.AopHelper;

public class DynDialogUtils {
    private static final String TAG = "DynDialogUtils";

    private static SpannableString getURLLinkText(Context context, String fullText, String url,
            String targetText, boolean isCityUrl) {
        SpannableString ss = new SpannableString(fullText);
        // indexOf links only the first occurrence. For example, fullText "read terms now" with
        // targetText "terms" gives start 5 and a span over 5..10. If the target is absent, the
        // text is returned with no span.
        int start = fullText.indexOf(targetText);

        if (start >= 0) {
            ss.setSpan(new DynDialogUrlClickSpan(context, url, "测试测试", isCityUrl), start, start
                    + targetText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return ss;
    }

    /**
     * Empty route: just close. Delay flag "1": close only after the router answers. Anything else:
     * close first, then jump.
     */
    private static void routeWithCallback(final Dialog dialog, String route, String delayClose) {
        if (TextUtils.isEmpty(route)) {
            dialog.dismiss();
            return;
        }
        // Only the exact string "1" delays closing; null or any other value takes the
        // dismiss-first branch.
        if (delayClose != null && "1".equals(delayClose)) {
            BanmaRouter.jump(route, new OnRouteListener() {
                @Override
                public void onSuccess(@NonNull String path) {
                    dialog.dismiss();
                }

                @Override
                public void onError(@NonNull String path, int code) {
                    LogUtils.e(TAG, "next route failed: " + code);
                    // Error code 301 leaves the dialog showing; every other error code closes it.
                    if (301 != code) {
                         dialog.dismiss();
                    }
                }
            });
        } else {
            dialog.dismiss();
             BanmaRouter.jump(route);
        }
    }

    public static void show(Context context, final DynDialogParams params) {

        View mView = View.inflate(context, R.layout.base_dialog_dynamic, null);
        TextView mTvContent = ((TextView) mView.findViewById(R.id.base_tv_content));
        TextView mTvViceContent = ((TextView) mView.findViewById(R.id.base_tv_vice_content));

        // Plain text unless the link phrase and URL are both non-empty and the content contains
        // the phrase. The contains check guarantees getURLLinkText finds a start of zero or more.
        if (TextUtils.isEmpty(params.getContentClickSpan())
                || TextUtils.isEmpty(params.getContentClickUrl())
                || (!params.getContent().contains(params.getContentClickSpan()))) {
            mTvContent.setText(params.getContent());
        } else {
            mTvContent.setText(getURLLinkText(context, params.getContent(),
                    params.getContentClickUrl(), params.getContentClickSpan(), "1".equals(params
                            .getContentInnerUrl())));
            // Without LinkMovementMethod, a TextView does not pass taps to ClickableSpans, so the
            // link would not respond.
            mTvContent.setMovementMethod(LinkMovementMethod.getInstance());
        }

        // "1" centres the main text; any other value, including null, aligns it left.
        mTvContent.setGravity("1".equals(params.getContentGravity()) ? Gravity.CENTER
                : Gravity.LEFT);

        if (TextUtils.isEmpty(params.getViceContent())) {
            // GONE also removes the empty secondary view's space from the layout.
            mTvViceContent.setVisibility(View.GONE);
        } else {
            mTvViceContent.setVisibility(View.VISIBLE);
            if (TextUtils.isEmpty(params.getViceContentClickSpan())
                    || TextUtils.isEmpty(params.getViceContentClickUrl())
                    || (!params.getViceContent().contains(params.getViceContentClickSpan()))) {
                mTvViceContent.setText(params.getViceContent());
            } else {
                mTvViceContent.setText(getURLLinkText(context, params.getViceContent(),
                        params.getViceContentClickUrl(), params.getViceContentClickSpan(),
                        "1".equals(params.getViceInnerUrl())));
                mTvViceContent.setMovementMethod(LinkMovementMethod.getInstance());
            }

        }
        // The positive (right) button uses rAction with rDelayClose; the negative (left) button
        // uses lAction with lDelayClose.
        IDialogListener listener = new IDialogListener() {
            @Override
            public void onPositiveButtonClicked(Dialog dialog, int eventType) {
                routeWithCallback(dialog, params.getrAction(), params.rDelayClose);
            }

            @Override
            public void onNegativeButtonClicked(Dialog dialog, int eventType) {
                routeWithCallback(dialog, params.getlAction(), params.lDelayClose);
            }
        };
        DispatchDialog mDialog =
                new DispatchDialog.Builder(context) {
                    @Override
                    public void onClick(View v) {
                        // Runs for every click before the dialog is checked. A click arriving
                        // before create() has set the dialog is then ignored.
                        AopHelper.onViewClicked(v);
                        if (getDispatchDialog() == null)
                            return;
                        if (v == getDispatchDialog().getPositiveButton()) {
                            if (listener != null) {
                                // Both buttons report eventType 1; views other than the two
                                // buttons trigger no callback.
                                listener.onPositiveButtonClicked(getDispatchDialog(), 1);
                            }
                        } else if (v == getDispatchDialog().getNegativeButton()) {
                            if (listener != null) {
                                listener.onNegativeButtonClicked(getDispatchDialog(), 1);
                            }
                        }
                    }
                }.setTitle(params.getTitle()).setPositiveButton(params.getrButton())
                        .setNegativeButton(params.getlButton()).setListener(listener).setView(mView)
                        .create();
        // Cancelable only when neither delay flag is "1", so a dialog waiting on a route result
        // cannot be cancelled by the user.
        mDialog.setCancelable(!"1".equals(params.lDelayClose)
                && !"1".equals(params.rDelayClose) ? true : false);
        mDialog.show();
    }
}
