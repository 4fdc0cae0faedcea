package com.meituan.msi.api.component.picker;

import android.app.Activity;

import com.meituan.msi.annotations.MsiApiMethod;
import com.meituan.msi.api.ApiError;
import com.meituan.msi.api.IMsiApi;
import com.meituan.msi.api.component.picker.bean.DatePickerParam;
import com.meituan.msi.api.component.picker.bean.SinglePickerParam;
import com.meituan.msi.api.component.picker.dialog.BasePickerDialog;
import com.meituan.msi.api.component.picker.dialog.DatePickerDialog;
import com.meituan.msi.api.component.picker.dialog.SinglePickerDialog;
import com.meituan.msi.bean.ApiContext;

import java.util.Collections;

/**
 * The page's pickers ("msi_picker"): each shows its dialog on the container's activity and answers when the
 * rider chooses ({"value": the item's index, or the date in the fields' format}) or cancels (a failure, 20002).
 * Parameters the dialog refuses fail at once (20001).
 */
public class PickerApi implements IMsiApi {

    /** What the rider does with a picker's dialog. */
    public interface PickerCallback {
        void onConfirm(Object value);

        void onCancel();
    }

    @MsiApiMethod(name = "showPickerView", request = SinglePickerParam.class, isForeground = true)
    public void showPickerView(SinglePickerParam param, ApiContext context) {
        SinglePickerDialog dialog = new SinglePickerDialog(context.getActivity());
        dialog.setListener(answer(context));
        try {
            dialog.showDialog(param);
        } catch (IllegalArgumentException e) {
            context.onError(e.getMessage(), ApiError.create(20001));
        }
    }

    @MsiApiMethod(name = "showDatePickerView", request = DatePickerParam.class, isForeground = true)
    public void showDatePickerView(DatePickerParam param, ApiContext context) {
        DatePickerDialog dialog = new DatePickerDialog(context.getActivity());
        dialog.setListener(answer(context));
        try {
            dialog.showDialog(param);
        } catch (IllegalArgumentException e) {
            context.onError(e.getMessage(), ApiError.create(20001));
        }
    }

    private static PickerCallback answer(final ApiContext context) {
        return new PickerCallback() {
            @Override
            public void onConfirm(Object value) {
                context.onSuccess(Collections.singletonMap("value", value));
            }

            @Override
            public void onCancel() {
                context.onError("cancel", ApiError.create(20002));
            }
        };
    }
}
