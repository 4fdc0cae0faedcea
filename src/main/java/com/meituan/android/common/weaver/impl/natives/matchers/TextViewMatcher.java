/*
 * Decides whether a TextView counts as showing text. Without the helper flags it needs only an
 * eyeable view with non-empty text. When the PagePathHelper turns on both correctFfp and
 * detectEmptyText, the stricter match also rejects the "_invalidView" tag, text of one trimmed
 * character or less, fixed debug labels and texts flagged by RemoteConfig.
 */
package com.meituan.android.common.weaver.impl.natives.matchers;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.meituan.android.common.weaver.impl.RemoteConfig;
import com.meituan.android.common.weaver.impl.natives.PagePathHelper;
import com.meituan.android.common.weaver.impl.utils.FFPDebugger;
import com.meituan.android.common.weaver.impl.utils.Logger;
import com.meituan.android.common.weaver.interfaces.ffp.FFPUtil;

import java.util.HashSet;
import java.util.Set;

public class TextViewMatcher extends AbstractViewMatcher {

    /**
     * Exact labels checked against the text's toString(); a label inside longer text does not
     * match.
     */
    private static final Set<CharSequence> debugViewTexts = new HashSet<CharSequence>();

    static {
        // debug 文案
        debugViewTexts.add("MRN");
        debugViewTexts.add("CSR");
        debugViewTexts.add("SSR");
        debugViewTexts.add("新容器");
        debugViewTexts.add("网络实验室");
    }

    public TextViewMatcher() {
    }

    @Override
    public String getViewType() {
        return "T";
    }

    @Override
    public boolean match(View view, @Nullable PagePathHelper eyeableHelper) {
        if (!(view instanceof TextView)) {
            return false;
        }
        TextView currentView = (TextView) view;
        // A null helper, or either flag not equal to 1, falls back to matchOld.
        if (eyeableHelper != null && 1 == eyeableHelper.correctFfp() && 1 == eyeableHelper.detectEmptyText()) {
            return match(currentView);
        }
        return matchOld(currentView);
    }

    private boolean matchOld(TextView currentView) {
        if (!FFPUtil.eyeable(currentView)) {
            return false;
        }
        if (TextUtils.isEmpty(currentView.getText())) {
            return false;
        }
        return true;
    }
    
    private boolean match(TextView currentView) {
        if (!FFPUtil.eyeable(currentView)) {
            return false;
        }
        if ("_invalidView".equals(currentView.getTag())) {
            return false;
        }
        CharSequence text = currentView.getText();
        if (FFPDebugger.isDebug()) {
            Logger.getLogger().d("match text:", text);
        }
        if (TextUtils.isEmpty(text)) {
            return false;
        }
        // Text trimmed to a single character is rejected; for example, " a " has a trimmed length
        // of 1.
        if (TextUtils.getTrimmedLength(text) <= 1) {
            return false;
        }
        if (debugViewTexts.contains(text.toString())) {
            return false;
        }
        if (RemoteConfig.sConfig.ignoreText(text.toString())) {
            return false;
        }
        return true;
    }
}
