/*
 * Equipment-photo variant of the inspection camera screen, which supplies the base activity's type
 * string, sample image, layout and overlay tips. In bindViews it chooses between a remote hint
 * thumbnail and an inline, collapsible tip list. Tips come from the shared InspectionGuideConfig's
 * equipmentInspectionSelfieTips, and addTips renders them with dark rows inline and white rows in
 * the overlay. The arrow listener relies on tipsTextList and arrowView, which are set only on the
 * inline branch.
 */
package com.sankuai.sailor.inspection;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.LayoutRes;

import com.dianping.dataservice.mapi.utils.DataServiceUtils;
import com.sankuai.sailor.homepage.R;
import com.sankuai.sailor.inspection.bean.InspectionGuideConfig;
import com.rallavik.android.i18n.I18nFacade;
import com.rallavik.android.i18n.client.TextPackageManager;

public class EquipmentInspectionCameraActivity extends InspectionCameraActivity {
    public final TextPackageManager i18n = I18nFacade.getProductClient("7", "zte7ghmmjk");

    public TextView equipmentTipsTitle;
    public ImageView arrowView;
    public LinearLayout tipsTextList;

    @Override
    public final void bindViews() {
        super.bindViews();

        InspectionGuideConfig inspectionGuideConfig = InspectionCameraActivity.getInspectionBean();
        // A non-empty hint image URL takes precedence and only the thumbnail/overlay path is used,
        // so equipmentTipsTitle, tipsTextList and arrowView stay null in that case.
        if (inspectionGuideConfig != null && !TextUtils.isEmpty(inspectionGuideConfig.equipmentInspectionHintImg)) {
            showHintThumb(inspectionGuideConfig.equipmentInspectionHintImg);
        } else {
            findViewById(R.id.ll_equipment_tips).setVisibility(View.VISIBLE);
            equipmentTipsTitle = findViewById(R.id.tv_equipment_tips_title);
            DataServiceUtils.applyBoldTypeface(equipmentTipsTitle);
            equipmentTipsTitle.setText(i18n.translateOrDefault("face_selfie_equipment_inspection_photo_requirement", "Please check photo requirement"));

            tipsTextList = findViewById(R.id.ll_equipment_tips_text_list);
            // Passing true selects the black tip row layout for the inline list.
            addTips(tipsTextList, true);

            arrowView = findViewById(R.id.iv_arrow);
            arrowView.setOnClickListener(new EquipmentArrowClickListener(this));
        }
    }

    @Override
    public final void fillOverlayTips(LinearLayout tipsContainer) {
        addTips(tipsContainer, false);
    }

    @Override
    public final String getInspectionType() {
        return "equipment";
    }

    @Override
    public final int getSampleImageRes() {
        return R.drawable.img_equipment_inspection_sample;
    }

    /**
     * Inflates one row per configured tip and appends it to tipsContainer. It returns without
     * adding anything when the config or its tips array is null, and an empty array adds nothing.
     */
    public final void addTips(LinearLayout tipsContainer, final boolean isDark) {
        InspectionGuideConfig inspectionGuideConfig = getInspectionBean();
        if (inspectionGuideConfig == null || inspectionGuideConfig.equipmentInspectionSelfieTips == null) {
            return;
        }

        final String[] tips = inspectionGuideConfig.equipmentInspectionSelfieTips;
        for (int i = 0; i < tips.length; i++) {
            final String tip = tips[i];

            @LayoutRes
            int layoutId = isDark ?
                    R.layout.view_inspection_black_tip : R.layout.view_inspection_white_tip;
            View childView = getLayoutInflater()
                    .inflate(layoutId, tipsContainer, false);

            TextView childText = childView.findViewById(R.id.tv_inspection_tips_text);
            DataServiceUtils.applyRegularTypeface(childText);
            childText.setText(tip);

            ViewGroup.LayoutParams layoutParams = childView.getLayoutParams();
            // Every row after the first gets a 12dp top margin, so three tips get margins of 0, 12
            // and 12 dp. Rows whose params carry no margins keep the spacing they were inflated
            // with.
            if (i != 0 && layoutParams instanceof ViewGroup.MarginLayoutParams) {
                ((ViewGroup.MarginLayoutParams) layoutParams).topMargin = com.bumptech.glide.load.model.a_2.dpToPx(this, 12.0F);
            }
            tipsContainer.addView(childView);
        }
    }

    @Override
    public final int getLayoutId() {
        return R.layout.activity_equipment_inspection_camera;
    }

    @Override
    public final void attachPreview() {
        super.attachPreview();
        // Fill mode is applied after the base class has attached the preview.
        preview.setFillMode(true);
    }
}
