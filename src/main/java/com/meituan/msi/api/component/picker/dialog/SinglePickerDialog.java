/*
 * Shows a single NumberPicker column whose labels come from a JSON array and whose numeric values
 * are the array indices. Bad input is rejected before any view work, and the OK button gets a
 * listener holding the original array.
 */
package com.meituan.msi.api.component.picker.dialog;

import android.app.Activity;
import android.widget.NumberPicker;

import com.google.gson.JsonElement;
import com.meituan.msi.api.component.picker.bean.SinglePickerParam;

import java.util.List;

public class SinglePickerDialog extends BasePickerDialog {
    public NumberPicker picker;

    public SinglePickerDialog(Activity activity) {
        super(activity);

    }

    public final void showDialog(SinglePickerParam param) throws IllegalArgumentException {
        if (param.array == null || param.array.isEmpty()) {
            throw new IllegalArgumentException("array is empty");
        }
        // current must be a valid index into the array.
        if (param.current < 0 || param.current >= param.array.size()) {
            throw new IllegalArgumentException("current range error. current=" + param.current);
        }
        List<JsonElement> finalArray = param.array;
        int finalCurrent = param.current;

        picker = createPickers(1, null)[0];
        // The displayed values are set while the range is still the default 0..0, so
        // NumberPicker's length check passes when the max is raised. A three-item array gives
        // values 0 to 2.
        picker.setDisplayedValues(toStringArray(finalArray));
        picker.setMaxValue(finalArray.size() - 1);
        picker.setValue(finalCurrent);
        okButton.setOnClickListener(new SingleConfirmListener(this, param.array));
        super.show();
    }

}
