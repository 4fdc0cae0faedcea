package com.meituan.android.yoda.fragment.face;

/**
 * A job that OnceRunnable runs at most once.
 */
public interface FaceTask extends Runnable {
}
