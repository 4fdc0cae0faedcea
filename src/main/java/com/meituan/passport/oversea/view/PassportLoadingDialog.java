/*
 * Loading dialog whose spinner drawable and message come from the arguments Bundle passed to
 * newInstance. onCreate sets the dialog style and reads the drawableId and loadingText keys into
 * fields. onCreateView keeps the soft keyboard hidden and inflates the layout. onViewCreated
 * applies the drawable when it is nonzero and uses the string I18nStringUtil returns for
 * passport_loading when the text is empty.
 */
package com.meituan.passport.oversea.view;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.meituan.passport.oversea.library.PassportLayoutIds;
import com.meituan.passport.oversea.library.R;
import com.meituan.passport.oversea.library.ViewIds;
import com.meituan.passport.oversea.utils.I18nStringUtil;

public class PassportLoadingDialog extends DialogFragment {

    public int drawableResId;
    public String loadingText;

    /**
     * Values travel through setArguments so the fragment framework restores them when it
     * re-creates the fragment, which plain fields would not survive.
     */
    public static PassportLoadingDialog newInstance(Bundle args) {
        PassportLoadingDialog fragment = new PassportLoadingDialog();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public final void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NORMAL, R.style.PassportLoadingDialog);
        // Without arguments the fields keep 0 and null, and both fall through to the defaults in
        // onViewCreated.
        if (getArguments() != null) {
            drawableResId = getArguments().getInt("drawableId", 0);
            loadingText = getArguments().getString("loadingText", "");
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Dialog dialog = this.getDialog();
        if (dialog != null) {
            Window window = dialog.getWindow();
            if (window != null) {
                // SOFT_INPUT_STATE_HIDDEN keeps the keyboard hidden when this dialog's window
                // gains focus.
                window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
            }
        }

        return inflater.inflate(PassportLayoutIds.passport_loading_dialog, container, false);
    }

    @Override
    public final void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        ProgressBar progressBar = view.findViewById(ViewIds.passport_loading_icon);
        // 0 means no drawable id was supplied, so the progress bar keeps the drawable from the
        // layout.
        if (drawableResId != 0) {
            progressBar.setIndeterminateDrawable(this.getResources().getDrawable(drawableResId));
        }

        TextView textView = view.findViewById(ViewIds.passport_loading_text);
        // TextUtils.isEmpty is true for both null and an empty string, so either selects the
        // default text.
        if (!TextUtils.isEmpty(loadingText)) {
            textView.setText(loadingText);
        } else {
            textView.setText(I18nStringUtil.getString("passport_loading"));
        }
    }
}
