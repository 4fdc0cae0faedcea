/*
 * Face-selfie variant of the inspection camera screen, which supplies the type "face", its sample
 * image, its layout and its overlay tips to the base activity. bindViews shows a remote hint
 * thumbnail when the config has a faceInspectionHintImg. Otherwise it shows an inline tip list
 * that FaceArrowClickListener collapses and expands. Unlike the equipment screen, the tips are
 * three fixed translated strings rather than config values, and they use the white row layout in
 * both places.
 */
package com.sankuai.sailor.inspection;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dianping.dataservice.mapi.utils.DataServiceUtils;
import com.sankuai.sailor.homepage.R;
import com.sankuai.sailor.inspection.bean.InspectionGuideConfig;
import com.rallavik.android.i18n.I18nFacade;
import com.rallavik.android.i18n.client.TextPackageManager;

public class FaceInspectionCameraActivity extends InspectionCameraActivity {
    public final TextPackageManager i18n = I18nFacade.getProductClient("7", "zte7ghmmjk");

    public TextView faceTipsTitle;
    public ImageView arrowView;
    public LinearLayout tipsTextList;
    /**
     * Field initializers run in declaration order, so i18n above exists when these translations
     * are looked up once at construction.
     */
    public final String[] tips = {
            i18n.translateOrDefault("new_face_selfie_tip_1", "Do not wear a mask"),
            i18n.translateOrDefault("new_face_selfie_tip_2", "Do not wear a hat"),
            i18n.translateOrDefault("new_face_selfie_tip_3", "Do not wear sunglasses")
    };

    @Override
    public final void bindViews() {
        super.bindViews();

        InspectionGuideConfig inspectionGuideConfig = InspectionCameraActivity.getInspectionBean();
        // When a hint image is present, faceTipsTitle, tipsTextList and arrowView are left null.
        if (inspectionGuideConfig != null && !TextUtils.isEmpty(inspectionGuideConfig.faceInspectionHintImg)) {
            showHintThumb(inspectionGuideConfig.faceInspectionHintImg);
        } else {
            findViewById(R.id.ll_face_tips).setVisibility(View.VISIBLE);
            faceTipsTitle = findViewById(R.id.tv_face_tips_title);
            DataServiceUtils.applyBoldTypeface(faceTipsTitle);
            faceTipsTitle.setText(i18n.translateOrDefault("face_selfie_equipment_inspection_photo_requirement", "Please check photo requirement"));

            tipsTextList = findViewById(R.id.ll_face_tips_text_list);
            addTips(tipsTextList);

            arrowView = findViewById(R.id.iv_arrow);
            arrowView.setOnClickListener(new FaceArrowClickListener(this));
        }
    }

    @Override
    public final void fillOverlayTips(LinearLayout tipsContainer) {
        addTips(tipsContainer);
    }

    @Override
    public final String getInspectionType() {
        return "face";
    }

    @Override
    public final int getSampleImageRes() {
        return R.drawable.img_face_inspection_sample;
    }

    /**
     * Appends one white-layout row per fixed tip to tipsContainer, three in all, whether the
     * container is the inline list or the overlay.
     */
    public final void addTips(LinearLayout tipsContainer) {
        for (int i = 0; i < tips.length; i++) {
            View childView = getLayoutInflater()
                    .inflate(R.layout.view_inspection_white_tip, tipsContainer, false);

            final TextView childText = childView.findViewById(R.id.tv_inspection_tips_text);
            DataServiceUtils.applyRegularTypeface(childText);
            childText.setText(tips[i]);

            ViewGroup.LayoutParams layoutParams = childView.getLayoutParams();
            // Rows after the first get a 12dp top margin, and the first row sits flush.
            if (i != 0 && layoutParams instanceof ViewGroup.MarginLayoutParams) {
                ((ViewGroup.MarginLayoutParams) layoutParams).topMargin = com.bumptech.glide.load.model.a_2.dpToPx(this, 12.0F);
            }
            tipsContainer.addView(childView);
        }
    }

    @Override
    public final int getLayoutId() {
        return R.layout.activity_inspection_camera;
    }

    @Override
    public final void attachPreview() {
        super.attachPreview();
        preview.setFillMode(true);
    }
}
