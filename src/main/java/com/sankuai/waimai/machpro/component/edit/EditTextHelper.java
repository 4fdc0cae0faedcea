/*
 * Static helpers that configure an MPEditText and drive the soft keyboard on behalf of the input
 * component. They map string options (IME action, keyboard type, alignment) onto Android input
 * types, IME options and gravity, and edit the view's InputFilter array for a length limit. They
 * also walk the MPComponent tree to gather input components or find the nearest keyboard-avoid
 * root. The keyboard show and hide methods go through the activity's InputMethodManager.
 */
package com.sankuai.waimai.machpro.component.edit;

import android.app.Activity;
import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.InputFilter;
import android.text.InputType;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.sankuai.waimai.machpro.component.MPComponent;
import com.sankuai.waimai.machpro.component.input.MPInputComponent;
import com.sankuai.waimai.machpro.component.modal.MPModalComponent;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.LinkedList;

public final class EditTextHelper {
    /**
     * Gives rootView touch focus and then asks the IME to show with SHOW_FORCED. When activity is
     * non-null, rootView must be non-null. A null activity makes the call do nothing.
     */
    public static void showKeyboardForced( Activity activity, View rootView) {
        if (activity != null) {
            InputMethodManager inputManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            rootView.setFocusableInTouchMode(true);
            rootView.requestFocus();
            inputManager.showSoftInput(rootView, InputMethodManager.SHOW_FORCED);
        }
    }
    /**
     * Pre-order depth-first walk: the component is added before its children, so results come in
     * tree order. The child count is read once before recursing.
     */
    public static void collectInputComponents(MPComponent component, ArrayList<MPInputComponent> inputComponents) {
        final int childCount = component.getChildComponent().size();
        if (component instanceof MPInputComponent) {
            inputComponents.add((MPInputComponent) component);
        }
        for (int i = 0; i < childCount; i++) {
            collectInputComponents((MPComponent) component.getChildComponent().get(i), inputComponents);
        }
    }
    /**
     * Climbs parents and stops at the first component that has no parent, whose parent is an
     * MPModalComponent, or that has keyboard avoiding set. For example, input → row (keyboard
     * avoid) → page returns row.
     */
    public static MPComponent findRootComponent(MPComponent component) {
        if (component.getParentComponent() != null && (!(component.getParentComponent() instanceof MPModalComponent)) && !component.isAdjustForKeyboardAvoid()) {
            return findRootComponent(component.getParentComponent());
        }
        return component;
    }

