/*
 * Runnable that serializes a flat JSON object into a resources XML document with one string
 * element per key, then saves it through DefenderI18nTool.writeToFile. syncI18nXml starts it on
 * its own thread; any exception while building is logged and no file is written.
 */
package com.sankuai.sailor.infra.commons.metrics.utils;

import android.content.Context;
import android.util.Xml;

import com.dianping.codelog.Utils.SailorUtils;

import java.io.StringWriter;
import java.util.Iterator;

import org.json.JSONObject;
import org.xmlpull.v1.XmlSerializer;

public final class I18nXmlWriter implements Runnable {
    public final JSONObject json;
    public final Context context;

    public I18nXmlWriter(Context context, JSONObject json) {
        this.json = json;
        this.context = context;
    }

    @Override
    public void run() {
        JSONObject json = this.json;
        Context context = this.context;
        try {
            XmlSerializer serializer = Xml.newSerializer();
            StringWriter writer = new StringWriter();
            serializer.setOutput(writer);
            serializer.startDocument("UTF-8", true);

            serializer.startTag(null, "resources");

            // Keys come out in JSONObject's iteration order; getString coerces non-string values
            // to text.
            Iterator<String> keys = json.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                String value = json.getString(key);
                // Only this key has its brace placeholder swapped for the regional address.
                // Example: "Call {p}" with region HK becomes "Call " followed by the HK address.
                if (key.equals("safe_mode_customer_service_phone_number")) {
                    value = DefenderI18nTool.applyRegionEmail(value);
                }
                serializer.startTag(null, "string");
                serializer.attribute(null, "name", key);
                // text() escapes characters such as & and <, so values need no manual escaping.
                serializer.text(value);
                serializer.endTag(null, "string");
            }

            serializer.endTag(null, "resources");
            serializer.endDocument();

            String xmlContent = writer.toString();
            String fileName = "launch_defender_i18n" + ".xml";
            DefenderI18nTool.writeToFile(context, fileName, xmlContent);
            SailorUtils.logWarnWithTagCopy(DefenderI18nTool.TAG,
                    "strings.xml parse success，fileName：" + fileName);
        } catch (Exception e) {
            SailorUtils.logWarnWithTagCopy(DefenderI18nTool.TAG,
                    "strings.xml parse failed：" + e.getMessage());
        }
    }
}
