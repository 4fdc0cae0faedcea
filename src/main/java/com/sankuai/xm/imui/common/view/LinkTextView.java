package com.sankuai.xm.imui.common.view;

import android.content.Context;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * Message text whose links are clickable: a link click goes to the link listener, a long press to
 * the long-link listener (each says whether it consumed the event).
 */
public class LinkTextView extends AppCompatTextView {

    /** A link click; true when it is consumed. */
    public interface OnLinkClickListener {
        boolean onLinkClick(String url);
    }

    /** A long press on the text; true when it is consumed. */
    public interface OnLongLinkClickListener {
        boolean onLongLinkClick();
    }

    public OnLinkClickListener linkClickListener;
    public OnLongLinkClickListener longLinkClickListener;

    public LinkTextView(Context context) {
        this(context, null);
    }

    public LinkTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setMovementMethod(LinkMovementMethod.getInstance());
    }

    public void setOnLinkClickListener(OnLinkClickListener listener) {
        this.linkClickListener = listener;
    }

    public void setOnLongLinkClickListener(OnLongLinkClickListener listener) {
        this.longLinkClickListener = listener;
    }

    @Override
    public boolean performLongClick() {
        if (longLinkClickListener != null && longLinkClickListener.onLongLinkClick()) {
            return true;
        }
        return super.performLongClick();
    }

    /** A link in the text, drawn in its colour (-1: the text's own) with or without underline. */
    public static class LinkSpan extends ClickableSpan {
        public final String url;
        public final int color;
        public final boolean underline;

        public LinkSpan(String url, int color, boolean underline) {
            this.url = url;
            this.color = color;
            this.underline = underline;
        }

        @Override
        public void onClick(View widget) {
            if (widget instanceof LinkTextView && ((LinkTextView) widget).linkClickListener != null
                    && ((LinkTextView) widget).linkClickListener.onLinkClick(url)) {
                return;
            }
            new URLSpan(url).onClick(widget);
        }

        @Override
        public void updateDrawState(TextPaint paint) {
            if (color != -1) {
                paint.setColor(color);
            }
            paint.setUnderlineText(underline);
        }
    }
}
