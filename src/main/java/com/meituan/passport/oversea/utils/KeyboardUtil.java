/*
 * Static, stateless soft-keyboard helpers for the login screens. They hide the keyboard from the
 * focused view, show it for an EditText with one retry, judge whether it is on screen from the
 * visible window frame, and test whether a touch lies outside an input's vertical span.
 */
package com.meituan.passport.oversea.utils;

import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import androidx.fragment.app.FragmentActivity;

import com.meituan.passport.UserLoginActivity;

public final class KeyboardUtil {

    // 隐藏键盘
    public static void hideKeyboard(UserLoginActivity activity) {
        // activity must be non-null, since isFinishing is called on it directly; a finishing
        // activity is left alone.
        if (activity.isFinishing()) return;
        try {
            InputMethodManager imm = (InputMethodManager) activity.getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            // With no focused view there is no window token to hide from, so the call is skipped.
            if (imm != null && activity.getCurrentFocus() != null)
                imm.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), 0);
        } catch (Exception ignored) {
        }
    }

    // 检测是否点击在了输入框外
    public static boolean isTouchOutsideEditText(View v, MotionEvent ev) {
        // Only the vertical extent is compared, so a touch beside the field but within its height
        // counts as inside; any view that is not an EditText returns false.
        if (v != null && v instanceof EditText) {
            int[] leftTop = {0, 0};
            //获取输入框当前的location位置 
            v.getLocationInWindow(leftTop);
            int top = leftTop[1];
            int bottom = top + v.getHeight();
            // Both bounds are exclusive: with top 100 and height 50, a y of 100 or 150 counts as
            // outside and 120 counts as inside.
            return !(ev.getY() > top && ev.getY() < bottom);
        }
        return false;
    }

    // 键盘是否显示（键盘高度大于屏幕高度的 30%）
    public static boolean isKeyboardShowing(FragmentActivity activity) {
        if (activity != null && !activity.isFinishing()) {
            int screenHeight = activity.getWindow().getDecorView().getRootView().getHeight();
            Rect r = new Rect();
            activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
            // Height below the visible frame is attributed to the keyboard. A 2000px root with a
            // frame bottom of 1300 gives 700/2000 = 0.35 > 0.3, so it reports shown; a bottom of
            // 1800 gives 0.1 and it does not.
            int keyboardHeight = activity.getWindow().getDecorView().getRootView().getHeight() - r.bottom;
            return (double) keyboardHeight / screenHeight > 0.3;
        } else {
            return false;
        }
    }

    public static void showKeyboard(final Context context, final EditText editText) {
        if (editText == null || context == null) {
            return;
        }
        final InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        try {
            // 首次唤醒失败时，尝试再次唤醒键盘
            if (!imm.showSoftInput(editText, InputMethodManager.SHOW_FORCED)) {
                // If the first request is refused, a second one is posted to the calling thread's
                // looper and runs after the current message; its result is ignored. Without a
                // looper the Handler constructor throws, and the catch swallows it.
                new Handler().post(() -> imm.showSoftInput(editText, InputMethodManager.SHOW_FORCED));
            }
        } catch (Exception ignored) {
        }
    }
}
