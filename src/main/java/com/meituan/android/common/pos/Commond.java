/*
 * Static command entry points that take a channel with text, text alone, or a speed.
 */
package com.meituan.android.common.pos;

public class Commond {

	private static final String TAG = "Commond";

	public static void commond3(int channel, String content) {

	}

	public static void commond2(String content) {

	}

	public static void commond1(float speed) {

	}

}
