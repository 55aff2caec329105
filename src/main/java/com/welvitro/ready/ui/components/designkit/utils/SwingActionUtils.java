/*
 * Stores defaultValue under key only when the action currently holds null for that key.
 */
package com.welvitro.ready.ui.components.designkit.utils;

import javax.swing.Action;

public class SwingActionUtils {

  public static <T> void defaultIfNull(Action action, String key, T defaultValue) {
    T value = (T) action.getValue(key);
    if (value == null) {
      action.putValue(key, defaultValue);
    }
  }
}