    /**
     * Hides the keyboard twice, once with the decor view's window token and once with the focused
     * view's token. This covers the case where focus sits in a different window.
     */
    public static void hideKeyboardFromActivity(Activity activity) {
        InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (activity.getWindow() != null && activity.getWindow().getDecorView() != null) {
            inputMethodManager.hideSoftInputFromWindow(activity.getWindow().getDecorView().getWindowToken(), 0);
        }
        if (activity.getCurrentFocus() != null) {
            inputMethodManager.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), 0);
        }
    }
    /**
     * Same two-step hide as above, but the first token comes from the given view. A null editView
     * skips only that step.
     */
    public static void hideKeyboardFromView(Activity activity, View editView) {
        InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (editView != null) {
            inputMethodManager.hideSoftInputFromWindow(editView.getWindowToken(), 0);
        }

        if (activity.getCurrentFocus() != null) {
            inputMethodManager.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), 0);
        }
    }
    /**
     * Any name other than the four listed, including "continue", uses IME_ACTION_DONE with its own
     * label. A null imeAction throws from the string switch.
     */
    public static void setImeAction(MPEditText inputView, String imeAction) {
        int imeOptions;
        String label;
        switch (imeAction) {
            case "next":
                imeOptions = EditorInfo.IME_ACTION_NEXT;
                label = "下一步";
                break;
            case "search":
                imeOptions = EditorInfo.IME_ACTION_SEARCH;
                label = "搜索";
                break;
            case "send":
                imeOptions = EditorInfo.IME_ACTION_SEND;
                label = "发送";
                break;
            case "done":
                imeOptions = EditorInfo.IME_ACTION_DONE;
                label = "完成";
                break;
            case "continue":
            default:
                imeOptions = EditorInfo.IME_ACTION_DONE;
                label = "继续";
                break;
        }
        inputView.setImeOptions(imeOptions);
        // Sets the action label together with the matching action id, so the IME key shows the
        // text chosen above.
        inputView.setImeActionLabel(label, imeOptions);

    }

    /**
     * The tint path depends on the API level. API 28 returns without change. Below 28, reflection
     * on TextView and Editor replaces the cursor drawables. From API 29, the public text-cursor
     * drawable is tinted with SRC_IN.
     */
    public static void setCursorColor( MPEditText editText, @Nullable Integer cursorColor) {
        int currentSDKInt = Build.VERSION.SDK_INT;
        if (currentSDKInt <= 28) {
            if (currentSDKInt == 28) {
                return;
            }
            try {
                Field fCursorDrawableRes = TextView.class.getDeclaredField("mCursorDrawableRes");
                fCursorDrawableRes.setAccessible(true);
                final int cursorDrawableRes = fCursorDrawableRes.getInt(editText);
                // A resource id of 0 means no custom cursor drawable is set, so nothing is tinted.
                if (cursorDrawableRes == 0) {
                    return;
                }
                final Drawable[] drawables = new Drawable[2];
                drawables[0] = ContextCompat.getDrawable(editText.getContext(), cursorDrawableRes);
                // Both cursor slots hold the same tinted instance, so tinting index 0 also colours
                // index 1.
                drawables[1] = drawables[0];
                drawables[0].setColorFilter(cursorColor, PorterDuff.Mode.SRC_IN);
                final Field f_editor = TextView.class.getDeclaredField("mEditor");
                f_editor.setAccessible(true);
                final Object editor = f_editor.get(editText);
                Class c = editor == null ? null : editor.getClass();
                // Walks up from the runtime class of the editor object to the class named
                // android.widget.Editor, which declares the mCursorDrawable field.
                while (c != null && !"android.widget.Editor".equals(c.getName())) {
                    c = c.getSuperclass();
                }
                // If no Editor class was found, the lookup falls back to Object. Object has no
                // such field, so the lookup throws and the catch below ends the call without
                // change.
                final Field f_cursorDrawable = (c == null ? Object.class : c).getDeclaredField("mCursorDrawable");
                f_cursorDrawable.setAccessible(true);
                f_cursorDrawable.set(editor, drawables);
            } catch (NoSuchFieldException | IllegalAccessException ignored) {
            }
        } else {
            final Drawable textCursorDrawable = editText.getTextCursorDrawable();
            if (textCursorDrawable != null) {
                textCursorDrawable.setColorFilter(cursorColor, PorterDuff.Mode.SRC_IN);
                editText.setTextCursorDrawable(textCursorDrawable);
            }
        }
    }

    /**
     * Names not listed leave the current input type unchanged. For emailAddress, suggestions are
     * turned off only when the field is single-line.
     */
    public static void setInputTypeByName(MPEditText inputView, String keyboardType, boolean multiline) {
        switch (keyboardType) {
            case "emailAddress":
                inputView.setInputType(InputType.TYPE_CLASS_TEXT | (!multiline ? InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS : 0) | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
                break;
            case "numberPad":
                inputView.setInputType(InputType.TYPE_CLASS_NUMBER);
                break;
            case "phonePad":
                inputView.setInputType(InputType.TYPE_CLASS_PHONE);
                break;
            case "decimalPad":
                inputView.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
                break;
        }
    }

    /**
     * The value -1 strips every LengthFilter and keeps the other filters in order. Any other value
     * replaces each existing LengthFilter in place, or appends one when none exists. For example,
     * [A, Length(10)] with 20 gives [A, Length(20)], and [Length(10)] with -1 gives an empty
     * array.
     */
    public static void setMaxLength( MPEditText editText,  int maxLength) {

        InputFilter[] filters = editText.getFilters();
        InputFilter[] newFilters = new InputFilter[0];

        // -1 removes any length limit
        if (maxLength == -1) {

            if (filters.length > 0) {

                LinkedList<InputFilter> employedFilters = new LinkedList<>();

                for (InputFilter filter : filters) {

                    if (!(filter instanceof InputFilter.LengthFilter)) {
                        employedFilters.add(filter);

                    }
                }
                if (!employedFilters.isEmpty()) {
                    newFilters = employedFilters.toArray(new InputFilter[employedFilters.size()]);
                }
            }
        } else {
            if (filters.length > 0) {
                boolean filterAlreadyExists = false;
                for (int i = 0; i < filters.length; i++) {
                    if (filters[i] instanceof InputFilter.LengthFilter) {
                        // The replacement is written into the array returned by getFilters. That
                        // array is then passed back through setFilters below.
                        filters[i] = new InputFilter.LengthFilter(maxLength);
                        filterAlreadyExists = true;
                    }
                }

                if (!filterAlreadyExists) {
                    InputFilter[] tempFilters = new InputFilter[filters.length + 1];
                    System.arraycopy(filters, 0, tempFilters, 0, filters.length);
                    tempFilters[filters.length] = new InputFilter.LengthFilter(maxLength);
                    filters = tempFilters;
                }

                newFilters = filters;

            } else {
                newFilters = new InputFilter[]{new InputFilter.LengthFilter(maxLength)};
            }

        }

        editText.setFilters(newFilters);
    }

    /**
     * Only applies to text-class input types. Passing true leaves the input type as it is, so this
     * call never removes an existing no-suggestions flag.
     */
    public static void setSuggestionsEnabled(MPEditText editText, boolean enabled) {
        int inputType = editText.getInputType();
        if ((inputType & InputType.TYPE_MASK_CLASS) == InputType.TYPE_CLASS_TEXT) {
            if (!enabled) {
                inputType |= InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS;
                editText.setInputType(inputType);
            }
        }
    }

    /**
     * Gravity is always set. setTextAlignment is applied only from API 17 on, where it exists; otherwise
     * textAlign goes unused.
     */
    public static void setTextAlignment(MPEditText inputView, String textAlignment) {
        int textAlign = View.TEXT_ALIGNMENT_VIEW_START;
        switch (textAlignment) {
            case "center":
                // The API check keeps the old VIEW_START value on older devices, where the
                // constant would not be used.
                textAlign = Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 ? View.TEXT_ALIGNMENT_CENTER : textAlign;
                inputView.setGravityHorizontal(Gravity.CENTER);
                break;
            case "right":
                textAlign = Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 ? View.TEXT_ALIGNMENT_VIEW_END : textAlign;
                inputView.setGravityHorizontal(Gravity.END);
                break;
            case "left":
            default:
                // Left and unknown names keep textAlign at VIEW_START and use START gravity.
                inputView.setGravityHorizontal(Gravity.START);
                break;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            inputView.setTextAlignment(textAlign);
        }
    }

    /**
     * Same steps as showKeyboardForced, but with flag 0, so the IME treats it as an ordinary show
     * request.
     */
    public static void showKeyboard(Activity activity, View rootView) {
        if (activity != null) {
            InputMethodManager inputManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            rootView.setFocusableInTouchMode(true);
            rootView.requestFocus();
            inputManager.showSoftInput(rootView, 0);
        }
    }
}
