/*
 * Base DialogFragment that binds its view with ButterKnife and registers on the event bus in
 * onViewCreated, then unregisters and unbinds in onDestroyView. Subclasses therefore get both for
 * as long as their view exists. Showing and dismissing both allow state loss, so neither throws
 * after the host has saved its state. An optional listener is told about each dismissal.
 */
package com.meituan.banma.base.common.ui.dialog;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.meituan.banma.base.common.bus.BusProvider;
import com.meituan.banma.base.common.log.LogUtils;

public class BaseDialogFragment extends DialogFragment {
    private static final String TAG = "BaseDialogFragment";

    /**
     * Set in onViewCreated. It stays null if no view was created, which is why onDestroyView
     * checks it.
     */
    private Unbinder unbinder;

    private OnDismissListener mOnDismissListener;

    @Override
    public void dismiss() {
        super.dismissAllowingStateLoss();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // With no dialog, turning off showsDialog before super makes the base class treat this as
        // a plain fragment instead of attaching the view to a dialog that does not exist.
        if (getDialog() == null) {
            LogUtils.et(TAG, new IllegalStateException("onActivityCreated with empty dialog, className :" + getClass().getName()));
            setShowsDialog(false);
        }
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Theme 0 keeps the default theme for the no-title style.
        setStyle(STYLE_NO_TITLE, 0);
    }

    @Override
    public void onDestroyView() {
        // Reverses onViewCreated: first unregister from the bus, then release the ButterKnife
        // bindings, all before the base class tears the view down.
        BusProvider.getInstance().unregister(this);
        if (getView() != null && unbinder !=null) {
            unbinder.unbind();
        }
        super.onDestroyView();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Runs after the base class has handled the dismissal.
        if (mOnDismissListener != null) {
            mOnDismissListener.onDismiss();
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        unbinder = ButterKnife.bind(this, view);
        BusProvider.getInstance().register(this);
    }

    public void setOnDismissListener(OnDismissListener onDismissListener) {
        this.mOnDismissListener = onDismissListener;
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        FragmentTransaction ft = manager.beginTransaction();
        ft.add(this, tag);
        ft.commitAllowingStateLoss();
    }

    public interface OnDismissListener {
        void onDismiss();
    }
}
