/*
 * Text view that, when inflated from XML, replaces its text with a translation fetched through
 * I18nFacade for the current I18nEnvironment, using the projectId, spaceId and textKey attributes
 * of the I18n styleable. The two constructors that take an AttributeSet run loadAttributes right
 * after super, so a translation overrides any text set in the same layout. The context-only
 * constructor skips this and leaves all three fields null. The setters only store values and never
 * repeat the lookup.
 */
package com.sankuai.sailor.baseadapter.extension.fooddelivery.i18n;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import com.sankuai.sailor.baseadapter.Styleable;
import com.rallavik.android.i18n.I18nEnvironment;
import com.rallavik.android.i18n.I18nFacade;

public class I18nTextView extends AppCompatTextView {
  public String projectId;
  public String spaceId;
  public String textKey;

  public I18nTextView(Context context) {
    super(context);
  }

  public I18nTextView(Context context, @Nullable AttributeSet attrs) {
    super(context, attrs);
    loadAttributes(context, attrs);
  }

  public I18nTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    loadAttributes(context, attrs);
  }

  public final void loadAttributes(Context context, AttributeSet attrs) {
    final TypedArray typedArray =
        context.getTheme().obtainStyledAttributes(attrs, Styleable.I18n, 0, 0);
    try {
      projectId = typedArray.getString(Styleable.I18n_projectId);
      spaceId = typedArray.getString(Styleable.I18n_spaceId);
      textKey = typedArray.getString(Styleable.I18n_textKey);
      if (TextUtils.isEmpty(projectId) && !TextUtils.isEmpty("")) {
        projectId = "";
      }
      // A lookup happens only when all three values are non-empty; otherwise the text from the
      // layout stays as it is.
      if (!TextUtils.isEmpty(spaceId) && !TextUtils.isEmpty(textKey) && !TextUtils.isEmpty(projectId)) {
        String text = I18nFacade.getProductClient(projectId, spaceId).translateIn(textKey, I18nEnvironment.getCurrent());
        // A null translation leaves the current text untouched rather than clearing it.
        if (text != null) {
          setText(text);
        }
      }
    } finally {
      // Recycled in finally so the TypedArray is returned even if the translation call throws.
      typedArray.recycle();
    }
  }

  public String getProjectId() {
    return projectId;
  }

  public String getSpaceId() {
    return spaceId;
  }

  public String getTextKey() {
    return textKey;
  }

  public void setProjectId(String projectId) {
    this.projectId = projectId;
  }

  public void setSpaceId(String spaceId) {
    this.spaceId = spaceId;
  }

  public void setTextKey(String textKey) {
    this.textKey = textKey;
  }
}
