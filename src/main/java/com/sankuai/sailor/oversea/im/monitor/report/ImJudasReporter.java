/*
 * Sends analytics events for the IM screens. Each method derives a page key from the given page
 * object through AppUtil.generatePageInfoKey and builds a view or click event from
 * JudasManualManager under the same fixed page id "c_sailor_d_59os630r". reportFourthClick is the
 * exception: it commits a page builder made with that id. Text and button events attach a
 * parameter map, while the first, second and third click methods send with no parameters. The
 * class holds no state, so its methods can be called in any order.
 */
package com.sankuai.sailor.oversea.im.monitor.report;

import com.alibaba.android.bindingx.core.internal.b;
import com.meituan.android.common.statistics.utils.AppUtil;
import com.sankuai.sailor.baseadapter.commons.judas.JudasManualManager;

import java.util.HashMap;

public final class ImJudasReporter {

    /**
     * Records a view of a text item. The map carries the text under "common_text" and a fixed
     * "type" of 1, and this view event's id ends in _mv.
     */
    public final void reportTextView(Object page, String text) {
        HashMap params = b.mapOf("common_text", text);
        params.put("type", 1);
        JudasManualManager.EventBuilder createModelViewEvent = JudasManualManager.createModelViewEvent("b_sailor_d_yqvymcdm_mv", "c_sailor_d_59os630r", AppUtil.generatePageInfoKey(page));
        createModelViewEvent.sendWithParams(params);
        createModelViewEvent.send();
    }

    /**
     * Takes the same parameters as reportTextView but builds a click event, whose id differs only
     * in the _mc suffix.
     */
    public final void reportTextClick(Object page, String text) {
        HashMap params = b.mapOf("common_text", text);
        params.put("type", 1);
        JudasManualManager.EventBuilder createClickEvent = JudasManualManager.createClickEvent("b_sailor_d_yqvymcdm_mc", "c_sailor_d_59os630r", AppUtil.generatePageInfoKey(page));
        createClickEvent.sendWithParams(params);
        createClickEvent.send();
    }

    public final void reportFirstClick(Object page) {
        JudasManualManager.createClickEvent("b_sailor_d_ibpd19wq_mc", "c_sailor_d_59os630r", AppUtil.generatePageInfoKey(page)).send();
    }

    public final void reportSecondClick(Object page) {
        JudasManualManager.createClickEvent("b_sailor_d_glcfrqwi_mc", "c_sailor_d_59os630r", AppUtil.generatePageInfoKey(page)).send();
    }

    public final void reportThirdClick(Object page) {
        JudasManualManager.createClickEvent("b_sailor_d_kvf5rwt1_mc", "c_sailor_d_59os630r", AppUtil.generatePageInfoKey(page)).send();
    }

    /**
     * Unlike the other methods, this passes the raw page object to a page-level builder and
     * commits it, rather than sending an event with a derived page key.
     */
    public final void reportFourthClick(Object page) {
        JudasManualManager.createPageBuilder(page, "c_sailor_d_59os630r").commit();
    }

    /**
     * The button index, not a label, goes under "button_name". LocatePlugin, for example, passes 2
     * here.
     */
    public final void reportButtonClick(int buttonIndex, Object page) {
        HashMap hashMap = new HashMap();
        hashMap.put("button_name", Integer.valueOf(buttonIndex));
        JudasManualManager.EventBuilder createClickEvent = JudasManualManager.createClickEvent("b_sailor_d_c6jzaepd_mc", "c_sailor_d_59os630r", AppUtil.generatePageInfoKey(page));
        createClickEvent.sendWithParams(hashMap);
        createClickEvent.send();
    }

    /**
     * Works like reportButtonClick, sharing its id stem but with the _mv view suffix.
     */
    public final void reportButtonView(int buttonIndex, Object page) {
        HashMap hashMap = new HashMap();
        hashMap.put("button_name", Integer.valueOf(buttonIndex));
        JudasManualManager.EventBuilder createModelViewEvent = JudasManualManager.createModelViewEvent("b_sailor_d_c6jzaepd_mv", "c_sailor_d_59os630r", AppUtil.generatePageInfoKey(page));
        createModelViewEvent.sendWithParams(hashMap);
        createModelViewEvent.send();
    }
}
