/*
 * Three-level logging interface used by the launcher, taking one message string per call.
 */
package com.meituan.banma.matrix.alglauncher.util;

public interface Logger {
  void error(String value);
  void info(String value);
  void warn(String value);
}
