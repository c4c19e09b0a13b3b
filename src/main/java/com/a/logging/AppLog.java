package com.a.logging;

import android.util.Log;

/**
 * Handles the app logging operations.
 * 
 *
 */

public final class AppLog {
  /**
   * When true, every logging method skips Log and returns 0.
   */
  private static boolean muted = false;

  /**
   * Logs a debug message.
   * 
   * @param tag The tag.
   * @param message The message.
   * @return Result.
   */
  static int debug(String tag, String message) {
    // Returns Log's result, or 0 when muted.
    return muted ? 0 : Log.d(tag, message);
  }

  /**
   * Logs a debug message.
   * 
   * @param tag The tag.
   * @param message The message.
   * @param tr The throwable.
   * @return Result.
   */
  static int debug(String tag, String message, Throwable tr) {
    return muted ? 0 : Log.d(tag, message, tr);
  }

  /**
   * Whether the tag can be logged.
   * 
   * @param tag The tag.
   * @return true if possible, otherwise false.
   */
  static boolean isLoggable(String tag) {
    // Ignores muted; checks only whether the tag logs at DEBUG level.
    return Log.isLoggable(tag, Log.DEBUG);
  }

  /**
   * Logs an error message.
   * 
   * @param tag The tag.
   * @param message The message.
   * @return Result.
   */
  static int error(String tag, String message) {
    return muted ? 0 : Log.e(tag, message);
  }

  /**
   * Logs an error message.
   * 
   * @param tag The tag.
   * @param message The message.
   * @param tr The throwable.
   * @return Result.
   */
  static int error(String tag, String message, Throwable tr) {
    return muted ? 0 : Log.e(tag, message, tr);
  }

  /**
   * Logs a warning message.
   * 
   * @param tag The tag.
   * @param message The message.
   * @return Result.
   */
  static int warn(String tag, String message) {
    return muted ? 0 : Log.w(tag, message);
  }
}
