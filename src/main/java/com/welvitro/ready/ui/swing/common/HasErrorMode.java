package com.welvitro.ready.ui.swing.common;

/**
 * A control that can show that its content is in error.
 */
public interface HasErrorMode {

    void setErrorMode(boolean errorModeEnable);
}
