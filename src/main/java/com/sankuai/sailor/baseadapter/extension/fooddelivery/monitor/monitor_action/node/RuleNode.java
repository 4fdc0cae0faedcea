/*
 * Rule definition with only getters and the implicit constructor, so its fields leave the defaults
 * only when set reflectively. @Keep preserves the field names, such as rule_id and lx_links, that
 * any name-based binding relies on. Its values line up with HeadRuleNode's constructor arguments,
 * except that the interval here is a long.
 */
package com.sankuai.sailor.baseadapter.extension.fooddelivery.monitor.monitor_action.node;

import androidx.annotation.Keep;

import java.util.List;
import java.util.Map;

@Keep
public class RuleNode {
    private String rule_id;
    private long innerInterval;
    private Map<String, List<Object>> validate;
    private Map<String, List<Object>> ignoreValidate;
    /**
     * Nested list: each inner list is an ordered group of LxLinksBean type/value pairs. The getter
     * returns null if nothing was set.
     */
    private List<List<LxLinksBean>> lx_links;
    private List<String> lab_data_extraction;
    private String rule_type;

    public Map<String, List<Object>> getIgnoreValidate() {
        return ignoreValidate;
    }

    /**
     * A long, so passing it where HeadRuleNode expects a double widens it exactly for ordinary
     * values.
     */
    public long getInnerInterval() {
        return innerInterval;
    }

    public List<String> getLabDataExtraction() {
        return lab_data_extraction;
    }

    public List<List<LxLinksBean>> getLxLinks() {
        return lx_links;
    }

    public String getRuleId() {
        return rule_id;
    }

    public String getRuleType() {
        return rule_type;
    }

    public Map<String, List<Object>> getValidate() {
        return validate;
    }

    /**
     * Static, so it can be created without an outer RuleNode. Unlike RuleNode it has setters, so
     * its pairs can be built or edited in code.
     */
    @Keep
    public static class LxLinksBean {
        private String type;
        private String value;

        public String getType() {
            return type;
        }

        public String getValue() {
            return value;
        }

        public void setType(String type) {
            this.type = type;
        }

        public void setValue(String value) {
            this.value = value;
        }
    }
}
