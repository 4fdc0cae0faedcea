/*
 * Keeps a file plus a sibling ".bak" copy so that an interrupted write can be rolled back.
 * startWrite moves the current file aside as the backup and then opens a fresh stream. finishWrite
 * then drops the backup, or failWrite puts it back. openRead restores any leftover backup before
 * reading, because a leftover backup means the last write never finished.
 */
package com.meituan.android.cipstorage;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 文件由以下几部分组成
 *
 * <ul>
 *     <li>${存储文件内容}, 用于存储文件内容
 *     <li>${存储文件内容}.bak, 用于当写存储文件过程中，如果app/机器意外出现挂掉的情况，
 *          用于存储原存储文件正常的内容（可用作重新写问题内容存储文件的容灾机制）
 * </ul>
 */
public final class AtomicFile {
    public final File file;
    public final File backupFile;

    public AtomicFile(File baseFile) {
        file = baseFile;
        // For base path a/data the backup is a/data.bak.
        backupFile = new File(baseFile.getPath() + ".bak");
    }

    public final void delete() {
        file.delete();
        backupFile.delete();
    }

    public final void failWrite(FileOutputStream stream) {
        if (stream != null) {
            try {
                stream.getFD().sync();
            } catch (IOException e) {
                // Do nothing.
            }
            try {
                stream.close();
                // Discards the partial output and renames the saved backup back into place.
                file.delete();
                backupFile.renameTo(file);
            } catch (IOException e1) {
                // Do nothing.
            }
        }
    }

    public final void finishWrite(FileOutputStream stream) {
        try {
            stream.getFD().sync();
        } catch (IOException e) {
            // Do nothing.
        }
        try {
            stream.close();
            backupFile.delete();
        } catch (IOException e1) {
            // Do nothing.
        }
    }

    public final FileInputStream openRead() throws FileNotFoundException {
        // A backup still present means the previous write never reached finishWrite, so the backup
        // replaces the file.
        if (backupFile.exists()) {
            file.delete();
            backupFile.renameTo(file);
        }
        return new FileInputStream(file);
    }

    public final FileOutputStream startWrite() throws IOException {
        if (file.exists()) {
            if (!backupFile.exists()) {
                if (!file.renameTo(backupFile)) {
                    // Do nothing.
                }
            } else {
                // An existing backup already holds the last completed content, so it is kept and
                // the newer, possibly partial, file is dropped.
                file.delete();
            }
        }
        FileOutputStream stream = null;
        try {
            stream = new FileOutputStream(file);
        } catch (FileNotFoundException e) {
            // Opening fails when the parent directory is absent, so the directory is created once
            // and the open is retried.
            if (!file.getParentFile().mkdirs()) {
                throw new IOException("Couldn't create directory " + file);
            }
            try {
                stream = new FileOutputStream(file);
            } catch (FileNotFoundException e2) {
                throw new IOException("Couldn't create " + file);
            }
        }
        return stream;
    }
}
