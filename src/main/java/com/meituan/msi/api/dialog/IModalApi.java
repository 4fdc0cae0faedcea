package com.meituan.msi.api.dialog;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import com.meituan.msi.annotations.MsiApiMethod;
import com.meituan.msi.api.IMsiApi;
import com.meituan.msi.bean.ApiContext;
import com.meituan.msi.view.ModalDialog;

import java.util.HashMap;
import java.util.Map;

/**
 * The page's modal ("IMSIModal"): showModal shows a ModalDialog on the container's activity and answers with the
 * rider's choice ({"confirm", "cancel", and the typed "content" when editable}).
 */
public class IModalApi implements IMsiApi {

    @MsiApiMethod(name = "showModal", request = ModalParam.class, isForeground = true, onUiThread = true)
    public void showModal(ModalParam param, final ApiContext context) {
        Activity activity = context.getActivity();
        final ModalDialog dialog = new ModalDialog(activity, param);
        final boolean editable = param.editable;
        dialog.setCancelable(false);
        dialog.setTitle(param.title);
        dialog.setContent(param.content);
        if (param.showCancel) {
            dialog.showLeftButton(text(param.cancelText, activity.getString(android.R.string.cancel)),
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            context.onSuccess(answer(false, dialog, editable));
                        }
                    });
            dialog.setLeftButtonColor(param.cancelColor);
        }
        dialog.showRightButton(text(param.confirmText, activity.getString(android.R.string.ok)),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        context.onSuccess(answer(true, dialog, editable));
                    }
                });
        dialog.setRightButtonColor(param.confirmColor);
        dialog.show();
    }

    private static String text(String given, String fallback) {
        return TextUtils.isEmpty(given) ? fallback : given;
    }

    private static Map<String, Object> answer(boolean confirm, ModalDialog dialog, boolean editable) {
        Map<String, Object> result = new HashMap<>();
        result.put("confirm", confirm);
        result.put("cancel", !confirm);
        if (editable) {
            result.put("content", dialog.editText.getText().toString());
        }
        return result;
    }
}
