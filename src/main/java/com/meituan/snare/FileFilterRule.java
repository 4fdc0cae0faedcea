package com.meituan.snare;

import java.io.File;
import java.io.FileInputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * One kind of crash file, picked out by a path pattern. Applied to a file it reads the crash: a
 * tombstone is a header line, the stack trace, a "--- ---" separator, then lines in key/value
 * pairs ("Thread name", "Crash UUID", ...).
 */
public class FileFilterRule {

    public static final String TOMBSTONE_HEADER = "****************Tombstone****************";
    public static final String SEPARATOR = "--- ---";

    public final String pattern;
    public File file;
    public String content;
    public String stackTrace = "";
    public final Map<String, String> fields = new HashMap<>();

    public FileFilterRule(String pattern) {
        this.pattern = pattern;
    }

    /**
     * An unreadable file leaves the rule empty.
     */
    public void apply(File file) {
        this.file = file;
        try (FileInputStream in = new FileInputStream(file)) {
            byte[] bytes = new byte[(int) file.length()];
            int read = 0;
            int n;
            while (read < bytes.length && (n = in.read(bytes, read, bytes.length - read)) > 0) {
                read += n;
            }
            content = new String(bytes, 0, read, "UTF-8");
        } catch (Exception e) {
            return;
        }
        String[] lines = content.split("\n", -1);
        int i = lines.length > 0 && TOMBSTONE_HEADER.equals(lines[0]) ? 1 : 0;
        StringBuilder stack = new StringBuilder();
        for (; i < lines.length && !lines[i].startsWith(SEPARATOR); i++) {
            stack.append(lines[i]).append('\n');
        }
        stackTrace = stack.toString();
        for (i++; i + 1 < lines.length; i += 2) {
            fields.put(lines[i], lines[i + 1]);
        }
    }

    public String getField(String key) {
        return fields.get(key);
    }

    public String getStackTrace() {
        return stackTrace;
    }

    /**
     * The whole crash file, as the crash reporter hands it to its filter.
     */
    public String getContent() {
        return content;
    }
}
