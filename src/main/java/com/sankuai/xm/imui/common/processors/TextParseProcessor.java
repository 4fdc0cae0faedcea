package com.sankuai.xm.imui.common.processors;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.util.Patterns;

import com.sankuai.xm.imui.common.view.LinkTextView;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Parses message text: web addresses and links of the given schemes become links, the text takes
 * the given size in pixels (0: unchanged), then each added processor runs in turn.
 */
public class TextParseProcessor extends TextProcessor {
    public Set<String> linkSchemas = new HashSet<>();
    public int textSize;
    public final List<TextProcessor> processors = new ArrayList<>();

    public void setLinkSchemas(Set<String> linkSchemas) {
        this.linkSchemas = linkSchemas != null ? linkSchemas : new HashSet<>();
    }

    public void setTextSize(int textSize) {
        this.textSize = textSize;
    }

    public void addProcessor(TextProcessor processor) {
        processors.add(processor);
    }

    public CharSequence process(CharSequence text) {
        SpannableStringBuilder builder = new SpannableStringBuilder(text == null ? "" : text);
        apply(builder);
        for (TextProcessor processor : processors) {
            processor.apply(builder);
        }
        return builder;
    }

    @Override
    public void apply(SpannableStringBuilder builder) {
        if (textSize > 0) {
            builder.setSpan(new AbsoluteSizeSpan(textSize), 0, builder.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        }
        markLinks(builder, Patterns.WEB_URL);
        for (String schema : linkSchemas) {
            markLinks(builder, Pattern.compile(Pattern.quote(schema) + "://\\S+"));
        }
    }

    public void markLinks(SpannableStringBuilder builder, Pattern pattern) {
        Matcher matcher = pattern.matcher(builder);
        while (matcher.find()) {
            if (builder.getSpans(matcher.start(), matcher.end(), LinkTextView.LinkSpan.class).length == 0) {
                builder.setSpan(new LinkTextView.LinkSpan(matcher.group(), linkColor, hasUnderline), matcher.start(),
                        matcher.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
    }
}
