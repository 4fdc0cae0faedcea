/*
 * Extends the API 23 AppCompat delegate so that inflating the AppCompat Toolbar tag yields an
 * MtToolbar, and every other tag goes to the parent delegate, the same way as the V14 variant.
 */
package androidx.appcompat.app;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.Window;

import androidx.annotation.RequiresApi;

import com.sankuai.android.spawn.widget.MtToolbar;

/**
 * Inflates MtToolbar in place of the AppCompat Toolbar.
 */
public class MtAppCompactDelegateV23 extends AppCompatDelegateImplV23 {


    /**
     * Annotated for API 23 (Marshmallow) and later, so lint flags any construction reachable on
     * older versions.
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    public MtAppCompactDelegateV23(Context context, Window window, AppCompatCallback callback) {
        super(context, window, callback);
    }

    @Override
    public View callActivityOnCreateView(
            View parent,
            String name,
            Context defaultContext,
            AttributeSet attrs) {
        // Only this exact fully qualified name is replaced; any other tag, including subclasses,
        // is inflated by super.
        if ("androidx.appcompat.widget.Toolbar".equals(name)) {
            return new MtToolbar(defaultContext, attrs);

        } else {
            return super.callActivityOnCreateView(parent, name, defaultContext, attrs);
        }
    }
}
