/*
 * Shows a modal, ownerless dialog with a wrapped, read-only message and one button per option.
 * Clicking a button stores that option's index in decision and disposes the dialog, so getDecision
 * stays -1 if the window is closed without a click. The option equal to defaultOption becomes the
 * root pane's default button.
 */
package com.eviware.soapui.ui.support.dialogs;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.util.Objects;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JTextArea;

/**
 * Modal dialog offering a set of options;
 * the decision is the index of the chosen option, or -1 if none was chosen.
 */
public class ExitOrNewSettings extends JDialog{
    private int decision = -1;
    public ExitOrNewSettings(String title, String text, String[] options, String defaultOption) {
        // The cast to Frame picks the Frame-owner constructor, because a bare null would match
        // several overloads; true makes the dialog modal.
        super((java.awt.Frame)null,title,true);
        buildContent(text,options,defaultOption);
        pack();
        // Passing null centers the packed dialog on the screen.
        setLocationRelativeTo(null);

    }

    private void buildContent(String text,String[] options,String defaultOption) {
        JPanel content = new JPanel(new BorderLayout(8, 8));
        content.setBorder(BorderFactory.createEmptyBorder(12, 12, 8, 12));
        JTextArea message = new JTextArea(text);
        message.setEditable(false);
        message.setOpaque(false);
        message.setWrapStyleWord(true);
        message.setLineWrap(true);
        content.add(message, BorderLayout.CENTER);
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT, 4, 0));

        for (int i = 0; i < options.length; i++) {
            // The loop counter is copied to a local so the lambda captures that button's own
            // index.
            int index = i;
            JButton button = new JButton(options[i]);
            button.addActionListener(e -> {decision=index;dispose();});
            buttons.add(button);
            // Objects.equals lets defaultOption be null; if several options match it, the last
            // matching button ends up as the default.
            if(Objects.equals(defaultOption, options[i])){
                getRootPane().setDefaultButton(button);
            }
        }
        content.add(buttons, BorderLayout.SOUTH);
        setContentPane(content);
    }

    public int getDecision() {
        return decision;
    }
}
