/*
 * Supplies the shared parts of Swing message and prompt dialogs: ExtendedJDialog, a modal dialog
 * that records how it was closed and what was entered, and builders for its button bars. Each
 * standard button carries a CloseDialogAction that closes the dialog with its ButtonType, whose
 * position in the bar becomes the int option; custom bars close with an index and value instead.
 * The dialog also listens to its own input widgets, so check boxes, combo boxes, lists and text
 * documents update its stored values as the user works. Results are read after the modal show
 * returns.
 */
package com.eviware.x.impl.swing;

import com.eviware.soapui.support.MessageSupport;
import com.eviware.soapui.support.SBPanel;
import com.eviware.soapui.support.components.ProgressDialog;
import com.eviware.x.dialogs.XDialogs;
import com.eviware.x.dialogs.XProgressDialog;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.welvitro.ready.ui.components.designkit.buttons.SBButton;
import com.welvitro.ready.ui.components.designkit.buttons.SBButtonBuilder;

import java.awt.Component;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.KeyStroke;
import javax.swing.event.AncestorEvent;
import javax.swing.event.AncestorListener;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.text.BadLocationException;

/**
 * Swing dialogs built from ExtendedJDialog: a content panel above a bar of buttons, each button
 * closing the dialog with its ButtonType. The themed subclass lays out the messages and prompts.
 */
public abstract class SwingDialogs implements XDialogs {
    protected static final MessageSupport messages = MessageSupport.getMessages(SwingDialogs.class);

    protected final Component parent;

    public SwingDialogs(Component parent) {
        this.parent = parent;
    }

    protected enum ButtonType {
        /**
         * OK, YES and ALL count as acceptance in ExtendedJDialog; NO gives a false result, and
         * CANCEL or no button a null one.
         */
        OK("OK"), YES("Yes"), NO("No"), CANCEL("Cancel"), ALL("Yes to All");

        private final String label;

        ButtonType(String label) {
            this.label = label;
        }

        public String getLabel() {
            return label;
        }
    }

    public void showInfoMessage(String message) {
        showInfoMessage(message, "Information");
    }

    public XProgressDialog createProgressDialog(String label, int length, String initialValue, boolean canCancel) {
        // Arguments are reordered for ProgressDialog, whose constructor takes the initial value
        // before the length.
        return new ProgressDialog(label, initialValue, length, null, canCancel);
    }

    /**
     * A FormLayout bar: a growing first column, then one column per button with a gap before it,
     * so columns inserted at 1 end up left of the buttons.
     */
    protected JPanel buildButtonBar(ExtendedJDialog dialog, ButtonType... buttons) {
        // The first button is primary and the root pane's default, so Enter triggers it; button c
        // sits in column 3 + 2c, so two buttons land in columns 3 and 5 of "default:grow, 4dlu,
        // pref, 4dlu, pref". Adding each type to buttonTypes in this order keeps its index equal
        // to its bar position, which close uses as the int option.
        JPanel buttonBar = createBar(buttons.length);
        CellConstraints cc = new CellConstraints();
        for (int c = 0; c < buttons.length; c++) {
            dialog.buttonTypes.add(buttons[c]);
            SBButton button = (c == 0 ? SBButtonBuilder.createPrimaryButton() : SBButtonBuilder.createSecondaryButton())
                    .setAction(new CloseDialogAction(buttons[c], dialog)).build();
            if (c == 0) {
                dialog.getRootPane().setDefaultButton(button);
            }
            buttonBar.add(button, cc.xy(3 + 2 * c, 1));
        }
        return buttonBar;
    }

    /**
     * One button per value, in order, each closing the dialog with its index and value.
     */
    protected JPanel buildCustomButtonBar(final ExtendedJDialog dialog, final Object[] values, String initialValue) {
        JPanel buttonBar = createBar(values.length);
        CellConstraints cc = new CellConstraints();
        for (int c = 0; c < values.length; c++) {
            final int index = c;
            // Elements must be non-null, since equals is called on each; the matching button is
            // only styled primary and, unlike the standard bar, none becomes the default button.
            SBButton button = (values[c].equals(initialValue) ? SBButtonBuilder.createPrimaryButton()
                    : SBButtonBuilder.createSecondaryButton()).setAction(new AbstractAction(String.valueOf(values[c])) {
                public void actionPerformed(ActionEvent e) {
                    // A null type marks a custom choice: getValue then returns values[index]
                    // because intOption is non-negative, while getResult returns null.
                    dialog.close(null, index, values[index]);
                }
            }).build();
            buttonBar.add(button, cc.xy(3 + 2 * c, 1));
        }
        return buttonBar;
    }

    private JPanel createBar(int buttonCount) {
        // One grow column plus a gap and a preferred-width column per button; three buttons give
        // seven columns.
        StringBuilder columns = new StringBuilder("default:grow");
        for (int c = 0; c < buttonCount; c++) {
            columns.append(", 4dlu, pref");
        }
        JPanel buttonBar = new SBPanel(new FormLayout(columns.toString(), "pref"));
        buttonBar.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        return buttonBar;
    }

    /**
     * The answer to a question offering "don't ask again".
     */
    protected record dontAskResult(boolean result, boolean dontAskAgain) implements ConfirmDontAskResult {
    }

    /**
     * Listens to the dialog's input components and keeps their current value.
     */
    protected interface ValueListener extends ActionListener, MouseListener, ListSelectionListener, DocumentListener {
    }

