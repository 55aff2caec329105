package com.welvitro.ready.ui;

import java.awt.AWTEvent;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.AWTEventListener;
import java.awt.event.WindowEvent;
import java.util.Arrays;

import javax.swing.JFrame;

/**
 * An invisible-sized, undecorated frame that owns a dialog shown while the program has no main
 * window, so that the dialog gets an entry in the task bar. It disposes itself once the last window
 * it owns has closed.
 */
public class TaskBarFrame extends JFrame {

    private final AWTEventListener ownedWindowCloseListener = this::ownedWindowEvent;

    public TaskBarFrame(String title, Image icon) {
        super(title);
        setUndecorated(true);
        if (icon != null) {
            setIconImage(icon);
        }
        setSize(0, 0);
        setLocationRelativeTo(null);
        Toolkit.getDefaultToolkit().addAWTEventListener(ownedWindowCloseListener, AWTEvent.WINDOW_EVENT_MASK);
        setVisible(true);
    }

    private void ownedWindowEvent(AWTEvent event) {
        if (event.getID() != WindowEvent.WINDOW_CLOSED || !(event.getSource() instanceof Window window)
                || window.getOwner() != this) {
            return;
        }
        boolean anyOpen = Arrays.stream(getOwnedWindows()).anyMatch(owned -> owned != window && owned.isDisplayable());
        if (!anyOpen) {
            dispose();
        }
    }

    @Override
    public void dispose() {
        Toolkit.getDefaultToolkit().removeAWTEventListener(ownedWindowCloseListener);
        super.dispose();
    }
}
