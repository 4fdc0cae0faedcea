/*
 * Shows dialogs by one pattern. Each method fills a DispatchDialog.Builder with the given title,
 * message, button texts, listener and options, then hands it to TransDialogActivity.showDialog
 * together with an activity chosen by getActivity. Many variants return that builder, and the
 * short overloads just forward fixed nulls or false to showCustomInfo or showInfo. showLoading
 * takes a separate path, building and showing a spinner ProgressDialog directly on the given
 * context.
 */
package com.meituan.banma.base.common.ui.dialog;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.view.View;
import android.widget.AdapterView;

import com.meituan.banma.base.common.ui.ActivityPath;
import com.meituan.banma.base.common.ui.BaseActivity;
import com.meituan.banma.base.common.ui.adapter.Adapter;

public class DialogUtil {

    /**
     * Resolves the host activity. An Activity context is used as is, even if it is finishing. Any
     * other context falls back to ActivityPath's current activity, which is accepted only when it
     * is non-null, not finishing and a BaseActivity. Otherwise null is returned and passed on to
     * showDialog.
     */
    private static Activity getActivity(Context context) {
        Activity activity = null;
        if (context instanceof Activity) {
            activity = (Activity) context;
        }
        if (activity == null) {
            activity = ActivityPath.getCurrentActivity();
            if (activity == null || activity.isFinishing() || !(activity instanceof BaseActivity)) {
                activity = null;
            }
        }
        return activity;
    }

    /**
     * Unlike showBoldInfo, it never calls setCancelable, so cancelability is whatever the builder
     * defaults to. It also returns nothing.
     */
    public static void showBoldConfirmInfo(Context context, CharSequence title, CharSequence message,
                                           CharSequence positiveButtonText, CharSequence negativeButtonText,
                                           IDialogListener listener, boolean isBoldButton) {
        // The builder is created with the caller's context, while the host that shows it comes
        // from getActivity.
        DispatchDialog.Builder builder = new DispatchDialog.Builder(context);
        builder.setTitle(title)
                .setMessage(message)
                .setPositiveButton(positiveButtonText)
                .setNegativeButton(negativeButtonText)
                .setBoldButton(isBoldButton)
                .setListener(listener);
        TransDialogActivity.showDialog(getActivity(context), builder);
    }

    public static DispatchDialog.Builder showBoldCustomInfo(Context context, CharSequence title,
                                                            CharSequence message, CharSequence positiveButtonText,
                                                            CharSequence negativeButtonText,
                                                            IDialogListener listener, boolean isBoldButton) {
        // Always non-cancelable; isBoldButton is passed through unchanged.
        return showBoldInfo(context, title, message, positiveButtonText, negativeButtonText, listener, false, isBoldButton);
    }

    /**
     * Same as showInfo except that it also sets bold buttons. The builder is returned after it has
     * been handed to showDialog.
     */
    public static DispatchDialog.Builder showBoldInfo(Context context, CharSequence title,
                                                      CharSequence message, CharSequence positiveButtonText,
                                                      CharSequence negativeButtonText,
                                                      IDialogListener listener, boolean cancelable,
                                                      boolean isBoldButton) {
        DispatchDialog.Builder builder = new DispatchDialog.Builder(context);
        builder.setTitle(title)
                .setMessage(message)
                .setPositiveButton(positiveButtonText)
                .setNegativeButton(negativeButtonText)
                .setBoldButton(isBoldButton)
                .setListener(listener)
                .setCancelable(cancelable);
        TransDialogActivity.showDialog(getActivity(context), builder);
        return builder;
    }

    public static DispatchDialog.Builder showConfirmInfo(Context context, CharSequence message,
                                                         CharSequence positiveButtonText) {
        // No title, no negative button, no listener, and not cancelable.
        return showCustomInfo(context, null, message, positiveButtonText, null, null);
    }

    public static DispatchDialog.Builder showCustomInfo(Context context, CharSequence title,
                                                        CharSequence message, CharSequence positiveButtonText,
                                                        CharSequence negativeButtonText,
                                                        IDialogListener listener) {
        // Fixes cancelable to false; everything else is done by showInfo.
        return showInfo(context, title, message, positiveButtonText, negativeButtonText, listener, false);
    }

    public static DispatchDialog showDialogInfo(Context context, CharSequence title,
                                                CharSequence message, CharSequence positiveButtonText,
                                                CharSequence negativeButtonText,
                                                IDialogListener listener, boolean cancelable) {
        // Asks the builder for its DispatchDialog only after showDialog has run, so it returns
        // whatever the builder holds at that point.
        return showInfo(context, title, message, positiveButtonText, negativeButtonText, listener, cancelable).getDispatchDialog();
    }

