package com.meituan.snare;

/**
 * Builds log text, keeping lines only while fewer than 200 have been counted.
 */
public final class LimitedLogBuilder {

    public int lineCount = 0;
    public final StringBuilder buffer = new StringBuilder();

    public void appendNewline() {
        // Does not count as a line. Newlines stop once the line count reaches 200.
        if (lineCount < 200) {
            buffer.append("\n");
        }
    }

    public void appendLine(String line) {
        lineCount++;
        if (lineCount < 200) {
            buffer.append(line);
        }
    }

    public int length() {
        return buffer.length();
    }

    @Override
    public String toString() {
        // Once 200 lines have been counted, a fold notice is appended after the kept text.
        return lineCount < 200 ? buffer.toString() : buffer.toString() + "\n..... (has " + (lineCount - 199) + " lines fold) ....";
    }
}
