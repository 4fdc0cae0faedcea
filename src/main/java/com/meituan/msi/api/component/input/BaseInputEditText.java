package com.meituan.msi.api.component.input;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputConnectionWrapper;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.graphics.LogSteps;

import com.bumptech.glide.load.model.p;
import com.meituan.msi.MsiEnvironment;
import com.meituan.msi.api.ApiRequest;
import com.meituan.msi.api.component.textaera.CustomTypefaceSpan;
import com.meituan.msi.bean.ApiContext;
import com.meituan.msi.context.MsiContext;
import com.meituan.msi.context.PageManager;
import com.meituan.msi.dispather.EventDispatcher;
import com.meituan.msi.log.MsiLog;
import com.meituan.msi.page.IPage;
import com.meituan.msi.util.ColorUtil;
import com.meituan.msi.util.Grayscale;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("AppCompatCustomView")
public abstract class BaseInputEditText extends EditText implements View.OnFocusChangeListener, TextWatcher {
  public static final Handler mainHandler = new Handler(Looper.getMainLooper());
  public TextView.OnEditorActionListener editorActionListener;
  public EventDispatcher eventDispatcher;
  public MsiContext pageContext;
  public PageManager pageManager;
  public String pageId;
  public String lastValue;
  public Integer cursorPosition;
  public Integer selectionStart;
  public Integer selectionEnd;
  public boolean suppressInput;
  public final Handler hintHandler = new Handler(Looper.getMainLooper());
  public Runnable pendingValueTask = null;
  public final Runnable hintUpdater = new Runnable() {
    @Override
    public void run() {
      if (placeholder != null) {
        final SpannableString spannableString = new SpannableString(placeholder);
        if (!TextUtils.isEmpty(placeholderFontWeight)) {
          spannableString.setSpan(CustomTypefaceSpan.forFontWeight(placeholderFontWeight), 0, spannableString.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        if (placeholderLetterSpacing != null && placeholderLetterSpacing > 0) {
          Float pxValue = placeholderFontSize;
          if (pxValue == null || pxValue <= 0) {
            pxValue = defaultFontSize;
          }
          spannableString.setSpan(LetterSpacingSpan.fromRatio(placeholderLetterSpacing, pxValue), 0, spannableString.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        if (!TextUtils.isEmpty(placeholderTextColor)) {
          spannableString.setSpan(new ForegroundColorSpan(ColorUtil.parseColorOrDefault(placeholderTextColor)), 0, spannableString.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        if (placeholderFontSize != null && placeholderFontSize > 0) {
          spannableString.setSpan(new AbsoluteSizeSpan(placeholderFontSize.intValue(), true), 0, spannableString.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        setHint(spannableString);
      }
    }
  };

  @Override
  public final void beforeTextChanged(final CharSequence s, final int start, final int count, final int after) {
  }

  public char lastKeyCode = '\u0000';
  public boolean inputEventsEnabled = false;
  public boolean inputEventEnabled = false;
  public String viewId = "";
  public boolean confirmHold = false;

  public float defaultFontSize = 0;
  public String placeholder = "";
  public String placeholderFontWeight = null;
  public Float placeholderLetterSpacing = null;
  public String placeholderTextColor = null;
  public Float placeholderFontSize = null;

  public BaseInputEditText(final Context context) {
    super(context);
  }

  @NonNull
  public abstract String getInputName();

  public static boolean isAdjustPositionToCursorEnabled() {
    return Grayscale.isAllowed("1222200_85009266_AdjustPositionToCursor");
  }

  public static boolean isMaxLengthFixEnabled() {
    return Grayscale.isAllowed("1223400_85647942_fixMaxLengthNotWorking");
  }

  public final boolean isValidRange(final int start, final int end) {
    if (end < start) {
      return false;
    }
    final int length = this.length();
    return start <= length && end <= length && start >= 0 && end >= 0;
  }

  @Override
  public void afterTextChanged(final Editable s) {
    if (!this.inputEventsEnabled) {
      return;
    }
    this.dispatchInputEvent();
  }

  public final boolean onEditorAction(final int actionId, final KeyEvent event) {
    final boolean valid = actionId == 2 || actionId == 3 || actionId == 4 || actionId == 5 || actionId == 6;
    if (!valid) {
      return false;
    }
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
      if (event != null && event.getKeyCode() == 66 && event.getSource() < 257) {
        return this.confirmHold;
      }
    }
    final JSONObject params = new JSONObject();
    try {
      params.put("value", this.getValue());
      params.put("cursor", this.getCursor());
      params.put("viewId", this.viewId);
    } catch (final JSONException ignored) {
    }
    if (this.eventDispatcher != null) {
      this.eventDispatcher.dispatchEvent(params, "onConfirm");
    }
    if (!this.confirmHold) {
      p.hideKeyboard(this.pageContext.getActivity(), this);
    }
    return this.confirmHold;
  }

  public final void bind(final String viewId, final String pageId, final EventDispatcher eventDispatcher, final PageManager pageManager, final MsiContext msiContext) {
    this.viewId = viewId;
    this.pageId = pageId;
    this.eventDispatcher = eventDispatcher;
    this.pageManager = pageManager;
    this.pageContext = msiContext;
    final IPage page = pageManager == null ? null : pageManager.getPageById(Integer.valueOf(pageId));
    if (page != null) {
      page.getKeyBoard();
    }
    this.setOnFocusChangeListener(this);
    this.removeTextChangedListener(this);
    this.addTextChangedListener(this);
  }

  public Context getActivityOrApplication() {
    if (this.pageContext == null) {
      return MsiEnvironment.getApplicationContext();
    }
    final Context activity = this.pageContext.getActivity();
    if (activity == null) {
      return MsiEnvironment.getApplicationContext();
    }
    return activity;
  }

  public abstract int getInputHeight();

  public int getCurTextLength() {
    final CharSequence text = this.getText();
    if (text == null) {
      return 0;
    }
    return text.length();
  }

  public int getCursor() {
    return this.getSelectionStart();
  }

  public int getCursorY() {
    final int[] result = new int[2];
    this.getLocationInWindow(result);
    return this.getLocalCursorY() + result[1];
  }

  public char getLastKeyCode() {
    return this.lastKeyCode;
  }

  public int getLocalCursorY() {
    final int curPosition = this.getSelectionStart();
    final Layout layout = getLayout();
    final int line = layout.getLineForOffset(curPosition);
    final int baseline = layout.getLineBaseline(line);
    final int ascent = layout.getLineAscent(line);
    return baseline + ascent - getScrollY();
  }

  public String getType() {
    return null;
  }

  public String getValue() {
    return this.getText().toString();
  }

  public boolean getConfirm() {
    return false;
  }

  public final void dispatchInputEvent() {
    if (!this.inputEventEnabled) {
      return;
    }
    if (TextUtils.equals(getValue(), this.lastValue) && this.suppressInput) {
      return;
    }
    try {
      final JSONObject params = new JSONObject();
      params.put("value", this.getValue());
      params.put("cursor", this.getCursor());
      params.put("keyCode", this.getLastKeyCode());
      params.put("viewId", this.viewId);
      if (this.eventDispatcher != null) {
        this.eventDispatcher.dispatchEvent(params, "onInput");
      }
    } catch (final JSONException ignored) {
    }
  }

  public String referrer;

  public final void scheduleHintUpdate() {
    if (!Grayscale.isAllowed("1239200_90390575_textarea_input_placeholder_fix")) return;
    if (this.placeholder == null) return;
    hintHandler.removeCallbacks(hintUpdater);
    hintHandler.postDelayed(hintUpdater, 100);
  }

  /** Tells the page "onFocus" or "onBlur" with the value and the view id. */
  @Override
  public void onFocusChange(final View v, final boolean hasFocus) {
    if (this.eventDispatcher == null) {
      return;
    }
    try {
      final JSONObject params = new JSONObject();
      params.put("value", this.getValue());
      params.put("viewId", this.viewId);
      this.eventDispatcher.dispatchEvent(params, hasFocus ? "onFocus" : "onBlur");
    } catch (final JSONException ignored) {
    }
  }

  /** Lets the view take focus from code as well as from a touch. */
  public final void prepareFocus() {
    this.setFocusable(true);
    this.setFocusableInTouchMode(true);
  }

  /** Puts the cursor or selection the page asked for in place before the focus arrives. */
  public final void updateFocusState() {
    applyPendingCursor();
    applyPendingSelection();
  }

  public final void reportKeyboardRegisterFailure() {
    MsiLog.log(getInputName().concat(": failed to register KeyBoardProvider"));
  }

  public final void applyPendingCursor() {
    if (!Grayscale.isAllowed("1222200_84943753_enableSetCursor")) {
      return;
    }
    if (this.cursorPosition == null || this.cursorPosition == -1) {
      return;
    }
    final int textLength = this.getCurTextLength();
    if (textLength == 0) {
      return;
    }
    if (this.cursorPosition != null && (this.cursorPosition < 0 || this.cursorPosition > textLength)) {
      this.cursorPosition = textLength;
    }
    try {
      this.setSelection(this.cursorPosition);
    } catch (final Exception e) {
      LogSteps.logError(e, new StringBuilder("TextArea setCursor error "));
    }
    this.cursorPosition = null;
  }

  public final void applyPendingSelection() {
    if (!Grayscale.isAllowed("1222200_84943753_enableSetSelection")) {
      return;
    }
    if (this.selectionStart == null || this.selectionEnd == null) {
      return;
    }
    if (this.selectionStart == -1 && this.selectionEnd == -1) {
      return;
    }
    final int textLength = this.getCurTextLength();
    if (textLength == 0) {
      return;
    }
    if (this.selectionStart != null && this.selectionEnd != null && (this.selectionStart < 0 || this.selectionStart > this.selectionEnd || this.selectionEnd > textLength)) {
      if (this.selectionStart == -1) {
        this.selectionEnd = this.selectionStart = 0;
      } else {
        this.selectionEnd = this.selectionEnd >= 0 ? Math.min(this.selectionEnd, textLength) : textLength;
        if (this.selectionStart < 0 || this.selectionStart > this.selectionEnd) {
          this.selectionStart = this.selectionEnd;
        }
      }
    }
    try {
      this.setSelection(this.selectionStart, this.selectionEnd);
    } catch (final Exception e) {
      LogSteps.logError(e, new StringBuilder("TextArea setSelection error "));
    }
    this.selectionEnd = (this.selectionStart = null);
  }

  public final void applyReferrer(final ApiContext context) {
    final ApiRequest request = context.request;
    if (request != null) {
      this.referrer = request.getReferrer();
    }
  }

  public final void applyFont(final String font) {
    if (!TextUtils.isEmpty(font)) {
      Typeface typeface = MsiEnvironment.getTypefaceProvider().getTypeface(font);
      if (typeface == null) {
        typeface = MsiEnvironment.getTypefaceProvider().getTypeface(font);
      }
      this.setTypeface(typeface);
    }
  }

  public final void registerKeyboard() {
    final PageManager pageManager = this.pageManager;
    final IPage page = pageManager == null ? null : pageManager.getPageById(Integer.valueOf(this.pageId));
    if (page != null) {
      page.getKeyBoard();
      reportKeyboardRegisterFailure();
    }
  }

  @Override
  public void onAttachedToWindow() {
    super.onAttachedToWindow();
    this.setOnEditorActionListener(this.editorActionListener);
    this.removeTextChangedListener(this);
    this.addTextChangedListener(this);
    if (Input.isKeyboardProviderMissing()) {
      reportKeyboardRegisterFailure();
    }
  }

  @Override
  public final InputConnection onCreateInputConnection(final EditorInfo outAttrs) {
    final InputConnection conn = super.onCreateInputConnection(outAttrs);
    if (conn == null) {
      return null;
    }
    final InputConnectionWrapper inputConnectionWrapper = new InputConnectionWrapper(conn, false) {
      @Override
      public boolean deleteSurroundingText(final int beforeLength, final int afterLength) {
        BaseInputEditText.this.lastKeyCode = '\b';
        return super.deleteSurroundingText(beforeLength, afterLength);
      }

      @Override
      public boolean commitText(final CharSequence text, final int newCursorPosition) {
        if (!TextUtils.isEmpty(text)) {
          final char c = text.charAt(text.length() - 1);
          BaseInputEditText.this.lastKeyCode = c;
        }
        return super.commitText(text, newCursorPosition);
      }

      @Override
      public boolean setComposingText(final CharSequence text, final int newCursorPosition) {
        if (!TextUtils.isEmpty(text)) {
          final char c = text.charAt(text.length() - 1);
          BaseInputEditText.this.lastKeyCode = c;
        }
        return super.setComposingText(text, newCursorPosition);
      }
    };
    // Disable the fullscreen extract UI of the input method.
    outAttrs.imeOptions |= 0x10000000;
    return inputConnectionWrapper;
  }

  @Override
  public void onDetachedFromWindow() {
    this.setOnEditorActionListener(null);
    this.removeTextChangedListener(this);
    Input.isKeyboardProviderMissing();
    super.onDetachedFromWindow();
  }

  @Override
  public final void onTextChanged(final CharSequence s, final int start, final int before, final int count) {
  }

  @Override
  public boolean onKeyDown(final int keyCode, final KeyEvent event) {
    if (keyCode == 67) {
      this.lastKeyCode = '\b';
    }
    final boolean result = super.onKeyDown(keyCode, event);
    if (result && keyCode == 66) {
      this.lastKeyCode = '\n';
    }
    return result;
  }

  public final void applyLetterSpacing(final Float letterSpacing) {
    if (!Grayscale.isAllowed("1239200_90390575_textarea_input_placeholder_fix")) return;
    if (letterSpacing != null) {
      if (this.defaultFontSize > 0) {
        this.setLetterSpacing(letterSpacing / this.defaultFontSize);
      }
    }
  }

  public static int toImeActionCode(final String confirmType) {
    switch (confirmType) {
      case "send":
        return 4;
      case "search":
        return 3;
      case "next":
        return 5;
      case "go":
        return 2;
    }
    return 6;
  }

  public final void applyMaxLength(final Integer maxLength) {
    if (maxLength != null) {
      int finalMaxLength = maxLength;
      if (maxLength == 0) {
        finalMaxLength = 140;
      } else if (maxLength < 0) {
        finalMaxLength = Integer.MAX_VALUE;
      }
      this.setFilters(new InputFilter[]{new MaxLengthFilter(finalMaxLength, this)});
    }
  }

  public final void applyPlaceholderFontSize(final Double fontSize) {
    if (fontSize != null) {
      if (this.placeholder == null) {
        return;
      }
      final SpannableString hint = new SpannableString(this.placeholder);
      hint.setSpan(new AbsoluteSizeSpan(fontSize.intValue(), true), 0, hint.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
      this.setHint(hint);
    }
  }

  public final void applyPlaceholderFontWeight(final String weight) {
    if (TextUtils.isEmpty(weight) || TextUtils.isEmpty(this.placeholder)) {
      return;
    }
    final int style = "bold".equalsIgnoreCase(weight) ? Typeface.BOLD : Typeface.NORMAL;
    this.setHint(CustomTypefaceSpan.withTypeface(this.placeholder, Typeface.defaultFromStyle(style)));
  }

  public void setPlaceholderFontSize(final Double fontSize) {
    if (fontSize == null || Double.isNaN(fontSize) || fontSize <= 0) return;
    this.placeholderFontSize = fontSize.floatValue();
  }

  public void setPlaceholderFontWeight(final String fontWeight) {
    if (TextUtils.isEmpty(fontWeight)) return;
    this.placeholderFontWeight = fontWeight;
  }

  public void setPlaceholderLetterSpacing(final Float placeholderLetterSpacing) {
    if (placeholderLetterSpacing == null || Float.isNaN(placeholderLetterSpacing)) return;
    this.placeholderLetterSpacing = placeholderLetterSpacing;
  }

  public void setPlaceholderTextColor(final String placeholderTextColor) {
    if (TextUtils.isEmpty(placeholderTextColor)) return;
    this.placeholderTextColor = placeholderTextColor;
  }

  public void setValue(final String value) {
    this.setText(value);
  }

  public final void applyPlaceholderEllipsis(final String value) {
    if (TextUtils.isEmpty(value) || TextUtils.isEmpty(this.placeholder)) {
      return;
    }
    if ("ellipsis".equalsIgnoreCase(value)) {
      this.setEllipsize(TextUtils.TruncateAt.END);
    } else {
      this.setEllipsize(null);
    }
  }

  public final void moveCursorToEnd() {
    if (!Grayscale.isAllowed("1220400_84371306_fixTextareaCursor")) return;
    final CharSequence text = this.getText();
    if (text == null) return;
    this.setSelection(text.length());
  }

  public final void setValueDelayed(final String value) {
    if (value != null) {
      final Handler handler = this.hintHandler;
      handler.removeCallbacks(pendingValueTask);
      // Replaces any pending value so only the latest one is applied.
      handler.postDelayed(pendingValueTask = new Runnable() {
        @Override
        public void run() {
          if (!TextUtils.equals(getValue(), value)) {
            suppressInput = true;
            setText(value);
            moveCursorToEnd();
          }
        }
      }, 100);
    }
  }
}
