package com.welvitro.ready.util;

import java.awt.AWTEvent;
import java.awt.Toolkit;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;

/**
 * Remembers whether the user's last input came from the keyboard or the mouse, so focus can be
 * shown only when it was moved with the keyboard.
 */
public class KeyBoardInputTracker {
    private static volatile boolean lastInputKeyboard;

    static {
        Toolkit.getDefaultToolkit().addAWTEventListener(
                event -> lastInputKeyboard = event instanceof KeyEvent,
                AWTEvent.KEY_EVENT_MASK | AWTEvent.MOUSE_EVENT_MASK);
    }

    public static boolean wasLastInputKeyboard() {
        return lastInputKeyboard;
    }
}