    /**
     * The non-bold variant that showCustomInfo, showDialogInfo and several showConfirmInfo
     * overloads end in.
     */
    public static DispatchDialog.Builder showInfo(Context context, CharSequence title,
                                                CharSequence message, CharSequence positiveButtonText,
                                                CharSequence negativeButtonText,
                                                IDialogListener listener, boolean cancelable) {
        DispatchDialog.Builder builder = new DispatchDialog.Builder(context);
        builder.setTitle(title)
                .setMessage(message)
                .setPositiveButton(positiveButtonText)
                .setNegativeButton(negativeButtonText)
                .setListener(listener).setCancelable(cancelable);
        TransDialogActivity.showDialog(getActivity(context), builder);
        return builder;
    }

    public static void showListInfo(Context context, CharSequence title, CharSequence positiveButtonText,
                                    CharSequence negativeButtonText, Adapter adapter, AdapterView.OnItemClickListener onItemClickListener,
                                    IDialogListener listener, boolean cancelable) {
        // Shows rows from the adapter instead of a message. The two listeners are set separately:
        // onItemClickListener goes with the items and listener goes with the dialog.
        DispatchDialog.Builder builder = new DispatchDialog.Builder(context);
        builder.setTitle(title)
                .setPositiveButton(positiveButtonText)
                .setNegativeButton(negativeButtonText)
                .setListener(listener)
                .setItems(adapter, 0, onItemClickListener)
                .setCancelable(cancelable);
        TransDialogActivity.showDialog(getActivity(context), builder);
    }

    /**
     * The dialog is attached to the given context directly, not to the activity from getActivity.
     * Nothing here dismisses it; that is left to the holder of the returned dialog.
     */
    public static ProgressDialog showLoading(Context context, String message, boolean cancelable) {
        ProgressDialog progressDialog = new ProgressDialog(context);
        progressDialog.setCancelable(false);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setMessage(message);
        progressDialog.setCancelable(cancelable);
        // If show throws, the exception is swallowed and the dialog is still returned, so callers
        // can't assume it is showing.
        try {
            progressDialog.show();
        } catch (Exception e) {
            //show loading failed
        }
        return progressDialog;
    }

    public static DispatchDialog.Builder showSpecialView(Context context, CharSequence title,
                                                         CharSequence message, CharSequence positiveButtonText,
                                                         CharSequence negativeButtonText, View view,
                                                         IDialogListener listener, Boolean cancelable) {
        // Combines a custom view with a message. cancelable is a boxed Boolean handed straight to
        // the builder.
        DispatchDialog.Builder builder = new DispatchDialog.Builder(context);
        builder.setTitle(title)
                .setMessage(message)
                .setPositiveButton(positiveButtonText)
                .setNegativeButton(negativeButtonText)
                .setListener(listener)
                .setView(view)
                .setCancelable(cancelable);
        TransDialogActivity.showDialog(getActivity(context), builder);
        return builder;
    }

    public static DispatchDialog.Builder showConfirmInfo(Context context, CharSequence title,
                                                         CharSequence message, IDialogListener listener) {
        return showCustomInfo(context, null, title, message, null, listener);
    }

    public static DispatchDialog.Builder showConfirmInfo(Context context, CharSequence title,
                                                         CharSequence message, CharSequence positiveText) {
        // Title and one positive button only: no negative button, no listener, and not cancelable.
        return showCustomInfo(context, title, message, positiveText, null, null);
    }

    public static void showConfirmInfo(Context context, CharSequence title, View view,
                                       CharSequence positiveButtonText, CharSequence negativeButtonText, IDialogListener listener) {
        // A custom view takes the place of the message. setCancelable is never called, so the
        // builder default applies, and nothing is returned.
        DispatchDialog.Builder builder = new DispatchDialog.Builder(context);
        builder.setTitle(title)
                .setView(view)
                .setPositiveButton(positiveButtonText)
                .setNegativeButton(negativeButtonText)
                .setListener(listener);
        TransDialogActivity.showDialog(getActivity(context), builder);
    }

    public static ProgressDialog showLoading(Context context, String message) {
        // Gives a loading dialog that the user cannot cancel.
        return showLoading(context, message, false);
    }

    public static void showConfirmInfo(Context context, CharSequence title,
                                       CharSequence message, CharSequence positiveButtonText,
                                       CharSequence negativeButtonText,
                                       IDialogListener listener) {
        // Sets the same fields as showCustomInfo, except that setCancelable is never called, so
        // the builder default applies. It returns nothing.
        DispatchDialog.Builder builder = new DispatchDialog.Builder(context);

        builder.setTitle(title)
                .setMessage(message)
                .setPositiveButton(positiveButtonText)
                .setNegativeButton(negativeButtonText)
                .setListener(listener);

        TransDialogActivity.showDialog(getActivity(context), builder);
    }

}
