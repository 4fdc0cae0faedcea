/*
 * Bottom sheet that asks the user to pick one of four reasons for relinking a helmet. Views are
 * inflated in onCreateView and looked up in onViewCreated. There each reason row, its text and its
 * check icon are stored at the same index of three parallel four-slot arrays. Clicks go to
 * separate listener classes built with this fragment: one for closing, one per reason row carrying
 * its index, and one for confirming. The chosen reason and the RebindReasonCallback are public
 * fields on the fragment.
 */
package com.sankuai.sailor.helmet.view;

import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dianping.dataservice.mapi.utils.DataServiceUtils;
import com.dianping.nvtunnelkit.kit.RebindReasonCallback;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.sankuai.sailor.homepage.LayoutIds;
import com.sankuai.sailor.homepage.ViewIds;
import com.rallavik.android.i18n.I18nFacade;
import com.rallavik.android.i18n.client.TextPackageManager;

public class RebindHelmetReasonBottomSheet extends BottomSheetDialogFragment {

    public TextView titleView;
    public ImageView closeButton;

    /**
     * Index 0..3 matches reason 1..4 in all three arrays; the length 4 bounds the click-wiring
     * loop.
     */
    public final LinearLayout[] reasonLayouts = new LinearLayout[4];
    public final ImageView[] reasonChecks = new ImageView[4];
    public TextView reason1View;
    public TextView reason2View;
    public TextView reason3View;
    public TextView reason4View;
    public TextView confirmView;

    public final TextView[] reasonTexts = new TextView[4];

    public final TextPackageManager i18nClient;

    public String selectedReason = "";

    /**
     * Stored by setListener; null until then.
     */
    public RebindReasonCallback listener;

    public final void setListener(RebindReasonCallback callback) {
        this.listener = callback;
    }

    /**
     * Fragments need a public no-argument constructor because the framework re-creates them by
     * reflection. The translation client is created here so it exists before onViewCreated.
     */
    public RebindHelmetReasonBottomSheet() {
        i18nClient = I18nFacade.getProductClient("7", "zte7ghmmjk");
    }

    @Nullable
    @Override
    public final View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment returns the view and the dialog attaches it.
        return inflater.inflate(LayoutIds.dialog_rebind_helmet_reason, container, false);
    }

    @Override
    public final void onStart() {
        super.onStart();

        // 设置点击外部区域不可关闭
        Dialog dialog = getDialog();
        if (dialog != null) {
            dialog.setCanceledOnTouchOutside(false);
        }
    }

    @Override
    public final void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // 设置背景为透明
        ((View) view.getParent()).setBackgroundColor(Color.TRANSPARENT);

        titleView = view.findViewById(ViewIds.tv_rebind_reason_title);
        DataServiceUtils.applyBoldTypeface(titleView);
        titleView.setText(i18nClient.translateOrDefault("helmet_unbind_reason_prompt", "Please select a relink reason to unlink the helmet"));
        closeButton = view.findViewById(ViewIds.btn_close);
        reason1View = view.findViewById(ViewIds.tv_rebind_reason_1);
        DataServiceUtils.applyRegularTypeface(reason1View);
        reason1View.setText(i18nClient.translateOrDefault("helmet_reason_broken", "Helmet is broken"));
        reason2View = view.findViewById(ViewIds.tv_rebind_reason_2);
        DataServiceUtils.applyRegularTypeface(reason2View);
        reason2View.setText(i18nClient.translateOrDefault("helmet_reason_new_purchase", "Bought a new helmet"));
        reason3View = view.findViewById(ViewIds.tv_rebind_reason_3);
        DataServiceUtils.applyRegularTypeface(reason3View);
        reason3View.setText(i18nClient.translateOrDefault("helmet_reason_borrowed", "Borrowed a helmet"));
        reason4View = view.findViewById(ViewIds.tv_rebind_reason_4);
        DataServiceUtils.applyRegularTypeface(reason4View);
        reason4View.setText(i18nClient.translateOrDefault("helmet_reason_other", "Other"));

        reasonLayouts[0] = view.findViewById(ViewIds.ll_rebind_reason_1);
        reasonLayouts[1] = view.findViewById(ViewIds.ll_rebind_reason_2);
        reasonLayouts[2] = view.findViewById(ViewIds.ll_rebind_reason_3);
        reasonLayouts[3] = view.findViewById(ViewIds.ll_rebind_reason_4);

        reasonTexts[0] = reason1View;
        reasonTexts[1] = reason2View;
        reasonTexts[2] = reason3View;
        reasonTexts[3] = reason4View;

        reasonChecks[0] = view.findViewById(ViewIds.iv_rebind_reason_check_1);
        reasonChecks[1] = view.findViewById(ViewIds.iv_rebind_reason_check_2);
        reasonChecks[2] = view.findViewById(ViewIds.iv_rebind_reason_check_3);
        reasonChecks[3] = view.findViewById(ViewIds.iv_rebind_reason_check_4);
        confirmView = view.findViewById(ViewIds.tv_rebind_reason_confirm);
        DataServiceUtils.applyBoldTypeface(confirmView);
        confirmView.setText(i18nClient.translateOrDefault("helmet_confirm_button", "Confirm"));

        // The close and confirm listeners get only the fragment; the reason listeners also get the
        // row's array index.
        closeButton.setOnClickListener(new DismissClickListener(this));

        // Each row listener is built with the fragment and its position 0..3, the same index that
        // selects the row's text and check icon.
        for (int i = 0; i < reasonLayouts.length; i++) {
            final int index = i;
            reasonLayouts[i].setOnClickListener(new ReasonOptionClickListener(this, index));
        }

        confirmView.setOnClickListener(new SubmitReasonClickListener(this));
    }

}
