package com.sankuai.sailor.infra.base.feedback.helper;

import java.util.Collections;
import java.util.List;

public final class FeedbackConstants {
    /** A ticket with no one copied. */
    public static final List<String> emptyList = Collections.emptyList();

    private FeedbackConstants() {
    }
}
