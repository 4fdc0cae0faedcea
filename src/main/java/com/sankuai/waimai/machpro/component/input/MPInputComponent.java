package com.sankuai.waimai.machpro.component.input;

import android.app.Activity;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.sankuai.waimai.daltavo.base.MachArray;
import com.sankuai.waimai.machpro.base.JSMethod;
import com.sankuai.waimai.machpro.base.MachMap;
import com.sankuai.waimai.machpro.bridge.MPJSCallBack;
import com.sankuai.waimai.daltavo.view.ViewMeasureFunction;
import com.sankuai.waimai.machpro.component.MPComponent;
import com.sankuai.waimai.machpro.component.edit.EditComponent;
import com.sankuai.waimai.machpro.component.edit.EditTextHelper;
import com.sankuai.waimai.machpro.component.edit.MPEditText;
import com.sankuai.waimai.machpro.instance.MPContext;
import com.sankuai.waimai.machpro.util.ConvertUtils;

/**
 * The "input" tag: a single-line text field. Each edit sends "input" with {value} to JS; focus
 * and blur send "focus" and "blur".
 */
public class MPInputComponent extends MPComponent<FrameLayout> {
    public EditComponent editComponent;

    public MPInputComponent(MPContext context) {
        super(context);
        // Sized by measuring its view.
        mYogaNode.setMeasureFunction(new ViewMeasureFunction());
    }

    @Override
    public FrameLayout createView() {
        FrameLayout layout = new FrameLayout(mMachContext.getContext());
        editComponent = new EditComponent(mMachContext, this);
        final MPEditText editText = editComponent.getView();
        editText.setSingleLine(true);
        editText.setPadding(0, 0, 0, 0);
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                dispatchValue("input", s.toString());
            }
        });
        editText.setOnFocusChangeListener((v, hasFocus) -> dispatchValue(hasFocus ? "focus" : "blur", value()));
        layout.addView(editText, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return layout;
    }

    private void dispatchValue(String event, String value) {
        MachMap map = new MachMap();
        map.put("value", value);
        MachArray args = new MachArray();
        args.add(map);
        dispatchEvent(event, args);
    }

    private MPEditText editText() {
        return editComponent.getView();
    }

    @Override
    public void updateAttribute(String key, Object value) {
        switch (key) {
            case "value":
                setValue(ConvertUtils.optString(value, ""));
                break;
            case "placeholder":
                editText().setHint(ConvertUtils.optString(value, ""));
                break;
            case "maxlength":
                int max = ConvertUtils.toInt(value);
                editText().setFilters(max > 0 ? new InputFilter[]{new InputFilter.LengthFilter(max)} : new InputFilter[0]);
                break;
            case "type":
                editText().setInputType("number".equals(value) ? InputType.TYPE_CLASS_NUMBER
                        : "password".equals(value) ? InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD
                        : InputType.TYPE_CLASS_TEXT);
                break;
            default:
                super.updateAttribute(key, value);
                break;
        }
    }

    @Override
    public void updateViewStyle(String key, Object value) {
        if ("color".equals(key)) {
            editText().setTextColor(ConvertUtils.parseColor(0xFF000000, ConvertUtils.optString(value, "")));
        } else if ("font-family".equals(key)) {
            String[] families = ConvertUtils.optString(value, "").split(",");
            editComponent.setFontFamilies(families);
            for (String family : families) {
                android.graphics.Typeface typeface = ConvertUtils.getTypeface(android.graphics.Typeface.NORMAL, family);
                if (typeface != null) {
                    int style = ("bold".equals(editComponent.getFontWeight()) ? android.graphics.Typeface.BOLD : 0) | ("italic".equals(editComponent.getFontStyle()) ? android.graphics.Typeface.ITALIC : 0);
                    editText().setTypeface(typeface, style);
                    break;
                }
            }
        } else if ("text-indent".equals(key)) {
            editComponent.setTextIndent(Math.round(ConvertUtils.parseDimension(value)));
        } else if ("font-style".equals(key) || "font-weight".equals(key)) {
            if ("font-style".equals(key)) {
                editComponent.setFontStyle(ConvertUtils.optString(value, null));
            } else {
                editComponent.setFontWeight(ConvertUtils.parseFontWeight(ConvertUtils.optString(value, "")));
            }
            boolean italic = "italic".equals(editComponent.getFontStyle());
            boolean bold = "bold".equals(editComponent.getFontWeight());
            int style = (bold ? android.graphics.Typeface.BOLD : 0) | (italic ? android.graphics.Typeface.ITALIC : 0);
            editText().setTypeface(android.graphics.Typeface.create(editText().getTypeface(), style), style);
        } else if ("font-size".equals(key)) {
            editText().setTextSize(TypedValue.COMPLEX_UNIT_DIP, ConvertUtils.toFloat(value));
        } else {
            super.updateViewStyle(key, value);
        }
    }

    @JSMethod(methodName = "focus")
    public void focus() {
        if (mMachContext.getContext() instanceof Activity) {
            EditTextHelper.showKeyboardForced((Activity) mMachContext.getContext(), editText());
        } else {
            editText().requestFocus();
        }
    }

    @JSMethod(methodName = "blur")
    public void blur() {
        editText().clearFocus();
        if (mMachContext.getContext() instanceof Activity) {
            EditTextHelper.hideKeyboardFromActivity((Activity) mMachContext.getContext());
        }
    }

    @JSMethod(methodName = "clear")
    public void clear() {
        editText().setText("");
    }

    @JSMethod(methodName = "isFocused")
    public boolean isFocused() {
        return editText().isFocused();
    }

    @JSMethod(methodName = "isFocusedAsync")
    public void isFocusedAsync(MPJSCallBack callback) {
        if (callback != null) {
            callback.invoke(isFocused());
        }
    }

    @JSMethod(methodName = "setValue")
    public void setValue(String value) {
        if (!value.equals(value())) {
            editText().setText(value);
            editText().setSelection(editText().length());
        }
    }

    @JSMethod(methodName = "value")
    public String value() {
        return editText().getText() == null ? "" : editText().getText().toString();
    }

    @JSMethod(methodName = "valueAsync")
    public void valueAsync(MPJSCallBack callback) {
        if (callback != null) {
            callback.invoke(value());
        }
    }
}
