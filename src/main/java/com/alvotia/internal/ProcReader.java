package com.alvotia.internal;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.Arrays;
import java.util.List;
import java.util.Scanner;

import kotlin.io.b;

public final class ProcReader {

    // Returns the trimmed value of the first "name: value" line whose name matches, or null.
    public static String readFieldValue() {
        Scanner scanner;
        try {
            scanner = new Scanner(new File((String) ConfigKeys3.statusFilePath.getValue()));
        } catch (Throwable th) {
            return null;
        }
        String value = null;
        try {
            while (scanner.hasNextLine()) {
                List parts = kotlin.text.u.H(scanner.nextLine(), new String[]{": "}, 0, 6);
                if (parts.size() > 1 && kotlin.text.u.r((CharSequence) parts.get(0), (String) ConfigKeys3.fieldName.getValue())) {
                    value = kotlin.text.StringsKt.trim((CharSequence) (String) parts.get(1)).toString();
                    break;
                }
            }
        } catch (Throwable th) {
            try {
                b.a(scanner, th);
            } catch (Throwable th2) {
            }
            return null;
        }
        try {
            b.a(scanner, null);
        } catch (Throwable th3) {
            return null;
        }
        return value;
    }

    public static BufferedReader openPidFile() {
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new FileReader(String.format((String) ConfigKeys3.pidFilePath.getValue(),
                    Arrays.copyOf(new Object[]{Integer.valueOf(android.os.Process.myPid())}, 1))));
        } catch (Throwable e) {
        }
        return reader;
    }
}
