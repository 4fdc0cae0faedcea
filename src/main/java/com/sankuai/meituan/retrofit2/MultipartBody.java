package com.sankuai.meituan.retrofit2;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

/**
 * A multipart request body (a @Multipart method's @Part arguments, or built by hand): each part
 * keeps its headers and body, and they are written between boundary lines.
 */
public final class MultipartBody extends RequestBody2 {
    public static final String MIXED = "multipart/mixed";
    public static final String FORM = "multipart/form-data";
    private static final byte[] CRLF = {'\r', '\n'};

    final String type;
    final String boundary;
    final List<Part> parts;

    MultipartBody(String type, String boundary, List<Part> parts) {
        this.type = type;
        this.boundary = boundary;
        this.parts = Collections.unmodifiableList(new ArrayList<>(parts));
    }

    public List<Part> parts() {
        return parts;
    }

    @Override
    public String contentType() {
        return type + "; boundary=" + boundary;
    }

    @Override
    public void writeTo(OutputStream out) throws IOException {
        for (Part part : parts) {
            write(out, "--" + boundary);
            out.write(CRLF);
            if (part.headers != null) {
                for (Header2 header : part.headers.toList()) {
                    write(out, header.getName() + ": " + header.getValue());
                    out.write(CRLF);
                }
            }
            if (part.body.contentType() != null) {
                write(out, "Content-Type: " + part.body.contentType());
                out.write(CRLF);
            }
            if (part.body.contentLength() != -1) {
                write(out, "Content-Length: " + part.body.contentLength());
                out.write(CRLF);
            }
            out.write(CRLF);
            part.body.writeTo(out);
            out.write(CRLF);
        }
        write(out, "--" + boundary + "--");
        out.write(CRLF);
    }

    private static void write(OutputStream out, String text) throws IOException {
        out.write(text.getBytes(StandardCharsets.UTF_8));
    }

    /** One part: its own headers (Content-Disposition for a form field) and its body. */
    public static final class Part {
        final Headers2 headers;
        final RequestBody2 body;

        Part(Headers2 headers, RequestBody2 body) {
            this.headers = headers;
            this.body = body;
        }

        public static Part create(Headers2 headers, RequestBody2 body) {
            if (body == null) {
                throw new NullPointerException("body == null");
            }
            return new Part(headers, body);
        }

        /** A form field; with a file name it is a file upload. */
        public static Part createFormData(String name, String filename, RequestBody2 body) {
            if (name == null) {
                throw new NullPointerException("name == null");
            }
            String disposition = "form-data; name=\"" + name + "\"" + (filename == null ? "" : "; filename=\"" + filename + "\"");
            Headers2.HeadersBuilder headers = new Headers2.HeadersBuilder();
            headers.add("Content-Disposition", disposition);
            return create(headers.build(), body);
        }

        public Headers2 headers() {
            return headers;
        }

        public RequestBody2 body() {
            return body;
        }
    }

    public static final class Builder {
        private final String boundary = UUID.randomUUID().toString();
        private String type = MIXED;
        private final List<Part> parts = new ArrayList<>();

        public Builder setType(String type) {
            if (type == null || !type.startsWith("multipart/")) {
                throw new IllegalArgumentException("multipart != " + type);
            }
            this.type = type;
            return this;
        }

        public Builder addPart(Part part) {
            parts.add(part);
            return this;
        }

        public MultipartBody build() {
            if (parts.isEmpty()) {
                throw new IllegalStateException("Multipart body must have at least one part.");
            }
            return new MultipartBody(type, boundary, parts);
        }
    }
}
