/*
 * Decodes a Retrofit response body into the target type. The charset comes from the body's content
 * type, and UTF-8 is used when none is given. The body is parsed once into a JSON tree. A JSON
 * object that carries both code and msg is treated as a status wrapper and decoded only when its
 * code means success. Anything else goes straight to the adapter.
 */
package com.meituan.uploadfile.s3;

import android.text.TextUtils;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.TypeAdapter;
import com.meituan.sankuai.navisdk.shadow.proxy.retrofit2.ConverterProxy;
import com.sankuai.meituan.retrofit2.ResponseBody2;

import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class GsonResponseBodyConverter<T> implements ConverterProxy {

    public final TypeAdapter<T> adapter;
    public final JsonParser parser = new JsonParser();

    public GsonResponseBodyConverter(TypeAdapter adapter) {
        this.adapter = adapter;
    }


    @Override
    public final Object convert(Object value) throws IOException {
        ResponseBody2 body = (ResponseBody2) value;

        InputStreamReader reader = null;
        Object result = null;
        boolean useWrapper = false;
        try {
            reader = new InputStreamReader(body.byteStream(), parseCharset(body.contentType()));
            JsonElement element = this.parser.parse(reader);
            if (element.isJsonObject()) {
                JsonObject obj = element.getAsJsonObject();
                // Both keys must be present: an object with only code, or only msg, skips the
                // status check and is decoded directly.
                if (obj.has("code") && obj.has("msg")) {
                    useWrapper = true;
                }
            }
            // a {code, msg} response is only decoded for the success codes 200 and 31
            if (useWrapper) {
                JsonObject obj = element.getAsJsonObject();
                // A non-numeric code throws. Any other code throws an IOException carrying msg.
                int code = obj.get("code").getAsInt();
                if (code == 200 || code == 31) {
                    // The whole tree, wrapper fields included, goes to the adapter, so the target
                    // type must model code and msg itself; for example {"code":31,"msg":"ok"}
                    // decodes, while {"code":500,"msg":"denied"} throws IOException("denied").
                    result = this.adapter.fromJsonTree(element);
                } else {
                    throw new IOException(obj.get("msg").getAsString());
                }
            } else {
                result = this.adapter.fromJsonTree(element);
            }
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (RuntimeException e) {
                    throw e;
                } catch (Exception e) {
                }
            }
        }
        return result;
    }

    /**
     * Matches a type/subtype token at the start of the content type, such as application/json.
     */
    public static final Pattern TYPE_PATTERN = Pattern.compile("([a-zA-Z0-9-!#$%&\'*+.^_`{|}~]+)/([a-zA-Z0-9-!#$%&\'*+.^_`{|}~]+)");
    /**
     * Matches one ;name=value parameter, where the value may be a token or a quoted string; a bare
     * ; also matches, with a null name.
     */
    public static final Pattern PARAM_PATTERN = Pattern.compile(";\\s*(?:([a-zA-Z0-9-!#$%&\'*+.^_`{|}~]+)=(?:([a-zA-Z0-9-!#$%&\'*+.^_`{|}~]+)|\"([^\"]*)\"))?");
    public static final Charset DEFAULT_CHARSET = StandardCharsets.UTF_8;

    /**
     * Returns the charset named in the content type's charset parameter, or UTF-8 for a null or
     * empty content type, a missing type/subtype, a parameter that doesn't match, or an empty
     * charset value. For example, "text/json; charset=GBK" gives GBK, and "text/json;
     * charset=\"\"" gives UTF-8.
     */
    public static Charset parseCharset(String contentType) {
        if (contentType != null && !contentType.isEmpty()) {
            Matcher typeMatcher = TYPE_PATTERN.matcher(contentType);
            if (!typeMatcher.lookingAt()) {
                return DEFAULT_CHARSET;
            } else {
                typeMatcher.group(1);
                typeMatcher.group(2);
                Matcher parameterMatcher = PARAM_PATTERN.matcher(contentType);

                String charset1 = null;
                // Each match starts with ; so the region always advances by at least one
                // character, and the loop ends at the end of the string.
                for (int end = typeMatcher.end(); end < contentType.length(); end = parameterMatcher.end()) {
                    parameterMatcher.region(end, contentType.length());
                    if (!parameterMatcher.lookingAt()) {
                        return DEFAULT_CHARSET;
                    }

                    String paramName = parameterMatcher.group(1);
                    if (paramName != null && paramName.equalsIgnoreCase("charset")) {
                        String charset = parameterMatcher.group(2) != null ? parameterMatcher.group(2) : parameterMatcher.group(3);
                        // Repeating the same charset in a different case is allowed; two different
                        // names throw IllegalArgumentException.
                        if (charset1 != null && !charset.equalsIgnoreCase(charset1)) {
                            throw new IllegalArgumentException("Multiple different charsets: " + contentType);
                        }

                        charset1 = charset;
                    }
                }

                // Charset.forName throws for a name the platform does not know.
                return TextUtils.isEmpty(charset1) ? DEFAULT_CHARSET : Charset.forName(charset1);
            }
        } else {
            return DEFAULT_CHARSET;
        }
    }

}
