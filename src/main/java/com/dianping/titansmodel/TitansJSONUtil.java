/*
 * Converts between org.json arrays and Java arrays in both directions. The opt readers map
 * elements one by one with lenient getters and return null only when the input is null. The
 * putArray writers always return a new JSONArray. Object arrays are read through a
 * JSONArrayCreator, which supplies both the typed array and the per-element conversion.
 */
package com.dianping.titansmodel;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TitansJSONUtil {

	public static boolean[] optBooleanArray(JSONArray ja) {
		// A null input gives null, while an empty array gives a zero-length result, so missing and
		// empty stay distinct.
		if (ja == null) {
			return null;
		}
		int length = ja.length();
		boolean[] array = new boolean[length];
		for (int i = 0; i < length; i++) {
			// Elements that are not booleans read as false; for example, [true, 1] gives {true,
			// false}.
			array[i] = ja.optBoolean(i);
		}
		return array;
	}

	public static double[] optDoubleArray(JSONArray ja) {
		if (ja == null) {
			return null;
		}
		int length = ja.length();
		double[] array = new double[length];
		for (int i = 0; i < length; i++) {
			array[i] = ja.optDouble(i);
		}
		return array;
	}

	public static int[] optIntArray(JSONArray ja) {
		if (ja == null) {
			return null;
		}
		int length = ja.length();
		int[] array = new int[length];
		for (int i = 0; i < length; i++) {
			// Unreadable elements become 0, and fractions are truncated; for example, 2.7 gives 2.
			array[i] = ja.optInt(i);
		}
		return array;
	}

	public static <T> T[] optJSONObjectArray(JSONArray ja, JSONArrayCreator<T> creator) {
		if (ja == null) {
			return null;
		}
		int length = ja.length();
		T[] array = creator.newArray(length);
		for (int i = 0; i < length; i++) {
			// A non-object element reaches createFromJSON as null.
			array[i] = creator.createFromJSON(ja.optJSONObject(i));
		}
		return array;
	}

	public static long[] optLongArray(JSONArray ja) {
		if (ja == null) {
			return null;
		}
		int length = ja.length();
		long[] array = new long[length];
		for (int i = 0; i < length; i++) {
			array[i] = ja.optLong(i);
		}
		return array;
	}

	public static String[] optStringArray(JSONArray ja) {
		if (ja == null) {
			return null;
		}
		int length = ja.length();
		String[] array = new String[length];
		for (int i = 0; i < length; i++) {
			array[i] = ja.optString(i);
		}
		return array;
	}

	public static JSONArray putArray(boolean[] data) {
		JSONArray ja = new JSONArray();
		// A null or empty input yields an empty JSONArray, never null.
		if (data != null && data.length > 0) {
			for (boolean d : data) {
				ja.put(d);
			}
		}
		return ja;
	}

	public static JSONArray putArray(String[] data) {
		JSONArray ja = new JSONArray();
		if (data != null && data.length > 0) {
			for (String d : data) {
				ja.put(d);
			}
		}
		return ja;
	}

	/**
	 * JSONArray.put(double) rejects NaN and infinite values, so the first such value aborts the
	 * call with a JSONException.
	 */
	public static JSONArray putArray(double[] data) throws JSONException {
		JSONArray ja = new JSONArray();
		if (data != null && data.length > 0) {
			for (double d : data) {
				ja.put(d);
			}
		}
		return ja;
	}

	public static JSONArray putArray(int[] data) {
		JSONArray ja = new JSONArray();
		if (data != null && data.length > 0) {
			for (int d : data) {
				ja.put(d);
			}
		}
		return ja;
	}

	public static JSONArray putArray(long[] data) {
		JSONArray ja = new JSONArray();
		if (data != null && data.length > 0) {
			for (long d : data) {
				ja.put(d);
			}
		}
		return ja;
	}

	public static JSONArray putArray(ReadWriteJSON[] data) {
		JSONArray ja = new JSONArray();
		if (data != null && data.length > 0) {
			for (ReadWriteJSON d : data) {
				// Null entries are dropped, so the output can be shorter than the input; for
				// example, {a, null, b} gives two objects.
				if (d != null) {
					ja.put(d.writeToJSON());
				}
			}
		}
		return ja;
	}

	public static JSONArray putArray(Object[] data) {
		JSONArray ja = new JSONArray();
		if (data != null && data.length > 0) {
			for (Object d : data) {
				if (d != null) {
					ja.put(d);
				}
			}
		}
		return ja;
	}

	/**
	 * Supplies the typed array allocation and the per-element conversion that optJSONObjectArray
	 * needs.
	 */
	public static interface JSONArrayCreator<T> {
		public abstract T[] newArray(int size);

		public abstract T createFromJSON(JSONObject jsonObject);
	}

}
