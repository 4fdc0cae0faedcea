package com.sankuai.xm.imui.common.processors;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;

import com.sankuai.sailor.oversea.im.StringResourceIds;
import com.sankuai.xm.imui.common.view.LinkTextView;

/**
 * Folds a long text: it keeps the first FOLD_LENGTH characters and ends them with "..." and the
 * unfold link (url FOLD_URL), which a click on the text turns back into the whole text.
 */
public class FoldProcessor extends TextProcessor {
    public static final int FOLD_LENGTH = 200;
    public static final String FOLD_URL = "xmfold://unfold";

    public final Context context;

    public FoldProcessor(Context context, int linkColor, boolean hasUnderline) {
        this.context = context;
        setLinkColor(linkColor);
        setHasUnderline(hasUnderline);
    }

    /** Whether the clicked url of the text is its unfold link. */
    public static boolean isFoldLink(CharSequence text, String url) {
        return FOLD_URL.equals(url) && text != null;
    }

    @Override
    public void apply(SpannableStringBuilder builder) {
        if (builder.length() <= FOLD_LENGTH) {
            return;
        }
        builder.delete(FOLD_LENGTH, builder.length());
        builder.append("...");
        String label = context.getString(StringResourceIds.xm_sdk_msg_fold_text);
        int start = builder.length();
        builder.append(label);
        builder.setSpan(new LinkTextView.LinkSpan(FOLD_URL, linkColor, hasUnderline), start, builder.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }
}
