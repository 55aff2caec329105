/*
 * Modal dialog owned by the main application frame, laid out as one column with a growing message
 * panel above a bottom button row; subclasses supply both panels. The constructor builds the
 * content pane and packs it, so the abstract builders run before any subclass field initializers
 * or constructor body. Escape, the window close box and the button from buildCancelButton all go
 * through cancel, which calls the onCancel hook and then disposes the dialog.
 */
package com.welvitro.soapui.ui.dialogs;

import com.eviware.soapui.support.SBPanel;
import com.eviware.soapui.support.UISupport;
import com.welvitro.ready.ui.components.designkit.buttons.SBButtonBuilder;
import com.welvitro.ready.ui.style.GlobalStyles;

import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.KeyStroke;

import net.miginfocom.swing.MigLayout;

/**
 * A base class for UI dialogs.
 */
@Deprecated(forRemoval = true, since = "2023")
public abstract class BaseDialog extends JDialog {

    /**
     * Read once when the class is first initialized, so the main frame must already exist by then;
     * every dialog shares this icon.
     */
    private static final Image WINDOW_ICON =
            UISupport.getMainFrame().getIconImage();

    private static final String CANCEL_BUTTON = "Cancel";

    public BaseDialog(String title) {
        super(UISupport.getMainFrame(), title, true);
        setResizable(false);
        setLayout(GlobalStyles.growFillLayout());
        setIconImage(WINDOW_ICON);
        setContentPane(buildContentPane());
        // Bound to the root pane with WHEN_IN_FOCUSED_WINDOW, so Escape cancels whichever child
        // has focus.
        registerKeyboardAction(KeyEvent.VK_ESCAPE, buildCancelActionListener());
        addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e) {
                cancel();
            }
        });
        pack();
    }

    private void registerKeyboardAction(int keyCode, ActionListener action) {
        getRootPane().registerKeyboardAction(action,
                KeyStroke.getKeyStroke(keyCode, 0),
                JComponent.WHEN_IN_FOCUSED_WINDOW);
    }

    private ActionListener buildCancelActionListener() {
        return (ActionEvent event) -> {
            cancel();
        };
    }

    /**
     * The hook runs first, while the dialog is still displayed, and dispose follows.
     */
    protected void cancel() {
        onCancel();
        dispose();
    }

    protected void onCancel() {

    }


    protected JPanel buildContentPane() {
        // No insets; one filling column, with the first row (message) pushing to take spare height
        // and the second (buttons) sized to its content.
        JPanel contentPane = new SBPanel(
                new MigLayout("wrap, novisualpadding", "0[grow, fill]0",
                        "0[fill, push, grow]0[fill]0"));

        contentPane.add(buildMessagePanel());
        contentPane.add(buildBottomButtonsPanel());

        return contentPane;
    }

    protected JButton buildCancelButton() {
        JButton button = SBButtonBuilder.createSecondaryButton().setText(CANCEL_BUTTON).build();
        button.addActionListener(buildCancelActionListener());
        return button;
    }

    protected abstract JPanel buildMessagePanel();

    protected abstract JPanel buildBottomButtonsPanel();
}
