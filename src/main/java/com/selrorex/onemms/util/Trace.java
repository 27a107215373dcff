/*
 * Marks named code sections for performance tracing. Each call logs at verbose level under
 * Bugle_Trace and forwards to the AbstractTrace held in sTrace.
 */
package com.selrorex.onemms.util;

import android.annotation.TargetApi;
import android.os.Build;

/**
 * Simple helper for tracing sections of code for performance measurements.
 */
public final class Trace {
  private static final String TAG = "Bugle_Trace";

  /**
   * Set once at class load to the shim, whose methods do nothing, so only the verbose log lines
   * show up.
   */
  private static final AbstractTrace sTrace = new TraceShim();

  public static void beginSection(final String sectionName) {
    if (LogUtil.isLoggable(TAG, LogUtil.VERBOSE)) {
      LogUtil.v(TAG, "beginSection() " + sectionName);
    }
    sTrace.beginSection(sectionName);
  }

  public static void endSection() {
    sTrace.endSection();
    if (LogUtil.isLoggable(TAG, LogUtil.VERBOSE)) {
      LogUtil.v(TAG, "endSection()");
    }
  }

  private static abstract class AbstractTrace {
    abstract void beginSection(final String sectionName);
    abstract void endSection();
  }

  private static final class TraceShim extends AbstractTrace {
    @Override
    void beginSection(final String sectionName) {
      // no-op
    }

    @Override
    void endSection() {
      // no-op
    }
  }

  /**
   * Forwards to the platform android.os.Trace, available from API 18, where each beginSection must
   * be closed by endSection on the same thread.
   */
  @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
  private static final class TraceJBMR2 extends AbstractTrace {
    @Override
    void beginSection(final String sectionName) {
      android.os.Trace.beginSection(sectionName);
    }

    @Override
    void endSection() {
      android.os.Trace.endSection();
    }
  }
}
