/*
 * Builds a non-modal output window owned by the main frame and shows it. It then runs the tool on
 * a daemon thread named after the tool, so run returns at once. Each line the tool logs is posted
 * to the event thread, appended with a newline and scrolled into view. A thrown exception is
 * logged and its message appended as an error line. Whatever the outcome, the single button is
 * switched from Stop to Close, and the shared finished flag decides what a click on it does.
 */
package com.eviware.soapui.impl.wsdl.actions.iface.tools.support;

import com.eviware.soapui.support.UISupport;
import com.welvitro.ready.core.Logging;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

/**
 * Runs a tool on a background thread and shows its output in a window. The window's button
 * stops the tool while it runs and closes the window once it has ended.
 */
public class SwingToolHost implements ToolHost {

    @Override
    public void run(ToolRunner runner) {
        JDialog window = new JDialog(UISupport.getMainFrame(), runner.getName(), false);
        JTextArea output = new JTextArea();
        output.setEditable(false);
        JButton button = new JButton("Stop");
        // A one-element array lets the lambdas share a mutable flag; it is read and written only
        // on the event thread, because the worker sets it through invokeLater.
        boolean[] finished = new boolean[1];

        // While the run lasts a click asks the runner to stop; once it has ended, the same button
        // disposes the window.
        button.addActionListener(e -> {
            if (finished[0]) {
                window.dispose();
            } else {
                runner.cancel();
            }
        });
        // Closing the window cancels the run; after the run has ended cancel is still called,
        // which the runner contract makes a no-op.
        window.addWindowListener(new WindowAdapter() {
            @Override
            public void windowClosing(WindowEvent e) {
                runner.cancel();
            }
        });

        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        buttons.add(button);
        JScrollPane scrollPane = new JScrollPane(output);
        scrollPane.setPreferredSize(new Dimension(700, 400));
        window.getContentPane().add(scrollPane, BorderLayout.CENTER);
        window.getContentPane().add(buttons, BorderLayout.SOUTH);
        window.pack();
        window.setLocationRelativeTo(window.getOwner());
        window.setVisible(true);

        // Started only after the window is visible, so even the first output lines land in a
        // displayed text area.
        Thread thread = new Thread(() -> {
            try {
                // The tool calls this log from the worker thread, and Swing components belong to
                // the event thread, hence invokeLater for every line; moving the caret to the
                // document end keeps the newest line in view.
                runner.run(line -> SwingUtilities.invokeLater(() -> {
                    output.append(line);
                    output.append("\n");
                    output.setCaretPosition(output.getDocument().getLength());
                }));
            } catch (Exception e) {
                Logging.logError(e);
                SwingUtilities.invokeLater(() -> output.append("Error: " + e.getMessage() + "\n"));
            } finally {
                // Posted after any output or error posts from this thread, and invokeLater runs
                // them in order, so Close appears only after they are shown.
                SwingUtilities.invokeLater(() -> {
                    finished[0] = true;
                    button.setText("Close");
                });
            }
        }, runner.getName());
        // Daemon, so a tool still running does not keep the JVM alive on exit.
        thread.setDaemon(true);
        thread.start();
    }
}
