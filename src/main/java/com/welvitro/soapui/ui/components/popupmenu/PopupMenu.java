/*
 * Undecorated, always-on-top utility dialog that acts as a popup. It disposes itself when it loses
 * window focus or when Escape is pressed. The constructor calls build, which nests an empty
 * content panel inside a bordered main panel; callers add components through getContentPanel and
 * then call repack so the dialog fits them.
 */
package com.welvitro.soapui.ui.components.popupmenu;

import com.eviware.soapui.support.MessageSupport;
import com.eviware.soapui.support.SBPanel;
import com.eviware.soapui.support.UISupport;
import com.welvitro.ready.ui.style.GlobalStyles;

import java.awt.Dimension;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JRootPane;
import javax.swing.KeyStroke;

import net.miginfocom.swing.MigLayout;

public class PopupMenu extends JDialog {
    private static final MessageSupport messages = MessageSupport.getMessages(PopupMenu.class);
    private static final String PANEL_NAME = "PopupMenu";

    private JPanel contentPanel;

    public PopupMenu() {
        // Creates the popup with a null owner window.
        this(null);
    }

    public PopupMenu(Window owner) {
        super(owner);
        setName(PANEL_NAME);
        setAlwaysOnTop(true);
        setUndecorated(true);
        setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
        setType(Type.UTILITY);
        getRootPane().setWindowDecorationStyle(JRootPane.NONE);
        // Losing window focus, for example when the user clicks another window, closes and
        // disposes the popup. There is no separate close action to call.
        addWindowFocusListener(new WindowAdapter() {
            @Override
            public void windowLostFocus(WindowEvent e) {
                dispose();
            }
        });
        // WHEN_IN_FOCUSED_WINDOW makes Escape close the popup whichever component inside the
        // dialog holds focus.
        getRootPane().registerKeyboardAction(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                dispose();
            }
        }, KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), JComponent.WHEN_IN_FOCUSED_WINDOW);

        // build runs last in the constructor, so the window settings above are already in place
        // when the panels are created and packed.
        build();
    }

    protected void build() {
        // MigLayout with zero insets and zero column and row gaps, so the content panel fills the
        // bordered main panel edge to edge. "wrap" puts each child on its own row.
        JPanel mainPanel = new SBPanel(new MigLayout("wrap, insets 0", "0[grow, fill]0", "0[]0"));
        mainPanel.setBorder(BorderFactory.createLineBorder(GlobalStyles.Common.LIGHT_BORDER_COLOR, 1));
        contentPanel = new SBPanel(new MigLayout("wrap, insets 0", "0[fill, grow]0", "0[]0"));
        mainPanel.add(contentPanel);
        setContentPane(mainPanel);
        pack();
    }

    public JPanel getContentPanel() {
        return contentPanel;
    }

    /**
     * Resizes to the preferred size while keeping the current x and y. Nothing happens when the
     * size already matches.
     */
    private void setPreferredBounds() {
        Dimension preferredSize = getPreferredSize();
        if (preferredSize.width != getWidth() || preferredSize.height != getHeight()) {
            setBounds(getX(), getY(), preferredSize.width, preferredSize.height);
        }
    }

    /**
     * On macOS, pack is followed by an explicit setBounds to the preferred size; on other
     * platforms, pack alone sizes the dialog.
     */
    public void repack() {
        pack();
        if (UISupport.isMac()) {
            setPreferredBounds();
        }
    }

}
