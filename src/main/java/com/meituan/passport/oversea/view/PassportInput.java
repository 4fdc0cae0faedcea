/*
 * A bordered login text field with an optional show/hide toggle for passwords and a clear icon
 * controlled through ClearIconHelper. init inflates the layout, wires focus, toggle and text
 * listeners, then applies the passportInputType attribute through setPassPortInputType. That
 * method resets masking and picks the keyboard type. Every text change tells the
 * InputChangeListener and updates the clear icon, unless skipTextChange is raised. The view saves
 * and restores its own text and masking state, and its children are left out of state saving.
 */
package com.meituan.passport.oversea.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.meituan.passport.oversea.library.DrawableResources;
import com.meituan.passport.oversea.library.ViewIds;
import com.meituan.passport.oversea.library.PassportLayoutIds;
import com.meituan.passport.oversea.library.R;

public class PassportInput extends LinearLayout {

    public EditText editText;
    public ImageView visibilityToggle;
    public ClearIconHelper clearIconHelper = new ClearIconHelper();
    /**
     * True while the text is masked as a password. The toggle flips it, and it is saved as
     * cipherMode.
     */
    public boolean cipherText = false;
    /**
     * Holds the last type given to setPassPortInputType. init always sets it, so it is non-null
     * after construction.
     */
    public InputType inputType;
    public InputChangeListener inputChangeListener;
    /**
     * One-shot flag, set by setCipherText while it switches the transformation and cleared by the
     * first onTextChanged that follows, or by setCipherText itself once the switch is done.
     */
    public boolean skipTextChange;
    public Context context;

    public EditText getEtInputText() {
        return editText;
    }

    public InputType getPassPortInputType() {
        return inputType;
    }

    /**
     * Joins the page's group, which hears whether this input holds text.
     */
    public final void setItemGroup(ItemGroup group) {
        clearIconHelper.groupItem.joinGroup(group);
    }

    public final void setCheckState(PassportInputCheckViewItem.CheckState state) {
        // clearIconHelper is assigned at declaration, but this guard keeps the call harmless if
        // the field is later set to null.
        if (clearIconHelper != null) {
            clearIconHelper.updateCheckState(state);
        }
    }

    public enum InputType {
        PASSWORD, USERNAME, EMAIL, PHONE, DEFAULT
    }


    public PassportInput(Context context) {
        super(context);
        init(context, null);
    }

