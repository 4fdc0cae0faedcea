/*
 * Base for passport dialogs in which subclasses supply only the content through createContentView,
 * which onCreateView inserts into the main_layout container of a shared bottom layout. onCreate,
 * onCreateView and show are final, so every subclass gets the same style, wrapper and show
 * fallback. onViewCreated then tints the wrapper with a translucent black backdrop.
 */
package com.meituan.passport.oversea.view;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.meituan.passport.oversea.library.PassportLayoutIds;
import com.meituan.passport.oversea.library.R;
import com.meituan.passport.oversea.library.ViewIds;
import com.sankuai.common.utils.ColorUtils;
import com.sankuai.sailor.infra.commons.aop.AopHelper;

public abstract class PassportBaseDialog extends DialogFragment implements View.OnClickListener {

    public View bottomView;
    public ViewGroup mainLayout;

    /**
     * Called once per onCreateView with the container it will join; it must return a view without
     * a parent, because the caller attaches it with addView, which throws for a view that already
     * has one.
     */
    public abstract View createContentView(LayoutInflater inflater, ViewGroup mainLayout);

    //禁止复写
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStyle must run before DialogFragment builds its Dialog, which is why it sits in
        // onCreate; later calls would not apply R.style.PassportDialogFragment.
        setStyle(DialogFragment.STYLE_NORMAL, R.style.PassportDialogFragment);
    }


    @Override
    public final View onCreateView(LayoutInflater layoutInflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        bottomView = layoutInflater.inflate(PassportLayoutIds.passport_dialog_base_bottom, container, false);
        mainLayout = bottomView.findViewById(ViewIds.main_layout);
        mainLayout.addView(createContentView(layoutInflater, mainLayout));
        return bottomView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // #B3000000 is black with alpha 0xB3, that is 179 of 255, about 70 percent opacity.
        bottomView.setBackgroundColor(ColorUtils.parseColor("#B3000000", Color.TRANSPARENT));
    }


    @Override
    public final void show(FragmentManager manager, String tag) {
        // super.show commits a normal transaction, which throws once the host has saved its state;
        // the catch repeats the add with commitAllowingStateLoss so the dialog is still added.
        try {
            super.show(manager, tag);
        } catch (Exception e) {
            FragmentTransaction fragmentTransaction = manager.beginTransaction();
            fragmentTransaction.add(this, tag);
            fragmentTransaction.commitAllowingStateLoss();
        }
    }

    @Override
    public void onClick(View view) {
        // Subclasses that override onClick need to call super for AopHelper.onViewClicked to keep
        // receiving their clicks.
        AopHelper.onViewClicked(view);
    }
}
