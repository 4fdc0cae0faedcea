/*
 * A bottom-anchored, full-width dialog with a white background that hosts a row of NumberPicker
 * columns, plus cancel and OK buttons looked up from the inflated layout. Subclasses call
 * createPickers to rebuild the column row, fill in the values, attach their own OK handler and
 * then show the dialog. Cancel clicks and dialog cancellation both go to listeners that receive
 * this dialog, and the callback stored by setListener is kept on the public listener field.
 */
package com.meituan.msi.api.component.picker.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.Space;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.meituan.msi.ColorResources;
import com.meituan.msi.MsiResourceIds;
import com.meituan.msi.ResourceIds;
import com.meituan.msi.api.component.picker.PickerApi;
import com.meituan.msi.util.ScreenUtils;
import com.sankuai.sailor.shell.aop.WindowInsetsHelper;

import java.util.List;

public class BasePickerDialog extends Dialog {
    public final View cancelButton;
    public final View okButton;
    public PickerApi.PickerCallback listener;

    /**
     * The title feature must be requested before the content view is set, because Android rejects
     * window feature requests once content has been added.
     */
    public BasePickerDialog(Activity activity) {
        super(activity);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        WindowInsetsHelper.setDialogContentViewWithInsets(this, MsiResourceIds.msi_picker);
        this.getWindow().setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        WindowManager.LayoutParams params = this.getWindow().getAttributes();
        // -2 and -1 are WRAP_CONTENT and MATCH_PARENT, so the window spans the screen width and is
        // only as tall as its content; BOTTOM gravity pins it to the screen's lower edge.
        params.height = -2;
        params.width = -1;
        params.gravity = Gravity.BOTTOM;
        this.getWindow().setAttributes(params);

        cancelButton = findViewById(ResourceIds.msi_picker_cancel);
        okButton = findViewById(ResourceIds.msi_picker_ok);
        cancelButton.setOnClickListener(new CancelClickListener(this));
        setOnCancelListener(new CancelListener(this));
    }

    /**
     * Output has the same length and order as the input. A Java null or a JSON null element
     * becomes the literal text "null", and every other element is converted with Gson's
     * getAsString.
     */
    public static String[] toStringArray(List<JsonElement> array) {
        String[] result = new String[array.size()];
        for (int i = 0; i < array.size(); i++) {
            JsonElement value = array.get(i);
            if (value == null || value.isJsonNull()) {
                result[i] = "null";
            } else {
                result[i] = value.getAsString();
            }
        }
        return result;
    }

    /**
     * Clears the container on each call, so calling it again replaces the old columns instead of
     * adding to them. For count 3 and separator ":" the container ends up with five children:
     * picker, ":", picker, ":", picker. With an empty separator, 5dp spaces go between the columns
     * instead. Each picker has weight 1, so the pickers share the width left over by the
     * separators.
     */
    public final NumberPicker[] createPickers(int count, String separator) {
        LinearLayout ll = findViewById(ResourceIds.msi_ll_pickers);
        ll.removeAllViews();
        NumberPicker[] pickers = new NumberPicker[count];
        for (int i = 0; i < count; i++) {
            NumberPicker np = new NumberPicker(getContext());
            // Blocking descendant focus keeps the picker's inner text field from taking focus and
            // opening the keyboard.
            np.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.weight = 1;
            ll.addView(np, layoutParams);
            // A separator goes only between columns, never after the last one.
            if (i != count - 1) {
                if (TextUtils.isEmpty(separator)) {
                    ll.addView(new Space(getContext()), new LinearLayout.LayoutParams(
                            ScreenUtils.dpToPxRounded(5), LinearLayout.LayoutParams.WRAP_CONTENT));
                } else {
                    TextView colon = new TextView(getContext());
                    colon.setTextSize(18);//18sp
                    colon.setTextColor(Color.BLACK);
                    colon.setText(separator);
                    LinearLayout.LayoutParams colon_layout_params = new LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    colon_layout_params.gravity = Gravity.CENTER_VERTICAL;
                    ll.addView(colon, colon_layout_params);
                }
            }
            // Reads NumberPicker's private edit text by reflection and removes its input filters.
            // Any reflection failure is swallowed, so the picker still works with its default
            // filters.
            try {
                java.lang.reflect.Field mInputText = NumberPicker.class.getDeclaredField("mInputText");
                mInputText.setAccessible(true);
                EditText mInputTextView = (EditText) mInputText.get(np);
                mInputTextView.setFilters(new InputFilter[0]);
            } catch (Exception ignored) {
            }

            // 修改分割线颜色
            int color = this.getContext().getResources().getColor(ColorResources.msi_picker_divider);
            // Scans the declared fields by name instead of calling getDeclaredField, so a missing
            // field simply leaves the default divider in place.
            java.lang.reflect.Field[] pickerFields = NumberPicker.class.getDeclaredFields();
            for (java.lang.reflect.Field pf : pickerFields) {
                if (pf.getName().equals("mSelectionDivider")) {
                    pf.setAccessible(true);
                    try {
                        pf.set(np, new ColorDrawable(color));
                    } catch (Exception ignored) {
                    }
                    break;
                }
            }
            pickers[i] = np;
        }
        return pickers;
    }

    public final void setListener(PickerApi.PickerCallback listener) {
        this.listener = listener;
    }
}
