package com.sankuai.titans.widget.i18n;

import java.util.Map;

/**
 * The app's texts for the web container's own widgets, by key, with a fallback text.
 */
public interface IGetWidgetString {

    String getText(String key, String fallback);

    String getText(String key, Map<String, ?> params, String fallback);

    String getText(String key, Map<String, ?> params, Number pluralCount, String fallback);
}
