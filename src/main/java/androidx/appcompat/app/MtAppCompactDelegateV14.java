/*
 * Extends the AppCompat delegate so that view inflation builds an MtToolbar wherever a layout
 * names the AppCompat Toolbar, and leaves every other tag to the parent delegate.
 */
package androidx.appcompat.app;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.Window;

import com.sankuai.android.spawn.widget.MtToolbar;

/**
 * Inflates MtToolbar in place of the AppCompat Toolbar.
 */
public class MtAppCompactDelegateV14 extends AppCompatDelegateImplV14 {


    public MtAppCompactDelegateV14(Context context, Window window, AppCompatCallback callback) {
        super(context, window, callback);
    }

    @Override
    public View callActivityOnCreateView(
            View parent,
            String name,
            Context defaultContext,
            AttributeSet attrs) {
        // Matching is by the exact fully qualified tag name. A layout that uses a subclass or
        // another Toolbar class falls through to super and gets no MtToolbar.
        if ("androidx.appcompat.widget.Toolbar".equals(name)) {
            return new MtToolbar(defaultContext, attrs);

        } else {
            return super.callActivityOnCreateView(parent, name, defaultContext, attrs);
        }
    }
}
