/*
 * Opens a window that shows SBRadioButton in XS, S and M sizes under the ModernLight look and
 * feel, for checking each state by eye. main installs the look and feel and a combo box UI
 * delegate first, then builds the frame on the event dispatch thread. Each size gets a bold
 * heading and five buttons covering plain, disabled, disabled-selected, error and error-selected
 * states. Closing the window exits the process.
 */
package com.welvitro.soapui.ui.components.radiobutton;

import com.formdev.flatlaf.FlatLaf;
import com.welvitro.looknfeel.ModernLight;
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

public class RadioButtonLightModeTest {
    public static void main(String[] args) {
        // Set before any window is created; on macOS it would move a JMenuBar into the screen menu
        // bar, but this frame has none.
        System.setProperty("apple.laf.useScreenMenuBar", "true");
        // Must precede setLookAndFeel so FlatLaf reads the extra property files from this package
        // while building its defaults.
        FlatLaf.registerCustomDefaultsSource("com.welvitro.looknfeel");
        try {
            // Only the look and feel is installed here, with no separate theme configuration call
            // afterwards.
            UIManager.setLookAndFeel(new ModernLight());
            // Follows the install because setLookAndFeel resets the UI defaults and would drop
            // this entry; if the install throws, this line is skipped and the window still opens
            // under the previous look and feel.
            UIManager.getDefaults().put("ComboBoxUI", SBComboBox.FlatStyledComboBoxUI.class.getName());
        } catch (UnsupportedLookAndFeelException ignored) {
        }

        // All component work runs on the event dispatch thread; main ends once this task is
        // queued.
        SwingUtilities.invokeLater(() -> {
            JFrame frame = new JFrame("SBRadioButton Light Mode Test");
            frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
            // The layout is bound to the content pane, where frame.add places components, stacking
            // them vertically in insertion order.
            frame.setLayout(new BoxLayout(frame.getContentPane(), BoxLayout.Y_AXIS));

            // XS RadioButtons
            JLabel labelXS = new JLabel("XS RadioButton:");
            // Derives a bold 16-point copy of the label's current font, so headings stand out from
            // the buttons.
            labelXS.setFont(labelXS.getFont().deriveFont(Font.BOLD, 16f));
            SBRadioButton radioButton = new SBRadioButton("Sample Radio Button", RadioButtonSize.XS);
            SBRadioButton disabledRadioButton = new SBRadioButton("Disabled Radio Button", RadioButtonSize.XS);
            SBRadioButton disabledCheckedRadioButton = new SBRadioButton("Disabled Checked Radio Button", RadioButtonSize.XS);
            SBRadioButton errorRadioButton = new SBRadioButton("Error Radio Button", RadioButtonSize.XS, RadioButtonStyle.ERROR);
            // Passing RadioButtonStyle.ERROR as the third argument is what separates these two
            // buttons from the plain ones.
            SBRadioButton errorCheckedRadioButton = new SBRadioButton("Error Checked Radio Button", RadioButtonSize.XS, RadioButtonStyle.ERROR);
            disabledRadioButton.setEnabled(false);
            disabledCheckedRadioButton.setSelected(true);
            // Disabled after being selected, so the button keeps its selected state and renders it
            // in the disabled look.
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
            // The XS buttons are already in the frame, so rebinding these locals to new S buttons
            // leaves them in place.
            radioButton = new SBRadioButton("Sample Radio Button", RadioButtonSize.S);
            disabledRadioButton = new SBRadioButton("Disabled Radio Button", RadioButtonSize.S);
            disabledCheckedRadioButton = new SBRadioButton("Disabled Checked Radio Button", RadioButtonSize.S);
            errorRadioButton = new SBRadioButton("Error Radio Button", RadioButtonSize.S, RadioButtonStyle.ERROR);
            errorCheckedRadioButton = new SBRadioButton("Error Checked Radio Button", RadioButtonSize.S, RadioButtonStyle.ERROR);
            disabledRadioButton.setEnabled(false);
            disabledCheckedRadioButton.setSelected(true);
            disabledCheckedRadioButton.setEnabled(false);
            errorCheckedRadioButton.setSelected(true);

            // Heading first, then its buttons, because the vertical BoxLayout draws components in
            // the order they are added.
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

            // Uses a fixed 1000 by 600 size instead of pack(), and setLocationRelativeTo(null)
            // centers the window on the screen.
            frame.setSize(1000, 600);
            frame.setLocationRelativeTo(null);
            frame.setVisible(true);
        });
    }
}
