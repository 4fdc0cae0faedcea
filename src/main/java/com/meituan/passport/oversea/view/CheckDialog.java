/*
 * Shows a two-button confirmation dialog. Callers create it with newInstance, fill in the title,
 * content, button labels and listeners through the setters, then call showIfNotAdded, which adds
 * it through the stored FragmentManager. The setters only store values in fields. onCreateView and
 * onViewCreated copy the texts and the hide flag into the inflated views, so changing those after
 * the view is built alters nothing on screen, while the listeners are read at click time. Either
 * button dismisses the dialog before running its optional listener.
 */
package com.meituan.passport.oversea.view;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.bumptech.glide.load.model.p;
import com.meituan.passport.oversea.plugin.PassportSdkManager;
import com.meituan.passport.oversea.library.PassportLayoutIds;
import com.meituan.passport.oversea.library.ViewIds;
import com.meituan.passport.oversea.utils.RollbackHornUtils;
import com.sankuai.sailor.infra.commons.aop.AopHelper;

public class CheckDialog extends DialogFragment {
    /**
     * Static, so calling disableCancelable on one instance makes every CheckDialog whose view is
     * created while the flag is true non-cancelable; onCreateView is where it is read.
     */
    public static boolean notCancelable;
    public TextView mTitle;
    public TextView mContent;
    public TextView mLeft;
    public TextView mRight;
    public String mTitleText;
    public String mContentText;
    public String mLeftTvText;
    public String mRightTvText;
    public View.OnClickListener mLeftClickListener;
    public View.OnClickListener mRightClickListener;
    /**
     * Set only by newInstance; showIfNotAdded returns without doing anything while it is null, so
     * a dialog built with the plain constructor cannot be shown by that method.
     */
    public FragmentManager mFragmentManager;
    /**
     * When true, the left button is set to GONE in onViewCreated and gets no click handler.
     */
    public boolean mLeftButtonHide;

    public static CheckDialog newInstance(FragmentManager manager) {
        CheckDialog fragment = new CheckDialog();
        fragment.mFragmentManager = manager;
        return fragment;
    }

    public final void setTitleText(String text) {
        this.mTitleText = text;
    }

    public final void setContentText(String text) {
        this.mContentText = text;
    }

    public final void setLeftText(String text) {
        this.mLeftTvText = text;
    }

    public final void setLeftButtonHide(boolean hide) {
        this.mLeftButtonHide = hide;
    }

    public final void setRightText(String text) {
        this.mRightTvText = text;
    }

    public final void setLeftClickListener(View.OnClickListener listener) {
        this.mLeftClickListener = listener;
    }

    public final void setRightClickListener(View.OnClickListener listener) {
        this.mRightClickListener = listener;
    }

    public final void disableCancelable() {
        notCancelable = true;
    }


    /**
     * Adds the dialog as an untagged fragment with commitAllowingStateLoss, which does not throw
     * after the host has saved its state; the isAdded check skips the add when this fragment is
     * already attached.
     */
    public final void showIfNotAdded() {
        if (mFragmentManager == null) {
            return;
        }

        if (!this.isAdded()) {
            mFragmentManager.beginTransaction().add(this, null).commitAllowingStateLoss();
        }
    }

    @Override
    public final void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.mTitle = view.findViewById(ViewIds.tv_title);
        this.mContent = view.findViewById(ViewIds.tv_content);
        this.mLeft = view.findViewById(ViewIds.tv_left);
        this.mRight = view.findViewById(ViewIds.tv_right);

        // Texts are applied here rather than in the setters because the TextViews exist only after
        // inflation; a text that was never set is null and shows as empty.
        mTitle.setText(mTitleText);
        mContent.setText(mContentText);
        mLeft.setText(mLeftTvText);
        mRight.setText(mRightTvText);

        // Color.parseColor throws IllegalArgumentException on a malformed string, so the text and
        // button colors from PassportSdkManager must be valid color strings whenever this branch
        // runs.
        if (!RollbackHornUtils.isAppGlobalConfigDisabled()) {
            this.mRight.setTextColor(Color.parseColor(PassportSdkManager.getInstance().getTextColor()));
            GradientDrawable gradientDrawable = new GradientDrawable();
            gradientDrawable.setShape(GradientDrawable.RECTANGLE);
            gradientDrawable.setCornerRadius(p.dpToPx(getContext(), 20));
            gradientDrawable.setColor(Color.parseColor(PassportSdkManager.getInstance().getButtonColor()));
            gradientDrawable.setStroke(p.dpToPx(getContext(), 0.5f), Color.parseColor("#33000000"));

            this.mRight.setBackground(gradientDrawable);
        }

        if (this.mLeftButtonHide) {
            this.mLeft.setVisibility(View.GONE);
        } else {
            this.mLeft.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View v) {
                    AopHelper.onViewClicked(v);
                    // The dialog is dismissed before the caller's listener runs; allowing state
                    // loss keeps a click that arrives after the state is saved from throwing.
                    CheckDialog.this.dismissAllowingStateLoss();
                    if (CheckDialog.this.mLeftClickListener != null) {
                        CheckDialog.this.mLeftClickListener.onClick(v);
                    }
                }
            });
        }

        this.mRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                AopHelper.onViewClicked(v);
                CheckDialog.this.dismissAllowingStateLoss();
                if (CheckDialog.this.mRightClickListener != null) {
                    CheckDialog.this.mRightClickListener.onClick(v);
                }
            }
        });
    }

    @Nullable
    @Override
    public final View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The null checks skip dialog setup when the fragment has no Dialog; the transparent
        // window background lets the inflated layout's own shape show instead of the default
        // window background.
        if (getDialog() != null) {
            if (notCancelable) {
                setCancelable(false);
            }
            if (getDialog().getWindow() != null) {
                getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            }
        }
        return inflater.inflate(PassportLayoutIds.passport_check_dialog, container, false);
    }
}
