/*
 * Opens a window that shows SBRadioButton in three sizes (XS, S, M) under the ModernDark look and
 * feel, so each state can be checked by eye. main sets a macOS property, registers the defaults
 * package and installs the theme on the calling thread. It then queues the window build onto the
 * event dispatch thread. Each size section stacks a bold heading and five buttons: plain,
 * disabled, disabled and selected, error, and error and selected.
 */
package com.welvitro.soapui.ui.components.radiobutton;

import com.formdev.flatlaf.FlatLaf;
import com.welvitro.looknfeel.ModernDark;
import com.welvitro.looknfeel.ReadyApiFlatlafConfig;
import com.welvitro.ready.ui.components.designkit.combobox.SBComboBox;
import com.welvitro.ready.ui.components.designkit.radiobuttons.RadioButtonSize;
import com.welvitro.ready.ui.components.designkit.radiobuttons.RadioButtonStyle;
import com.welvitro.ready.ui.components.designkit.radiobuttons.SBRadioButton;

import java.awt.Font;

import javax.swing.BoxLayout;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;

public class RadioButtonDarkModeTest {
    public static void main(String[] args) {
        // Set before any Swing window exists so that on macOS a JMenuBar would appear in the
        // screen's top menu bar; this frame adds no menu bar, so here it changes nothing visible.
        System.setProperty("apple.laf.useScreenMenuBar", "true");
        // Registered before the look and feel is installed, so FlatLaf also loads property files
        // from this package when it builds its UI defaults.
        FlatLaf.registerCustomDefaultsSource("com.welvitro.looknfeel");
        try {
            // Kept in a local so that the same instance is both installed and passed to
            // ReadyApiFlatlafConfig.setTheme.
            ModernDark modernDark = new ModernDark();
            UIManager.setLookAndFeel(modernDark);
            ReadyApiFlatlafConfig.setTheme(modernDark);
            // Put after setLookAndFeel, because installing a look and feel replaces the UI
            // defaults and would discard this combo box delegate; no combo box appears in this
            // window.
            UIManager.getDefaults().put("ComboBoxUI", SBComboBox.FlatStyledComboBoxUI.class.getName());
        } catch (UnsupportedLookAndFeelException ignored) {
        }

        // The components are built and shown on the event dispatch thread, and main returns as
        // soon as this task is queued.
        SwingUtilities.invokeLater(() -> {
            JFrame frame = new JFrame("SBRadioButton Dark Mode Test");
            frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
            // BoxLayout must target the content pane, which frame.add forwards to, so components
            // stack top to bottom in the order they are added.
            frame.setLayout(new BoxLayout(frame.getContentPane(), BoxLayout.Y_AXIS));

            // XS RadioButtons
            JLabel labelXS = new JLabel("XS RadioButton:");
            labelXS.setFont(labelXS.getFont().deriveFont(Font.BOLD, 16f));
            // The three sections differ only in the RadioButtonSize passed, and no ButtonGroup is
            // created, so selecting one button never clears another.
            SBRadioButton radioButton = new SBRadioButton("Sample Radio Button", RadioButtonSize.XS);
            SBRadioButton disabledRadioButton = new SBRadioButton("Disabled Radio Button", RadioButtonSize.XS);
            SBRadioButton disabledCheckedRadioButton = new SBRadioButton("Disabled Checked Radio Button", RadioButtonSize.XS);
            SBRadioButton errorRadioButton = new SBRadioButton("Error Radio Button", RadioButtonSize.XS, RadioButtonStyle.ERROR);
            SBRadioButton errorCheckedRadioButton = new SBRadioButton("Error Checked Radio Button", RadioButtonSize.XS, RadioButtonStyle.ERROR);
            disabledRadioButton.setEnabled(false);
            // Selected first and then disabled, so this button shows the selected state in its
            // disabled look.
            disabledCheckedRadioButton.setSelected(true);
            disabledCheckedRadioButton.setEnabled(false);
            errorCheckedRadioButton.setSelected(true);

            frame.add(labelXS);
            frame.add(radioButton);
            frame.add(disabledRadioButton);
            frame.add(disabledCheckedRadioButton);
            frame.add(errorRadioButton);
            frame.add(errorCheckedRadioButton);

            // S RadioButtons
            JLabel labelS = new JLabel("S RadioButton:");
            labelS.setFont(labelS.getFont().deriveFont(Font.BOLD, 16f));
            // Reusing the locals is harmless because the frame already holds the XS buttons; these
            // S buttons are new, separate components.
            radioButton = new SBRadioButton("Sample Radio Button", RadioButtonSize.S);
            disabledRadioButton = new SBRadioButton("Disabled Radio Button", RadioButtonSize.S);
            disabledCheckedRadioButton = new SBRadioButton("Disabled Checked Radio Button", RadioButtonSize.S);
            errorRadioButton = new SBRadioButton("Error Radio Button", RadioButtonSize.S, RadioButtonStyle.ERROR);
            errorCheckedRadioButton = new SBRadioButton("Error Checked Radio Button", RadioButtonSize.S, RadioButtonStyle.ERROR);
            disabledRadioButton.setEnabled(false);
            disabledCheckedRadioButton.setSelected(true);
            disabledCheckedRadioButton.setEnabled(false);
            errorCheckedRadioButton.setSelected(true);

            frame.add(labelS);
            frame.add(radioButton);
            frame.add(disabledRadioButton);
            frame.add(disabledCheckedRadioButton);
            frame.add(errorRadioButton);
            frame.add(errorCheckedRadioButton);

            // Medium RadioButtons
            JLabel labelMedium = new JLabel("Medium RadioButton:");
            labelMedium.setFont(labelMedium.getFont().deriveFont(Font.BOLD, 16f));
            radioButton = new SBRadioButton("Sample Radio Button", RadioButtonSize.M);
            disabledRadioButton = new SBRadioButton("Disabled Radio Button", RadioButtonSize.M);
            disabledCheckedRadioButton = new SBRadioButton("Disabled Checked Radio Button", RadioButtonSize.M);
            errorRadioButton = new SBRadioButton("Error Radio Button", RadioButtonSize.M, RadioButtonStyle.ERROR);
            errorCheckedRadioButton = new SBRadioButton("Error Checked Radio Button", RadioButtonSize.M, RadioButtonStyle.ERROR);
            disabledRadioButton.setEnabled(false);
            disabledCheckedRadioButton.setSelected(true);
            disabledCheckedRadioButton.setEnabled(false);
            errorCheckedRadioButton.setSelected(true);

            frame.add(labelMedium);
            frame.add(radioButton);
            frame.add(disabledRadioButton);
            frame.add(disabledCheckedRadioButton);
            frame.add(errorRadioButton);
            frame.add(errorCheckedRadioButton);

            frame.setSize(1000, 600);
            frame.setLocationRelativeTo(null);
            // Shown last, after every component is added, so the first layout already includes all
            // three sections.
            frame.setVisible(true);
        });
    }
}
