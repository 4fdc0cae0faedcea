/*
 * Wraps a list of SLTextReplaceRule in one public field; @Keep shields it from code shrinking.
 */
package com.sankuai.sailor.infra.base.storage.bean;

import androidx.annotation.Keep;

import com.rallavik.android.i18n.client.model.SLTextReplaceRule;

import java.util.List;

@Keep
public class SLTextReplaceRuleBean {
    public List<SLTextReplaceRule> rules;
}
