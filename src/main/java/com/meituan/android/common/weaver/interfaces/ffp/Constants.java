/*
 * Shared tag keys, tag values, tech-stack and render-type names, and resource ids used by
 * first-frame tracking. The tech-stack names are also gathered into a source-only StringDef
 * annotation.
 */
package com.meituan.android.common.weaver.interfaces.ffp;

import androidx.annotation.StringDef;

import com.meituan.android.common.weaver.interfaces.R;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public interface Constants {

  /**
   * Tag key whose Long value FFPPageInfo reads as the start timestamp.
   */
  String START_TIME = "ffpStartTS";

  String TECH_STACK_KEY = "tType";

  String MSC_WIDGET_ID = "ffpWidgetId";

  // 标识不参与首帧文案渲染的元素
  String TAG_IGNORE_VIEW = "ffp_ignore_view_tag";

  // 超长,无效的控件,通过过滤可忽略
  String TAG_INVALID_VIEW = "_invalidView";

  // 关注的视图,用以缩小上屏的检测范围
  String INSPECT_VIEW_VALUE = "ffp_inspect_view";
  /**
   * These are int resource ids from the module's R class, unlike the string constants beside them.
   */
  int INSPECT_VIEW_KEY = R.id.ffp_inspect_view;
  int INSPECT_VIEW_GRAVITY_KEY = R.id.ffp_inspect_view_gravity;

  // 无数据占位元素,用以忽略逻辑
  String PLACEHOLDER_VIEW_VALUE = "ffp_placeholder_view";
  int PLACEHOLDER_VIEW_KEY = R.id.ffp_placeholder_view;

  // 技术栈
  String TECH_STACK_NATIVE = "native";
  String TECH_STACK_MRN = "mrn";
  String TECH_STACK_KNB = "knb";
  String TECH_STACK_MMP = "mmp";
  String TECH_STACK_MSC = "msc";

  // 渲染类型
  String RENDER_TYPE_NATIVE = "native";
  String RENDER_TYPE_WEB = "web";

  //技术栈
  @StringDef({
      // Lint accepts only these five names where a value is annotated with TECH_STACK; SOURCE
      // retention keeps the check at build time only.
      TECH_STACK_NATIVE,
      TECH_STACK_MRN,
      TECH_STACK_KNB,
      TECH_STACK_MMP,
      TECH_STACK_MSC,
  })
  @Retention(RetentionPolicy.SOURCE)
  @interface TECH_STACK {

  }

  // MRN 自定义字段
  // rn/[biz]/[component]
  String MRN_PREFIX = "rn";
  String MRN_BIZ = "mrn_biz";
  String MRN_COMPONENT = "mrn_component";
  String MRN_ENTRY = "mrn_entry";

}
