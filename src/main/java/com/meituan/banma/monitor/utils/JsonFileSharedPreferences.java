/*
 * Keeps string key/value pairs in one JSON object file under the app's private shared_prefs
 * directory, and each operation reads the whole file and rewrites it. Each public operation first
 * takes this object's monitor and then an exclusive lock on a separate per-name lock file. Threads
 * of this process and other processes using the same name therefore take turns on their
 * read-modify-write. loadFromFile parses the file into a map and writeToFile serializes a map
 * back, guarded by a ".bak" copy that the next load restores if a write was cut short. Typed
 * getters and setters convert values to and from strings, and the compare-and-set methods write
 * only when a comparison against the current value holds.
 */
package com.meituan.banma.monitor.utils;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;
import java.util.HashMap;
import java.util.Map;

public class JsonFileSharedPreferences implements ISharedPreferences {
    private static final String FILE_CLOCK_DIR = "file_locks";
    private static final String SP_FILE_DIR = "shared_prefs";
    private static final String TAG = "JsonFileSharedPreferences";
    /**
     * Channel on the lock file, opened once in the constructor; if opening fails it stays null and
     * every later operation runs without a cross-process lock.
     */
    private FileChannel fileChannel;
    private File file;
    /**
     * This file exists only from the start to the end of a write, so finding it at load time means
     * the last write did not complete.
     */
    private File backupFile;

    /**
     * Nothing is read here; every operation opens the data file fresh, so changes made by other
     * instances or processes are seen on the next call.
     */
    public JsonFileSharedPreferences(Context context, String name) {
        this.file = new File(context.getDir(SP_FILE_DIR, Context.MODE_PRIVATE), name);
        this.backupFile = new File(context.getDir(SP_FILE_DIR, Context.MODE_PRIVATE), name + ".bak");
        initLockFile(context, name);
    }

    /**
     * Blocks until the exclusive lock on the whole lock file is granted. Returns null when there
     * is no channel or locking throws, and callers then go on unlocked rather than fail.
     * FileChannel.lock throws OverlappingFileLockException when this JVM already holds an
     * overlapping lock, which is why callers also hold this object's monitor.
     */
    private FileLock acquireFileLock() {
        FileLock lock = null;
        if (fileChannel != null) {
            try {
                lock = fileChannel.lock();
            } catch (Exception e) {
                LogUtils.e(TAG, "acquire file clock error:" + e.toString());
            }
        }
        return lock;
    }

    /**
     * Shared by the typed getters: returns the stored string for key, otherwise
     * String.valueOf(defValue), or null when defValue is null. A load that throws also falls back
     * to the default, so getInt("n", 3) over a failing load yields "3".
     */
    private String getValue(String key, Object defValue) {
        Map<String, String> database;
        String value = null;
        FileLock lock = acquireFileLock();
        try {
            database = loadFromFile();
            if (database != null && database.containsKey(key)) {
                value = database.get(key);
            } else if (defValue != null) {
                value = String.valueOf(defValue);
            }
        } catch (Exception e) {
            LogUtils.et(TAG, e);
            if (defValue != null) {
                value = String.valueOf(defValue);
            }
        } finally {
            releaseFileLock(lock);
        }
        return value;
    }

    /**
     * One lock file per preference name, kept in its own file_locks directory, so every instance
     * with the same name in any process locks the same file; its contents are never read.
     */
    private void initLockFile(Context context, String name) {
        File lock = new File(context.getDir(FILE_CLOCK_DIR, Context.MODE_PRIVATE), name + ".lock");
        if (!lock.exists()) {
            try {
                lock.createNewFile();
            } catch (IOException e) {
                LogUtils.e(TAG, "create lock file error:" + e.toString());
            }
        }
        try {
            // Opening the stream creates the file if it is still missing; the channel is kept in
            // the field for every later lock call.
            fileChannel = new FileOutputStream(lock).getChannel();
        } catch (FileNotFoundException e) {
            LogUtils.e(TAG, "create lock file error:" + e.toString());
        }
    }

