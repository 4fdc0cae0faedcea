package com.sankuai.meituan.retrofit2;

import java.io.IOException;
import java.io.OutputStream;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/**
 * A form (application/x-www-form-urlencoded) request body: its fields stay readable by name and
 * value, and are encoded when written.
 */
public final class FormBody extends RequestBody2 {
    final List<String> names;
    final List<String> values;

    public FormBody(List<String> names, List<String> values) {
        this.names = new ArrayList<>(names);
        this.values = new ArrayList<>(values);
    }

    /** Collects fields in order; build makes the body. */
    public static final class Builder {
        private final List<String> names = new ArrayList<>();
        private final List<String> values = new ArrayList<>();

        public Builder add(String name, String value) {
            names.add(name);
            values.add(value);
            return this;
        }

        public FormBody build() {
            return new FormBody(names, values);
        }
    }

    public int size() {
        return names.size();
    }

    public String name(int index) {
        return names.get(index);
    }

    public String value(int index) {
        return values.get(index);
    }

    @Override
    public String contentType() {
        return "application/x-www-form-urlencoded";
    }

    @Override
    public long contentLength() {
        return encoded().length;
    }

    @Override
    public void writeTo(OutputStream out) throws IOException {
        out.write(encoded());
    }

    private byte[] encoded() {
        StringBuilder form = new StringBuilder();
        try {
            for (int i = 0; i < names.size(); i++) {
                if (i > 0) {
                    form.append('&');
                }
                form.append(URLEncoder.encode(names.get(i), "UTF-8")).append('=').append(URLEncoder.encode(values.get(i), "UTF-8"));
            }
            return form.toString().getBytes("UTF-8");
        } catch (java.io.UnsupportedEncodingException e) {
            throw new AssertionError(e);
        }
    }
}
