/*
 * Callback with one method that receives a text string.
 */
package com.welvitro.soapui.ui.components.textfield;

public interface EnterListener {
    void doEnter(String text);
}
