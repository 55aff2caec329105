/*
 * Static factories that build Swing components with the shared fonts and colours from
 * GlobalStyles, plus a helper that closes a dialog when Escape is pressed. The label factories
 * wrap the given text in HTML with a fixed font colour, so Swing renders that text as HTML. Each
 * call returns a new component, and the class holds no state.
 */
package com.eviware.soapui.ui.readydialog.support;

import com.welvitro.ready.ui.components.designkit.combobox.SBComboBoxFactory;
import com.welvitro.ready.ui.components.designkit.radiobuttons.SBRadioButton;
import com.welvitro.ready.ui.style.GlobalStyles;
import com.welvitro.soapui.ui.components.ButtonFactory;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.KeyStroke;

/**
 * Dialog Support functions
 */

public class DialogSupport {

    /**
     * Builds exactly the same label as createLabel.
     */
    public static JLabel createDescriptionLabel(String text){
        JLabel label = new JLabel();
        label.setFont(GlobalStyles.ReadyApiStyles.Fonts.DEFAULT);
        label.setText("<html><font color='#686868'>" + text + "</font></html>");
        return label;
    }
    /**
     * Underlined label in a different fixed colour from the plain labels, built as HTML like the
     * others.
     */
    public static JLabel createUnderscoredLabel(String text){
        JLabel label = new JLabel();
        label.setText("<html><U><font color='#1270AA'>" + text + "</font></U></html>");
        label.setFont(GlobalStyles.ReadyApiStyles.Fonts.DEFAULT);
        return label;
    }

    /**
     * Same grey HTML text as createDescriptionLabel, with the icon placed beside it.
     */
    public static JLabel createDescriptionLabelWithIcon(String text, Icon icon){
        JLabel label = new JLabel();
        label.setFont(GlobalStyles.ReadyApiStyles.Fonts.DEFAULT);
        label.setText("<html><font color='#686868'>" + text + "</font></html>");
        label.setIcon(icon);
        return label;
    }

    public static JLabel createLabel(String text){
        JLabel label = new JLabel();
        label.setFont(GlobalStyles.ReadyApiStyles.Fonts.DEFAULT);
        label.setText("<html><font color='#686868'>" + text + "</font></html>");
        return label;
    }

    /**
     * Differs from createLabel only in using the BIG font.
     */
    public static JLabel createBigLabel(String text){
        JLabel label = new JLabel();
        label.setFont(GlobalStyles.ReadyApiStyles.Fonts.BIG);
        label.setText("<html><font color='#686868'>" + text + "</font></html>");
        return label;
    }

    /**
     * Thirty columns sets the field's preferred width. The border is a one-pixel line with square
     * corners, because the last argument turns off rounding.
     */
    public static JTextField createTextField(String text){
        JTextField textField;
        textField = new JTextField(text);
        textField.setBackground(GlobalStyles.TextField.ENABLED_COLOR);
        textField.setColumns(30);
        textField.setFont(GlobalStyles.ReadyApiStyles.Fonts.DEFAULT);
        textField.setBorder(BorderFactory.createLineBorder(GlobalStyles.ReadyApiStyles.Colors.DISABLED_STEP_TEXT, 1, false));
        return textField;
    }

    /**
     * Built through SBComboBoxFactory's small variant, then given the help-link font and the same
     * fixed text colour as the labels. Every combo box made here shares one accessible name.
     */
    public static JComboBox createComboBox(String[] list){
        JComboBox comboBox;
        comboBox = SBComboBoxFactory.small().items(list).accessibleName("DialogSupport.ComboBox").build();
        comboBox.setFont(GlobalStyles.ReadyApiStyles.Fonts.HELP_LINK);
        comboBox.setForeground(Color.decode("#686868"));
        comboBox.setBackground(GlobalStyles.ComboBox.ENABLED_COLOR);
        return comboBox;
    }

    /**
     * Starts from ButtonFactory's check box and then overrides its background, font and text
     * colour.
     */
    public static JCheckBox createCheckBox(boolean isChecked, String text){
        JCheckBox checkBox = ButtonFactory.createCheckBox();
        checkBox.setBackground(GlobalStyles.Common.BACKGROUND_COLOR);
        checkBox.setSelected(isChecked);
        checkBox.setText(text);
        checkBox.setFont(GlobalStyles.ReadyApiStyles.Fonts.DEFAULT);
        checkBox.setForeground(Color.decode("#686868"));
        return checkBox;
    }

    /**
     * The button is not added to any ButtonGroup, so the caller must make a set of these mutually
     * exclusive.
     */
    public static SBRadioButton createRadioButton(boolean isChecked, String text){
        SBRadioButton button = new SBRadioButton();
        button.setSelected(isChecked);
        button.setText(text);
        return button;
    }

    /**
     * WHEN_IN_FOCUSED_WINDOW fires the binding while any component in the dialog has focus. The
     * key stroke has no modifiers, so only a plain Escape closes the dialog.
     */
    public static void addEscapeAction(JDialog dialog){
        dialog.getRootPane().registerKeyboardAction(createDisposeListener(dialog),
                KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), JComponent.WHEN_IN_FOCUSED_WINDOW );
    }

    /**
     * Disposing releases the dialog's window resources instead of just hiding it.
     */
    private static ActionListener createDisposeListener(final JDialog dialog){
        return new ActionListener()
        {
            @Override
            public void actionPerformed( ActionEvent e )
            {
                dialog.dispose();
            }
        };
    }
}
