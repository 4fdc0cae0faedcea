/*
 * A MachPro component that shows a KeetaDesignErrorView as a unified empty or error placeholder.
 * Attributes for type, size, texts and image map onto view setters, and unknown keys go to the
 * base component. A "dtCode" value is stored and reported to SailorMonitor when the component
 * attaches to its parent. A button tap is dispatched to the page as the "clickButton" event.
 */
package com.sankuai.sailor.baseadapter.commons.mach.component;

import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.view.TextBuilders;

import com.sankuai.sailor.baseadapter.commons.monitor.SailorMonitor;
import com.sankuai.sailor.infra.commons.aop.AopHelper;
import com.sankuai.sailor.keetadesign.view.KeetaDesignErrorView;
import com.sankuai.waimai.machpro.component.MPComponent;
import com.sankuai.waimai.machpro.instance.MPContext;
import com.sankuai.waimai.machpro.util.ConvertUtils;

import java.util.HashMap;

/**
 * 统一缺省页占位
 */
public class MPKeetaDesignErrorComponent extends MPComponent<KeetaDesignErrorView> {

    private static final String ATTR_TYPE = "type";
    private static final String ATTR_SPEC = "spec";
    private static final String ATTR_TITLE = "title";
    private static final String ATTR_SUBTITLE = "subTitle";
    private static final String ATTR_BTN_TITLE = "buttonTitle";
    private static final String ATTR_EVENT_ON_BTN_CLICK = "clickButton";
    private static final String ATTR_DT_CODE = "dtCode";
    private static final String ATTR_IMAGE_URL = "imageUrl"; // 图片链接URL

    /**
     * Created in createView; updateAttribute uses it, so the view must exist before attributes
     * arrive.
     */
    private KeetaDesignErrorView mpKeetaDesignErrorView;
    /**
     * Stored on attribute update and reported only on attach.
     */
    private String mDtCode;

    public MPKeetaDesignErrorComponent(MPContext context) {
        super(context);
    }

    @Override
    public void onAttachToParent() {
        super.onAttachToParent();
        // A dtCode set after attachment is not reported by this call.
        reportDtCode(mDtCode);
    }

    private void reportDtCode(String dtCode) {
        if (TextUtils.isEmpty(dtCode)) {
            return;
        }
        // Takes the text starting two characters after "(" up to the next "#". For
        // "page(_404#main", "(" is at 4, so start becomes 6 and "#" is at 9, giving code "404" and
        // dtCode "page(_404.main".
        int startCode = dtCode.indexOf("(");
        // Returns when "(" is one of the last two characters, which leaves nothing to extract;
        // with no "(" at all, a one-character string also returns here.
        if (startCode >= dtCode.length() - 2) {
            return;
        }
        startCode += 2;

        // When no "#" is found, indexOf returns -1 and the range check below fails, so nothing is
        // reported.
        int endCode = dtCode.indexOf("#", startCode);
        if (endCode >= startCode && endCode < dtCode.length()) {
            // Every "#" in the reported dtCode is replaced with ".".
            HashMap tags = TextBuilders.mapOf("code", dtCode.substring(startCode, endCode), "dtCode", dtCode.replace("#", "."));
            tags.put("msg", "unknown");
            tags.put("bundleName", mMachContext.getBundleName());
            SailorMonitor.getInstance().report("appUnifiedEmptyPage", 1F, tags);
        }
    }

    @Override
    public void updateAttribute(String key, Object value) {
        if (ATTR_TYPE.equals(key)) {
            String type = ConvertUtils.getString(value, "default");
            mpKeetaDesignErrorView.setErrorType(type);
            requestLayout();
        } else if (ATTR_SPEC.equals(key)) {
            String spec = ConvertUtils.getString(value, "normal");
            // Any spec other than "small", including a missing value, selects spec type 0.
            if ("small".equals(spec)) {
                mpKeetaDesignErrorView.setSpecType(1);
            } else {
                mpKeetaDesignErrorView.setSpecType(0);
            }
            requestLayout();
        } else if (ATTR_TITLE.equals(key)) {
            String title = ConvertUtils.getString(value, null);
            mpKeetaDesignErrorView.setTitle(title);
            requestLayout();
        } else if (ATTR_SUBTITLE.equals(key)) {
            String subTitle = ConvertUtils.getString(value, null);
            mpKeetaDesignErrorView.setSubtitle(subTitle);
            requestLayout();
        } else if (ATTR_BTN_TITLE.equals(key)) {
            String btnTitle = ConvertUtils.getString(value, null);
            mpKeetaDesignErrorView.setButtonTitle(btnTitle);
            requestLayout();
        } else if (ATTR_DT_CODE.equals(key)) {
            // No relayout is requested, since dtCode only affects reporting.
            mDtCode = ConvertUtils.getString(value, null);
        } else if (ATTR_IMAGE_URL.equals(key)) {
            String imageUrl = ConvertUtils.getString(value, null); // 接受 imageUrl 属性
            mpKeetaDesignErrorView.setImageUrl(imageUrl); // 调用 mpKeetaDesignErrorView 的方法设置图片链接
        } else {
            super.updateAttribute(key, value);
        }
    }

    @Override
    public KeetaDesignErrorView createView() {
        mpKeetaDesignErrorView = new KeetaDesignErrorView(mMachContext.getContext());
        mpKeetaDesignErrorView.setOnButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The view click goes to AopHelper first, then the event is dispatched with no
                // payload.
                AopHelper.onViewClick(v);
                dispatchEvent(ATTR_EVENT_ON_BTN_CLICK, null);
            }
        });
        return mpKeetaDesignErrorView;
    }
}