    /**
     * Returns the whole store as a map, or null when the file is missing, blank or cannot be read,
     * and callers treat null as an empty store. A JSON syntax error also rewrites the file as an
     * empty object "{}", so later calls start from an empty store.
     */
    private Map<String, String> loadFromFile() {
        // a leftover backup means the last write did not finish, so restore it
        if (backupFile.exists()) {
            // The possibly half-written file is deleted first so that an existing target does not
            // block the rename.
            file.delete();
            backupFile.renameTo(file);
        }
        if (!file.exists()) {
            return null;
        }

        FileInputStream fis = null;
        try {
            fis = new FileInputStream(file);
            byte[] buffer = new byte[((int) file.length())];
            fis.read(buffer);
            String json = new String(buffer);
            if (TextUtils.isEmpty(json.trim())) {
                return null;
            }
            Map<String, String> map = new HashMap<>();
            // The root must be a JSON object, and each value is read back in its string form, e.g.
            // {"n":"5"} gives n mapped to "5".
            for (Map.Entry<String, JsonElement> entry : new JsonParser().parse(json).getAsJsonObject().entrySet()) {
                map.put(entry.getKey(), entry.getValue().getAsString());
            }
            return map;
        } catch (JsonParseException e) {
            LogUtils.et(TAG, e);
            writeToFile(new HashMap<>());
            return null;
        } catch (IOException e) {
            LogUtils.et(TAG, e);
            return null;
        } finally {
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e) {
                    LogUtils.et(TAG, e);
                }
            }
        }
    }

    /**
     * Shared by every typed put: load, overwrite one key, then rewrite the whole file, all inside
     * the locked section. Failures are only logged, so a put can have no effect without the caller
     * knowing.
     */
    private void putValue(String key, Object value) {
        FileLock lock = acquireFileLock();
        try {
            Map<String, String> database = loadFromFile();
            if (database == null) {
                // A missing or blank file starts a new map that holds just this key.
                database = new HashMap();
            }
            database.put(key, value == null ? null : String.valueOf(value));
            writeToFile(database);
        } catch (Exception e) {
            LogUtils.et(TAG, e);
        } finally {
            releaseFileLock(lock);
        }
    }

    private void releaseFileLock(FileLock lock) {
        if (lock != null) {
            try {
                lock.release();
            } catch (Exception e) {
                LogUtils.e(TAG, "release file clock error:" + e.toString());
            }
        }
    }

    /**
     * Serializes data as one JSON object, writing null or empty strings as JSON null, e.g.
     * {"a":"1","b":""} becomes {"a":"1","b":null}. Every caller reaches it inside a locked
     * section, including loadFromFile when it resets a malformed file.
     */
    private void writeToFile(Map<String, String> data) {
        JsonObject jsonObject = new JsonObject();
        for (Map.Entry<String, String> entry : data.entrySet()) {
            String value = entry.getValue();
            JsonElement primitive = TextUtils.isEmpty(value) ? JsonNull.INSTANCE : new JsonPrimitive(value);
            jsonObject.add(entry.getKey(), primitive);
        }
        // String.getBytes uses the platform default charset, the same one loadFromFile uses to
        // decode the bytes.
        byte[] buff = new Gson().toJson(jsonObject).getBytes();
        FileOutputStream fos = null;
        try {
            // keep the old content as backup until the new content is written
            if (this.file.exists() && !this.file.renameTo(this.backupFile)) {
                // If the rename fails the old file is deleted instead, and then an interrupted
                // write leaves nothing to restore.
                this.file.delete();
            }
            this.file.createNewFile();
            fos = new FileOutputStream(this.file);
            fos.write(buff);
            // Deleting the backup only after the write succeeds is what marks the write complete;
            // if write throws, the backup remains and the next load restores it.
            this.backupFile.delete();
        } catch (IOException e) {
            LogUtils.e(TAG, "write to file error : " + e.toString());
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    LogUtils.et(TAG, e);
                }
            }
        }
    }

    /**
     * Reads the current boolean, or defaultDeviation when the file or key is missing, and writes
     * updatedValue only when that value equals expectedValue. E.g. stored "true", expected true,
     * updated false: it writes "false" and returns true. Stored text other than "true", ignoring
     * case, reads as false.
     */
    @Override
    public synchronized boolean compareEqualAndSet(String key, boolean expectedValue, boolean updatedValue, boolean defaultDeviation) {
        FileLock lock = acquireFileLock();
        try {
            Map<String, String> value = loadFromFile();
            if (expectedValue != ((value == null || !value.containsKey(key)) ? defaultDeviation : Boolean.valueOf((String) value.get(key)).booleanValue())) {
                return false;
            } else if (value == null) {
                value = new HashMap();
            }
            value.put(key, String.valueOf(updatedValue));
            writeToFile(value);
            return true;
        } catch (Exception e) {
            LogUtils.et(TAG, e);
            return false;
        } finally {
            releaseFileLock(lock);
        }
    }

    /**
     * Writes updatedValue only when expectedValue is greater than or equal to the current value
     * (defaultValue when absent). With current 5, expected 7 stores and returns true, while
     * expected 3 returns false. A stored value that is not a long throws NumberFormatException,
     * which is caught and returns false without writing.
     */
    @Override
    public synchronized boolean compareGEAndSet(String key, long expectedValue, long updatedValue, long defaultValue) {
        FileLock lock = acquireFileLock();
        try {
            Map<String, String> value = loadFromFile();
            if (expectedValue < ((value == null || !value.containsKey(key)) ? defaultValue : Long.valueOf((String) value.get(key)).longValue())) {
                return false;
            } else if (value == null) {
                value = new HashMap();
            }
            value.put(key, String.valueOf(updatedValue));
            writeToFile(value);
            return true;
        } catch (Exception e) {
            LogUtils.et(TAG, e);
            return false;
        } finally {
            releaseFileLock(lock);
        }
    }

    /**
     * Writes only when expectedValue is strictly greater than the current value: with current 5,
     * expected 5 returns false and expected 6 stores.
     */
    @Override
    public synchronized boolean compareGreaterAndSet(String key, long expectedValue, long updatedValue, long defaultValue) {
        FileLock lock = acquireFileLock();
        try {
            Map<String, String> value = loadFromFile();
            if (expectedValue <= ((value == null || !value.containsKey(key)) ? defaultValue : Long.valueOf((String) value.get(key)).longValue())) {
                return false;
            } else if (value == null) {
                value = new HashMap();
            }
            value.put(key, String.valueOf(updatedValue));
            writeToFile(value);
            return true;
        } catch (Exception e) {
            LogUtils.et(TAG, e);
            return false;
        } finally {
            releaseFileLock(lock);
        }
    }

    /**
     * Writes only when expectedValue is less than or equal to the current value: with current 5,
     * expected 5 stores and expected 6 returns false.
     */
    @Override
    public synchronized boolean compareSEAndSet(String key, long expectedValue, long updatedValue, long defaultValue) {
        FileLock lock = acquireFileLock();
        try {
            Map<String, String> value = loadFromFile();
            if (expectedValue > ((value == null || !value.containsKey(key)) ? defaultValue : Long.valueOf((String) value.get(key)).longValue())) {
                return false;
            } else if (value == null) {
                value = new HashMap();
            }
            value.put(key, String.valueOf(updatedValue));
            writeToFile(value);
            return true;
        } catch (Exception e) {
            LogUtils.et(TAG, e);
            return false;
        } finally {
            releaseFileLock(lock);
        }
    }

    /**
     * Writes only when expectedValue is strictly less than the current value: with current 5,
     * expected 4 stores and expected 5 returns false.
     */
    @Override
    public synchronized boolean compareSmallerAndSet(String key, long expectedValue, long updatedValue, long defaultValue) {
        FileLock lock = acquireFileLock();
        try {
            Map<String, String> value = loadFromFile();
            if (expectedValue >= ((value == null || !value.containsKey(key)) ? defaultValue : Long.valueOf((String) value.get(key)).longValue())) {
                return false;
            } else if (value == null) {
                value = new HashMap();
            }
            value.put(key, String.valueOf(updatedValue));
            writeToFile(value);
            return true;
        } catch (Exception e) {
            LogUtils.et(TAG, e);
            return false;
        } finally {
            releaseFileLock(lock);
        }
    }

    /**
     * Returns false when the file is missing, blank or fails to load, as well as when the key is
     * absent.
     */
    @Override
    public synchronized boolean contains(String key) {
        FileLock lock = acquireFileLock();
        try {
            Map<String, String> database = loadFromFile();
            if (database == null) {
                return false;
            }
            boolean containsKey = database.containsKey(key);
            return containsKey;
        } catch (Exception e) {
            LogUtils.et(TAG, e);
            return false;
        } finally {
            releaseFileLock(lock);
        }
    }

    /**
     * Reads the int (defValue when absent), subtracts one, stores it and returns the new value. A
     * missing key with defValue 10 stores and returns 9, and Integer.MIN_VALUE wraps to
     * Integer.MAX_VALUE. When the stored text is not an int, the exception is caught and defValue
     * comes back unchanged.
     */
    public synchronized int decrease(String key, int defValue) {
        int i = defValue;
        FileLock lock = acquireFileLock();
        try {
            Map<String, String> database = loadFromFile();
            if (database == null || !database.containsKey(key)) {
                i = defValue;
            } else {
                i = Integer.valueOf((String) database.get(key)).intValue();
            }
            if (database == null) {
                database = new HashMap();
            }
            i--;
            database.put(key, String.valueOf(i));
            writeToFile(database);
        } catch (Exception e) {
            LogUtils.et(TAG, e);
            i = defValue;
        } finally {
            releaseFileLock(lock);
        }
        return i;
    }

    /**
     * Returns a new map read from disk, never null: it is empty when the file is missing or fails
     * to load. Changing the map does not touch the file.
     */
    public Map<String, String> getAll() {
        synchronized (this) {
            FileLock lock = acquireFileLock();
            Map<String, String> map;
            try {
                map = loadFromFile();
                if (map == null) {
                    map = new HashMap();
                }
            } catch (Exception e) {
                LogUtils.et(TAG, e);
                map = new HashMap();
            } finally {
                releaseFileLock(lock);
            }
            return map;
        }
    }

    /**
     * Boolean.valueOf does not throw; any text but "true" ignoring case, null included, gives
     * false rather than defValue.
     */
    @Override
    public boolean getBoolean(String key, boolean defValue) {
        boolean result = defValue;
        synchronized (this) {
            String value = getValue(key, Boolean.valueOf(defValue));
            try {
                result = Boolean.valueOf(value).booleanValue();
            } catch (NumberFormatException e) {
                LogUtils.et(TAG, e);
            }
        }
        return result;
    }

    /**
     * Stored text that is not a number makes parsing throw NumberFormatException, which is caught
     * so defValue is returned.
     */
    @Override
    public double getDouble(String key, double defValue) {
        double result = defValue;
        synchronized (this) {
            String value = getValue(key, Double.valueOf(defValue));
            try {
                result = Double.valueOf(value).doubleValue();
            } catch (NumberFormatException e) {
                LogUtils.et(TAG, e);
            }
        }
        return result;
    }

    @Override
    public float getFloat(String key, float defValue) {
        float result = defValue;
        synchronized (this) {
            String value = getValue(key, Float.valueOf(defValue));
            try {
                result = Float.valueOf(value).floatValue();
            } catch (NumberFormatException e) {
                LogUtils.et(TAG, e);
            }
        }
        return result;
    }

    /**
     * Only plain decimal ints parse, so a value written by putDouble such as "5.0" makes this
     * return defValue.
     */
    @Override
    public int getInt(String key, int defValue) {
        int result = defValue;
        synchronized (this) {
            String value = getValue(key, Integer.valueOf(defValue));
            try {
                result = Integer.valueOf(value).intValue();
            } catch (NumberFormatException e) {
                LogUtils.et(TAG, e);
            }
        }
        return result;
    }

    /**
     * Values written by putInt read back here as well, since both are stored as decimal text.
     */
    @Override
    public long getLong(String key, long defValue) {
        long result = defValue;
        synchronized (this) {
            String value = getValue(key, Long.valueOf(defValue));
            try {
                result = Long.valueOf(value).longValue();
            } catch (NumberFormatException e) {
                LogUtils.et(TAG, e);
            }
        }
        return result;
    }

    /**
     * Returns null when the key is absent and defValue is null.
     */
    @Override
    public synchronized String getString(String key, String defValue) {
        return getValue(key, defValue);
    }

    /**
     * Same as decrease but adds one: a missing key with defValue 0 stores and returns 1, and
     * Integer.MAX_VALUE wraps to Integer.MIN_VALUE.
     */
    public synchronized int increase(String key, int defValue) {
        int i = defValue;
        FileLock lock = acquireFileLock();
        try {
            Map<String, String> database = loadFromFile();
            if (database == null || !database.containsKey(key)) {
                i = defValue;
            } else {
                i = Integer.valueOf((String) database.get(key)).intValue();
            }
            if (database == null) {
                database = new HashMap();
            }
            i++;
            database.put(key, String.valueOf(i));
            writeToFile(database);
        } catch (Exception e) {
            LogUtils.et(TAG, e);
            i = defValue;
        } finally {
            releaseFileLock(lock);
        }
        return i;
    }

    @Override
    public synchronized void putBoolean(String key, boolean value) {
        putValue(key, Boolean.valueOf(value));
    }

    @Override
    public synchronized void putDouble(String key, double value) {
        putValue(key, Double.valueOf(value));
    }

    @Override
    public synchronized void putFloat(String key, float value) {
        putValue(key, Float.valueOf(value));
    }

    @Override
    public synchronized void putInt(String key, int value) {
        putValue(key, Integer.valueOf(value));
    }

    @Override
    public synchronized void putLong(String key, long value) {
        putValue(key, Long.valueOf(value));
    }

    /**
     * A null or empty value is written to the file as JSON null by writeToFile.
     */
    @Override
    public synchronized void putString(String key, String value) {
        putValue(key, (Object) value);
    }

    /**
     * Rewrites the file only when the key is present, so removing a missing key leaves the file
     * untouched.
     */
    @Override
    public synchronized void remove(String key) {
        FileLock lock = acquireFileLock();
        try {
            Map<String, String> database = loadFromFile();
            if (database != null && database.containsKey(key)) {
                database.remove(key);
                writeToFile(database);
            }
        } catch (Exception e) {
            LogUtils.et(TAG, e);
        } finally {
            releaseFileLock(lock);
        }
    }

    /**
     * Long equality variant: with the key absent and defaultValue 0, expected 0 stores
     * updatedValue and returns true.
     */
    @Override
    public synchronized boolean compareEqualAndSet(String key, long expectedValue, long updatedValue, long defaultValue) {
        FileLock lock = acquireFileLock();
        try {
            Map<String, String> value = loadFromFile();
            if (expectedValue != ((value == null || !value.containsKey(key)) ? defaultValue : Long.valueOf((String) value.get(key)).longValue())) {
                return false;
            } else if (value == null) {
                value = new HashMap();
            }
            value.put(key, String.valueOf(updatedValue));
            writeToFile(value);
            return true;
        } catch (Exception e) {
            LogUtils.et(TAG, e);
            return false;
        } finally {
            releaseFileLock(lock);
        }
    }

}
