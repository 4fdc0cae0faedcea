/*
 * Phone number field built from a country-code selector and a PassportInput, which every
 * constructor inflates from one layout through initView. Getters read the current text straight
 * from the child views, and getCountryCode strips plus signs. Selector clicks go to a stored
 * listener that is skipped in custom UI mode, where the arrow icon is also hidden and the code
 * text gets the color #1F222222. Across state restoration this class saves only the displayed
 * country code, through its own SavedState.
 */
package com.meituan.passport.oversea.view;

import android.content.Context;
import android.graphics.Color;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.meituan.passport.oversea.PassportUIConfig;
import com.meituan.passport.oversea.library.PassportLayoutIds;
import com.meituan.passport.oversea.library.ViewIds;
import com.sankuai.sailor.infra.commons.aop.AopHelper;

public class PassportMobilePhoneInput extends LinearLayout {

    /**
     * Looked up once in initView; findViewById returns null if the layout lacks pi_input_phone,
     * which is what the null checks in the accessors cover.
     */
    public PassportInput passportInput;
    public TextView countryCodeView;
    public LinearLayout countryCodeSelector;
    /**
     * Read at click time, so a listener set after inflation still takes effect; while null,
     * selector clicks do nothing beyond AopHelper.onViewClicked.
     */
    public View.OnClickListener countryCodeClickListener;


    public PassportMobilePhoneInput(Context context) {
        super(context);
        initView(context);
    }

    public PassportMobilePhoneInput(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }


    public PassportMobilePhoneInput(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public final void initView(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // attachToRoot is true, so the layout's views become children of this LinearLayout and the
        // returned rootView is this view itself.
        View rootView = inflater.inflate(PassportLayoutIds.passport_mobile_phone_input, this, true);
        passportInput = rootView.findViewById(ViewIds.pi_input_phone);

        countryCodeSelector = rootView.findViewById(ViewIds.ll_country_code_selector);
        countryCodeView = rootView.findViewById(ViewIds.tv_country_code);

        // PassportUIConfig.isCustomUi() is checked here once at construction and again on every
        // selector click.
        if (PassportUIConfig.isCustomUi()) {
            View leftIcon = rootView.findViewById(ViewIds.icon_code_arrow);
            leftIcon.setVisibility(View.GONE);
            countryCodeView.setTextColor(Color.parseColor("#1F222222"));
        }

        countryCodeSelector.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                AopHelper.onViewClicked(v);
                if (countryCodeClickListener != null) {
                    // In custom UI mode the selector still receives clicks, but the stored
                    // listener is not called.
                    if (PassportUIConfig.isCustomUi()) {
                        return;
                    }
                    countryCodeClickListener.onClick(v);
                }
            }
        });
    }

    public void setCountryCodeOnClickListener(OnClickListener listener) {
        this.countryCodeClickListener = listener;
    }

    public String getPhoneNumber() {
        if (passportInput != null) {
            return passportInput.getText().toString();
        }
        return "";
    }

    public String getCountryCode() {
        if (countryCodeView != null) {
            // "+44" becomes "44"; replace removes every plus sign, not only a leading one.
            return countryCodeView.getText().toString().replace("+", "");
        }
        return "";
    }

    public PassportInput getPassportInput() {
        return passportInput;
    }

    public void setHint(String hint) {
        if (passportInput != null) {
            passportInput.setHint(hint);
        }
    }

    public final void setInputStatus(ItemGroup itemGroup) {
        if (passportInput != null) {
            passportInput.setItemGroup(itemGroup);
        }
    }

    public void setOnInputChangeListener(PassportInput.InputChangeListener listener) {
        if (passportInput != null) {
            passportInput.setOnInputChangeListener(listener);
        }
    }

    public void setCountryCode(String countryCode) {
        // Null or empty codes are ignored, so this method never blanks the displayed code.
        if (!TextUtils.isEmpty(countryCode)) {
            if (countryCodeView != null) {
                countryCodeView.setText(countryCode);
            }
        }
    }

    public void setPhoneNumber(String phoneNumber) {
        if (passportInput != null) {
            passportInput.setText(phoneNumber);
        }
    }

    @Override
    @Nullable
    public final Parcelable onSaveInstanceState() {
        // Only the displayed country code is added on top of the parent state;
        // onRestoreInstanceState writes it back through setCountryCode, which skips an empty
        // value.
        Parcelable superState = super.onSaveInstanceState();
        SavedState savedState = new SavedState(superState);
        savedState.countryCode = countryCodeView.getText().toString();
        return savedState;
    }

    @Override
    public final void onRestoreInstanceState(Parcelable state) {
        // The cast relies on the state having come from onSaveInstanceState above; the parent
        // state is unwrapped before it goes to LinearLayout.
        SavedState savedState = (SavedState) state;
        super.onRestoreInstanceState(savedState.getSuperState());
        setCountryCode(savedState.countryCode);
    }

    /**
     * Carries the country code next to the parent view state; the order of writes and reads in
     * this class has to match.
     */
    public static class SavedState extends BaseSavedState {
        public String countryCode;

        public SavedState(Parcelable superState) {
            super(superState);
        }

        public SavedState(Parcel source) {
            super(source);
        }

        @Override
        public final void writeToParcel(Parcel dest, int flags) {
            super.writeToParcel(dest, flags);
            // Written after the parent state and read back in the same order by CREATOR; changing
            // one side without the other would read the wrong data.
            dest.writeString(countryCode);
        }

        public static final Parcelable.Creator<SavedState> CREATOR = new Creator<SavedState>() {
            @Override
            public SavedState createFromParcel(Parcel source) {
                // The Parcel constructor consumes the parent state first, so the following
                // readString gets the country code.
                SavedState savedState = new SavedState(source);
                savedState.countryCode = source.readString();
                return savedState;
            }

            @Override
            public SavedState[] newArray(int size) {
                return new SavedState[size];
            }
        };
    }
}
