/*
 * Recolours an Input's text cursor, selection highlight and selection handles. On Android Q and
 * later it uses the public drawable getters and setters with an SRC_IN filter and a tint. On
 * Android P it changes nothing. Below P it reads drawable resource ids from private TextView
 * fields, tints fresh copies, and writes them into private Editor fields by reflection; a missing
 * or inaccessible field leaves that part unchanged. findEditorClass finds the class that declares
 * those Editor fields.
 */
package com.meituan.msi.api.component.input;

import android.graphics.BlendMode;
import android.graphics.BlendModeColorFilter;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.meituan.msi.util.DeviceUtil2;
import com.meituan.msi.util.Grayscale;

import java.lang.reflect.Field;

public final class InputStyler {

    /**
     * TEXT_SELECT_HANDLE_FIELDS 定义了控制三个手柄（左、右、中）的私有字段名称。
     * 这些字段用于获取手柄的资源 ID。
     */
    public static final String[] TEXT_SELECT_HANDLE_FIELDS = new String[]{
            "mTextSelectHandleLeftRes",
            "mTextSelectHandleRightRes",
            "mTextSelectHandleRes"
    };
    /**
     * Index-matched with TEXT_SELECT_HANDLE_FIELDS. The resource read from entry i is tinted and
     * stored in the Editor field at the same index, for example index 0 pairs the left-handle
     * resource with mSelectHandleLeft.
     */
    public static final String[] SELECT_HANDLE_FIELDS = new String[]{
            "mSelectHandleLeft",
            "mSelectHandleRight",
            "mSelectHandleCenter"
    };
    @NonNull
    public final Input input;

    public InputStyler(@NonNull Input input) {
        this.input = input;
    }

    /**
     * Walks up from the object's runtime class to android.widget.Editor, because getDeclaredField
     * only sees fields declared on that exact class. A null editor, or one without Editor in its
     * chain, yields Object.class; the field lookup then throws NoSuchFieldException, which the
     * callers catch.
     */
    public static Class findEditorClass(@Nullable Object editor) {
        Class editorClass;
        if (editor == null) {
            editorClass = null;
        } else {
            editorClass = editor.getClass();
        }
        while (editorClass != null && !"android.widget.Editor".equals(editorClass.getName())) {
            editorClass = editorClass.getSuperclass();
        }
        if (editorClass == null) {
            editorClass = Object.class;
        }
        return editorClass;
    }

    /**
     * 设置光标颜色
     *
     * @param value Integer color, 设置光标颜色
     */
    public final void setCursorColor(@Nullable Integer value) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            Drawable dr = input.getTextCursorDrawable();
            if (dr != null) {
                // mutate gives this view its own drawable state, so the colour filter does not
                // spread to other views sharing the same cursor resource.
                Drawable cursor = dr.mutate();
                cursor.setColorFilter(new BlendModeColorFilter(value, BlendMode.SRC_IN));
                cursor.setTint(value);
                // The drawable is set back so the view uses the tinted copy.
                input.setTextCursorDrawable(cursor);
            }
            return;
        }
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.P) {
            return;
        }
        try {
            Field drawableFieldName = TextView.class.getDeclaredField("mCursorDrawableRes");
            drawableFieldName.setAccessible(true);
            // An id of 0 means the view has no cursor resource, so there is nothing to tint.
            int drawableId = drawableFieldName.getInt(input);
            if (drawableId == 0) {
                return;
            }

            Drawable cursor = ContextCompat.getDrawable(input.getContext(), drawableId);
            if (cursor == null) {
                return;
            }
            // The Editor field takes an array of drawables, and both slots get the same tinted
            // instance.
            Drawable[] drawables = new Drawable[2];
            Drawable mDrawable = cursor.mutate();
            drawables[0] = mDrawable;
            drawables[1] = mDrawable;
            mDrawable.setColorFilter(value, PorterDuff.Mode.SRC_IN);
            mDrawable.setTint(value);

            Field editor = TextView.class.getDeclaredField("mEditor");
            editor.setAccessible(true);
            Object editObj = editor.get(input);
            Field cursorDrawable = findEditorClass(editObj).getDeclaredField("mCursorDrawable");
            cursorDrawable.setAccessible(true);
            // Any missing field or failed access on the way here ends up in the empty catches,
            // leaving the cursor as it was.
            cursorDrawable.set(editObj, drawables);
        } catch (NoSuchFieldException ignored) {

        } catch (IllegalAccessException ignored) {

        }
    }

    public final void setHighlightColor(@Nullable Integer value) {
        input.setHighlightColor(value);
    }

    /**
     * 设置选择手柄颜色
     *
     * @param value Integer color, 设置手柄颜色
     */
    public final void setSelectHandleColor(@Nullable Integer value) {
        // On Xiaomi devices with this gray switch enabled, the handles keep their default colours.
        if (DeviceUtil2.isXiaomi() && Grayscale.isAllowed("1222400_85248369_setSelectionHandleColor")) {
            return;
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // Each handle is mutated so that tinting it does not affect other views that share the
            // drawable. The three copies share one filter instance and are then set back on the
            // view.
            Drawable selectHandle = input.getTextSelectHandle().mutate();
            Drawable selectHandleLeft = input.getTextSelectHandleLeft().mutate();
            Drawable selectHandleRight = input.getTextSelectHandleRight().mutate();

            final BlendModeColorFilter filter = new BlendModeColorFilter(value, BlendMode.SRC_IN);
            selectHandle.setColorFilter(filter);
            selectHandleLeft.setColorFilter(filter);
            selectHandleRight.setColorFilter(filter);
            selectHandle.setTint(value);
            selectHandleLeft.setTint(value);
            selectHandleRight.setTint(value);
            input.setTextSelectHandle(selectHandle);
            input.setTextSelectHandleLeft(selectHandleLeft);
            input.setTextSelectHandleRight(selectHandleRight);
            return;
        }

        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.P) {
            return;
        }

        // 1. 获取三个手柄的图片资源 ID
        // 2. 设置 Drawable 颜色并赋值回新的 Drawable 对象
        // 3. 将最终的值反射设置到对应的 Editor 中
        for (int i = 0; i < 3; i++) {
            try {
                // 无论 Editor 层的 Drawable 是使用的哪个资源 id，都可以通用
                // 设置滑块颜色
                Field drawableFieldName = TextView.class.getDeclaredField(TEXT_SELECT_HANDLE_FIELDS[i]);
                // private 成员都必须打开开关后才可以获取
                drawableFieldName.setAccessible(true);
                int drawableId = drawableFieldName.getInt(input);

                // 无手势滑块则什么都不做
                if (drawableId == 0) {
                    // This return ends the whole method, not just this pass: if the left handle's
                    // id is 0, the right and centre handles are never tinted.
                    return;
                }
                // Below P the handle gets only a colour filter, with no setTint call as on Q and
                // later.
                Drawable drawable = ContextCompat.getDrawable(input.getContext(), drawableId).mutate();
                drawable.setColorFilter(value, PorterDuff.Mode.SRC_IN);

                // 反射获取到 Editor 层
                Field mEditor = TextView.class.getDeclaredField("mEditor");
                mEditor.setAccessible(true);
                Object editObj = mEditor.get(input);

                // 反射设置 Drawable
                Field drawableField = findEditorClass(editObj).getDeclaredField(SELECT_HANDLE_FIELDS[i]);
                drawableField.setAccessible(true);
                drawableField.set(editObj, drawable);

            } catch (NoSuchFieldException | IllegalAccessException ignored) {

            }

        }
    }
}
