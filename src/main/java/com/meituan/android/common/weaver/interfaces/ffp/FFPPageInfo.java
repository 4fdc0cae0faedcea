/*
 * Builds a read-only summary of one first-frame measurement from its tag map and a duration. The
 * start time comes from the START_TIME tag, and the end time is the start plus the duration. The
 * page name is read from different tags depending on the tech-stack tag. The constructor sets
 * every field once, and the getters only read them.
 */
package com.meituan.android.common.weaver.interfaces.ffp;

import androidx.annotation.NonNull;

import java.util.Collections;
import java.util.Map;

public class FFPPageInfo {

    private long startTimeMills;
    private long endTimeMills;
    private String pageName;
    private String pageType;
    private Map<String, Object> tags;

    public FFPPageInfo(Map<String, Object> tags, long durationMills) {
        // Null or empty tags leave every field at its default: both times are 0, the names are
        // null, and getTags returns null rather than an empty map.
        if (tags == null || tags.isEmpty()) {
            return;
        }
        // 开始时间: ffp开始的时间戳
        Object start = tags.get(Constants.START_TIME);
        // Only a boxed Long counts; for example, an Integer value is ignored and the start stays
        // 0.
        if (start instanceof Long) {
            startTimeMills = (long) start;
        }
        // Runs even when no start was found, so with no START_TIME and a duration of 300 the end
        // time is 300.
        this.endTimeMills = startTimeMills + durationMills;
        Object techStack = tags.get(Constants.TECH_STACK_KEY);
        if (techStack instanceof String) {
            pageType = (String) techStack;
            // An unknown stack value still sets pageType but leaves pageName null.
            switch (pageType) {
                case Constants.TECH_STACK_MRN: //mrn
                case Constants.TECH_STACK_KNB: {//web
                    Object page = tags.get("pagePath");
                    if (page instanceof String) {
                        pageName = (String) page;
                    }
                    break;
                }
                case Constants.TECH_STACK_NATIVE: { //native
                    Object node = tags.get("nPage");
                    if (node instanceof String) {
                        pageName = (String) node;
                    }
                    break;
                }
                case Constants.TECH_STACK_MMP: { //mmp
                    Object appid = tags.get("mmp_appid");
                    Object path = tags.get("pagePath");
                    // Both parts must be strings; for example, appid "a1" and path "pages/home"
                    // give "a1/pages/home". If either part is missing, the name stays null.
                    if (appid instanceof String && path instanceof String) {
                        pageName = appid + "/" + path;
                    }
                    break;
                }
                case Constants.TECH_STACK_MSC: { //msc
                    Object appid = tags.get("mscAppId");
                    Object path = tags.get("pagePath");
                    if (appid instanceof String && path instanceof String) {
                        pageName = appid + "/" + path;
                    }
                    break;
                }
                default:
                    break;
            }
        }
        // Wraps the caller's map without copying it, so later changes to that map show through
        // getTags.
        this.tags = Collections.unmodifiableMap(tags);
    }

    /**
     * @return ffp开始的时间戳
     */
    public long getStartTimeMills() {
        return startTimeMills;
    }

    /**
     * @return ffp结束的时间戳
     */
    public long getEndTimeMills() {
        return endTimeMills;
    }

    /**
     * 技术栈细分的页面名称
     *
     * @return native 为 nPage, mrn/knb 为 pagePath, mmp/msc 为 [appid]/[pagePath]
     */
    public String getPageName() {
        return pageName;
    }

    /**
     * @return native/mrn/knb/mmp/msc 中的一种
     */
    public String getPageType() {
        return pageType;
    }

    public Map<String, Object> getTags() {
        return tags;
    }

    @NonNull
    @Override
    public String toString() {
        return "{pageName:" +
            pageName +
            ", pageType:" +
            pageType +
            ", startTime:" +
            startTimeMills +
            ", endTime:" +
            endTimeMills +
            '}';
    }
}