    /**
     * A modal dialog that remembers which button closed it and the value entered in it.
     */
    protected static class ExtendedJDialog extends JDialog implements ValueListener {
        /**
         * Types in bar order; indexOf on this list turns the pressed type into the int option.
         */
        private final List<ButtonType> buttonTypes = new ArrayList<ButtonType>();
        private ButtonType result;
        /**
         * -1 until a button closes the dialog, and still -1 after a close with a null type.
         */
        private int intOption = -1;
        /**
         * Last item picked in a combo box or list, or passed by a custom button; a close with a
         * null value keeps it.
         */
        private Object value;
        /**
         * Whole text of the listened document, refreshed on every insert, remove or change event.
         */
        private String stringValue;
        private boolean dontAsk;

        public ExtendedJDialog(Window owner, String title) {
            super(owner, title, ModalityType.APPLICATION_MODAL);
            // Closing by the window frame disposes without calling close, so result stays null and
            // the dialog reads as cancelled.
            setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
        }

        public void registerKeyboardAction(int keyCode, Action action) {
            getRootPane().registerKeyboardAction(action, KeyStroke.getKeyStroke(keyCode, 0),
                    JComponent.WHEN_IN_FOCUSED_WINDOW);
        }

        void close(ButtonType type, int option, Object optionValue) {
            result = type;
            intOption = option;
            // A null optionValue leaves a value already picked in a list or combo box in place.
            if (optionValue != null) {
                value = optionValue;
            }
            setVisible(false);
            dispose();
        }

        void close(ButtonType type) {
            // A type not in this dialog's bar yields -1 from indexOf.
            close(type, type == null ? -1 : buttonTypes.indexOf(type), null);
        }

        private boolean isAccepted() {
            return result == ButtonType.OK || result == ButtonType.YES || result == ButtonType.ALL;
        }

        public boolean getBoolResult() {
            return isAccepted();
        }

        /**
         * True for yes or OK, false for no, null when cancelled or closed.
         */
        public Boolean getResult() {
            // NO is tested first; CANCEL, a null result and a window close all give null.
            return result == ButtonType.NO ? Boolean.FALSE : isAccepted() ? Boolean.TRUE : null;
        }

        public int getIntOption() {
            return intOption;
        }

        /**
         * The text entered, or null unless the dialog was accepted.
         */
        public String getStringValue() {
            return isAccepted() ? stringValue : null;
        }

        /**
         * The option chosen, or null unless the dialog was accepted or closed with a custom option.
         */
        public Object getValue() {
            // Custom buttons close with a null type and an index of zero or more, which the second
            // test detects; a window close leaves intOption at -1 and gives null.
            return isAccepted() || (result == null && intOption >= 0) ? value : null;
        }

        public boolean isDontAsk() {
            return dontAsk;
        }

        public void actionPerformed(ActionEvent e) {
            // Any check box among the sources is taken as the don't-ask box, and any combo box as
            // the value source.
            if (e.getSource() instanceof JCheckBox) {
                dontAsk = ((JCheckBox) e.getSource()).isSelected();
            } else if (e.getSource() instanceof JComboBox) {
                value = ((JComboBox<?>) e.getSource()).getSelectedItem();
            }
        }

        public void valueChanged(ListSelectionEvent e) {
            value = ((JList<?>) e.getSource()).getSelectedValue();
        }

        public void mouseClicked(MouseEvent e) {
            // A double click on a list accepts at once with OK, taking the selection under the
            // click.
            if (e.getClickCount() == 2 && e.getSource() instanceof JList) {
                value = ((JList<?>) e.getSource()).getSelectedValue();
                close(ButtonType.OK);
            }
        }

        public void mousePressed(MouseEvent e) {
        }

        public void mouseReleased(MouseEvent e) {
        }

        public void mouseEntered(MouseEvent e) {
        }

        public void mouseExited(MouseEvent e) {
        }

        private void updateText(DocumentEvent e) {
            try {
                // Reads the whole document, not just the changed part; the range comes from the
                // document itself, so a failure is rethrown unchecked.
                stringValue = e.getDocument().getText(0, e.getDocument().getLength());
            } catch (BadLocationException ex) {
                throw new IllegalStateException(ex);
            }
        }

        public void insertUpdate(DocumentEvent e) {
            updateText(e);
        }

        public void removeUpdate(DocumentEvent e) {
            updateText(e);
        }

        public void changedUpdate(DocumentEvent e) {
            updateText(e);
        }
    }

    /**
     * Closes the dialog as if the button of the given type was pressed; a null type closes it as
     * cancelled.
     */
    protected static class CloseDialogAction extends AbstractAction {
        private final ButtonType type;
        private final ExtendedJDialog dialog;

        public CloseDialogAction(ButtonType type, ExtendedJDialog dialog) {
            // A null type gets the label "Close".
            super(type == null ? "Close" : type.getLabel());
            this.type = type;
            this.dialog = dialog;
        }

        public void actionPerformed(ActionEvent e) {
            dialog.close(type);
        }
    }

    /**
     * Requests the focus for the component as soon as it is shown.
     */
    protected static class RequestFocusListener implements AncestorListener {

        public void ancestorAdded(AncestorEvent e) {
            e.getComponent().requestFocusInWindow();
            // Removing itself means focus is requested only on the first showing, not each time
            // the component is added again.
            e.getComponent().removeAncestorListener(this);
        }

        public void ancestorRemoved(AncestorEvent e) {
        }

        public void ancestorMoved(AncestorEvent e) {
        }
    }
}