    public PassportInput(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public PassportInput(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    public final void init(final Context context, @Nullable AttributeSet attrs) {
        this.context = context;
        View view = LayoutInflater.from(context).inflate(PassportLayoutIds.passport_input, this, true);
        editText = (EditText) view.findViewById(ViewIds.et_input);
        visibilityToggle = (ImageView) view.findViewById(ViewIds.iv_text_visible);
        setBackground(context.getDrawable(DrawableResources.passport_input_bg_normal));
        setPadding(com.bumptech.glide.manager.d.dpToPx(context, 12.0F), com.bumptech.glide.manager.d.dpToPx(context, 12.0F), com.bumptech.glide.manager.d.dpToPx(context, 12.0F), com.bumptech.glide.manager.d.dpToPx(context, 12.0F));

        this.visibilityToggle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                com.sankuai.sailor.infra.commons.aop.AopHelper.trackClick(view);
                setCipherText(!cipherText);
            }
        });
        // The border follows focus: the active background while the EditText has focus, the normal
        // one otherwise.
        this.editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    setBackground(context.getDrawable(DrawableResources.passport_input_bg_active));
                } else {
                    setBackground(context.getDrawable(DrawableResources.passport_input_bg_normal));
                }
            }
        });
        this.editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // A change during setCipherText's switch returns here without notifying the
                // listener or touching the clear icon.
                if (skipTextChange) {
                    skipTextChange = false;
                    return;
                }
                if (inputChangeListener != null) {
                    inputChangeListener.onInputChanged();
                }
                // The clear icon appears on the first character and disappears when the text
                // becomes empty. Checking isShown first means setShown is only called on a real
                // change, for example typing "a" into an empty field or deleting its last
                // character.
                if (!clearIconHelper.isShown() && editText.getText().length() != 0) {
                    clearIconHelper.setShown(true);
                }
                if (editText.getText().length() == 0 && clearIconHelper.isShown()) {
                    clearIconHelper.setShown(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // Attribute values map as 1 EMAIL, 2 USERNAME, 3 PASSWORD and 4 PHONE. Any other value,
        // including the default 0 used when the attribute or attrs is absent, gives DEFAULT.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.PassportInput);
        int inputType = typedArray.getInt(R.styleable.PassportInput_passportInputType, 0);
        // Recycled right away because only the integer is needed after this point.
        typedArray.recycle();
        switch (inputType) {
            case 1:
                setPassPortInputType(InputType.EMAIL);
                break;
            case 2:
                setPassPortInputType(InputType.USERNAME);
                break;
            case 3:
                setPassPortInputType(InputType.PASSWORD);
                break;
            case 4:
                setPassPortInputType(InputType.PHONE);
                break;
            default:
                setPassPortInputType(InputType.DEFAULT);
                break;
        }
    }

    public String getText() {
        if (editText != null) {
            // Returns an empty string rather than null when the EditText is missing, so callers
            // can call string methods on the result.
            return editText.getText().toString();
        }
        return "";
    }

    public void getFocus() {
        if (editText != null) {
            editText.requestFocus();
        }
    }

    /**
     * 设置文本
     *
     * @param text
     */
    public void setText(CharSequence text) {
        if (editText != null) {
            editText.setText(text);
        }
    }

    /**
     * 设置文本颜色
     *
     * @param color
     */
    public void setTextColor(int color) {
        if (editText != null) {
            editText.setTextColor(color);
        }
    }

    public void setTextInputType(int type) {
        if (editText != null) {
            // Replaces the EditText's whole input type with the given flags. setPassPortInputType
            // uses this for the PASSWORD and PHONE types.
            editText.setInputType(type);
        }
    }


    /**
     * Holds the field's text and masking flag across recreation. The constructor reading from a
     * Parcel must read in the same order writeToParcel writes: text first, then cipherMode.
     */
    public static class SavedState extends BaseSavedState {

        public String text;
        /**
         * Stored as 1 for masked and 0 for plain. Restore treats any value other than 1 as plain.
         */
        public int cipherMode;

        public SavedState(Parcel source) {
            super(source);
            this.text = source.readString();
            this.cipherMode = source.readInt();
        }

        @Override
        public final void writeToParcel(Parcel out, int flags) {
            super.writeToParcel(out, flags);
            out.writeString(text);
            out.writeInt(cipherMode);
        }

        public SavedState(Parcelable superState) {
            super(superState);
        }

        @Override
        public final int describeContents() {
            return super.describeContents();
        }

        public static final Creator<SavedState> CREATOR = new Creator<SavedState>() {
            @Override
            public SavedState createFromParcel(Parcel parcel) {
                return new SavedState(parcel);
            }

            @Override
            public SavedState[] newArray(int size) {
                return new SavedState[size];
            }
        };
    }

    @Override
    public final void dispatchSaveInstanceState(SparseArray<Parcelable> container) {
        // Freezes only this view and skips its children, so the EditText does not save its own
        // text. onSaveInstanceState below is the only record. As with any View, nothing is saved
        // unless this view has an id.
        dispatchFreezeSelfOnly(container);
    }

    @Nullable
    @Override
    public final Parcelable onSaveInstanceState() {
        Parcelable superState = super.onSaveInstanceState();
        SavedState state = new SavedState(superState);
        state.text = getText();
        // Encodes the masking flag as an int: 1 when masked, 0 when plain.
        state.cipherMode = cipherText ? 1 : 0;
        return state;
    }

    @Override
    public final void onRestoreInstanceState(Parcelable state) {
        // Assumes the state came from onSaveInstanceState above. Any other Parcelable throws
        // ClassCastException.
        SavedState savedState = (SavedState) state;
        super.onRestoreInstanceState(savedState.getSuperState());
        if (editText != null) {
            editText.setText(savedState.text);
            // Sets the clear icon explicitly from the restored text, so its state matches the text
            // even if the text-change callback was skipped.
            clearIconHelper.setShown(!TextUtils.isEmpty(savedState.text));
        }
        // Masking is restored after the text, and setCipherText then moves the caret to the end of
        // that text.
        setCipherText(savedState.cipherMode == 1);
    }

    public void setCipherText(boolean cipherText) {
        // Does nothing before both views are bound, so cipherText is also left unchanged in that
        // case.
        if (editText == null || visibilityToggle == null) {
            return;
        }
        // Raised for the whole switch and lowered before the caret move below, so only changes
        // fired by the transformation switch are skipped.
        skipTextChange = true;
        this.cipherText = cipherText;
        if (cipherText) {
            editText.setTransformationMethod(PasswordTransformationMethod.getInstance());
            this.visibilityToggle.setImageDrawable(context.getDrawable(DrawableResources.passport_input_text_invisible));
        } else {
            editText.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            this.visibilityToggle.setImageDrawable(context.getDrawable(DrawableResources.passport_input_text_visible));
        }
        skipTextChange = false;
        // Puts the caret at the end after the switch. For text "abc" the selection becomes 3.
        editText.setSelection(editText.getText().length());
    }

    public void setHint(CharSequence hint) {
        if (editText != null) {
            editText.setHint(hint);
        }
    }

    @Override
    public void setEnabled(boolean enabled) {
        // Passes the enabled state on to the EditText and the toggle, so a disabled field accepts
        // no typing and cannot be unmasked.
        super.setEnabled(enabled);
        if (editText != null) {
            editText.setEnabled(enabled);
        }
        if (visibilityToggle != null) {
            visibilityToggle.setEnabled(enabled);
        }
    }

    public void setPassPortInputType(InputType type) {
        // Every call first resets to plain text with the toggle hidden, so leaving PASSWORD for
        // another type also removes the masking and the toggle.
        setCipherText(false);
        if (this.visibilityToggle != null) {
            this.visibilityToggle.setVisibility(GONE);
        }
        switch (type) {
            case PASSWORD:
                setCipherText(true);
                if (this.visibilityToggle != null) {
                    this.visibilityToggle.setVisibility(VISIBLE);
                }
                // Text class with the password variation, which asks for a password-style
                // keyboard.
                setTextInputType(android.text.InputType.TYPE_TEXT_VARIATION_PASSWORD | android.text.InputType.TYPE_CLASS_TEXT);
                break;
            // DEFAULT, USERNAME and EMAIL change nothing beyond the reset above, so the EditText
            // keeps whatever input type it had before.
            case DEFAULT:
                break;
            case USERNAME:
                break;
            case EMAIL:
                break;
            case PHONE:
                setTextInputType(android.text.InputType.TYPE_CLASS_NUMBER);
                break;
        }
        // Recorded only after the views are set up, so getPassPortInputType reflects the last
        // completed call.
        this.inputType = type;
    }

    public void setOnInputChangeListener(InputChangeListener inputChangeListener) {
        this.inputChangeListener = inputChangeListener;
    }

    /**
     * Called on each text change that is not skipped during a masking switch. It receives no text,
     * so callers read getText themselves.
     */
    public interface InputChangeListener {
        void onInputChanged();
    }
}
