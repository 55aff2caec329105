package com.eviware.soapui.support.swing;

import java.awt.Frame;

import javax.swing.JOptionPane;

/**
 * Input dialogs that are modal to a frame.
 */
public class ModalFrameDialog {

    /**
     * Asks for a value, starting from the current one; null when cancelled.
     */
    public static String showInputDialog(Frame frame, String prompt, String title, String currentValue) {
        Object value = JOptionPane.showInputDialog(frame, prompt, title, JOptionPane.QUESTION_MESSAGE, null, null,
                currentValue);
        return value == null ? null : value.toString();
    }
}
