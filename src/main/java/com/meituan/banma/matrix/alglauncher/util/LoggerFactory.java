/*
 * Builds loggers bound to a tag. Each of the three levels is forwarded to LogUtils.d with that
 * tag, so all levels end up at the same output level.
 */
package com.meituan.banma.matrix.alglauncher.util;

import com.meituan.banma.base.common.log.LogUtils;

public class LoggerFactory {
  public static Logger getLogger(final String tag) {
    return new Logger() {
      @Override
      public void error(String value) {
        LogUtils.d(tag, value);
      }

      @Override
      public void info(String value) {
        LogUtils.d(tag, value);
      }

      @Override
      public void warn(String value) {
        LogUtils.d(tag, value);
      }
    };
  }
}
