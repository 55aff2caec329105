/*
 * Opens a demo window that shows the SBCheckBox component in the dark theme, in three sizes with
 * five states each. The look and feel is set up on the main thread first, then the frame is built
 * on the event-dispatch thread. Each size block puts a bold heading over plain, disabled, disabled
 * and checked, error, and checked error boxes, all added in that order to one vertical column.
 */
package com.welvitro.soapui.ui.components.checkbox;

import com.formdev.flatlaf.FlatLaf;
import com.welvitro.looknfeel.ModernDark;
import com.welvitro.looknfeel.ReadyApiFlatlafConfig;
import com.welvitro.ready.ui.components.designkit.checkbox.CheckBoxSize;
import com.welvitro.ready.ui.components.designkit.checkbox.CheckBoxStyle;
import com.welvitro.ready.ui.components.designkit.checkbox.SBCheckBox;
import com.welvitro.ready.ui.components.designkit.combobox.SBComboBox;

import java.awt.Font;

import javax.swing.BoxLayout;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;

public class CheckBoxDarkModeTest {
    public static void main(String[] args) {
        // Asks macOS to put menus in the screen menu bar.
        System.setProperty("apple.laf.useScreenMenuBar", "true");
        // Lets FlatLaf read extra theme defaults from the given package; it is registered before
        // the look and feel is installed so those defaults apply to it.
        FlatLaf.registerCustomDefaultsSource("com.welvitro.looknfeel");
        try {
            ModernDark darkMode = new ModernDark();
            UIManager.setLookAndFeel(darkMode);
            // The same theme object is also handed to ReadyApiFlatlafConfig once it is installed.
            ReadyApiFlatlafConfig.setTheme(darkMode);
            // Replaces the combo box UI class in the defaults, so combo boxes created after this
            // use the styled UI; this window creates none.
            UIManager.getDefaults().put("ComboBoxUI", SBComboBox.FlatStyledComboBoxUI.class.getName());
        } catch (UnsupportedLookAndFeelException e) { }
        // Swing components are created and shown on the event-dispatch thread.
        SwingUtilities.invokeLater(() -> {
            JFrame frame = new JFrame("SBCheckBox Dark Mode Test");
            frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
            // Y_AXIS stacks every label and checkbox top to bottom in the order added.
            frame.setLayout(new BoxLayout(frame.getContentPane(), BoxLayout.Y_AXIS));

            JLabel label = new JLabel("XS CheckBox:");
            // Keeps the label's font family but makes it bold at 16 points so each size heading
            // stands out.
            label.setFont(label.getFont().deriveFont(Font.BOLD, 16f));
            SBCheckBox checkBox1 = new SBCheckBox("Sample CheckBox", CheckBoxSize.XS);
            SBCheckBox checkBox2 = new SBCheckBox("Disabled CheckBox", CheckBoxSize.XS);
            SBCheckBox checkBox3 = new SBCheckBox("Disabled Checked CheckBox", CheckBoxSize.XS);
            SBCheckBox checkBox4 = new SBCheckBox("Error CheckBox", CheckBoxSize.XS, CheckBoxStyle.ERROR);
            SBCheckBox checkBox5 = new SBCheckBox("Error CheckBox", CheckBoxSize.XS, CheckBoxStyle.ERROR);

            // Disable and select some checkboxes
            checkBox2.setEnabled(false);
            // Selected before being disabled, so the box shows the checked mark in its disabled
            // look.
            checkBox3.setSelected(true);
            checkBox3.setEnabled(false);
            checkBox5.setSelected(true);

            frame.add(label);
            frame.add(checkBox1);
            frame.add(checkBox2);
            frame.add(checkBox3);
            frame.add(checkBox4);
            frame.add(checkBox5);

            // The variables are reused for the next size; the XS components already added stay in
            // the frame.
            label = new JLabel("S CheckBox:");
            label.setFont(label.getFont().deriveFont(Font.BOLD, 16f));
            checkBox1 = new SBCheckBox("Sample CheckBox", CheckBoxSize.S);
            checkBox2 = new SBCheckBox("Disabled CheckBox", CheckBoxSize.S);
            checkBox3 = new SBCheckBox("Disabled Checked CheckBox", CheckBoxSize.S);
            checkBox4 = new SBCheckBox("Error CheckBox", CheckBoxSize.S, CheckBoxStyle.ERROR);
            checkBox5 = new SBCheckBox("Error CheckBox", CheckBoxSize.S, CheckBoxStyle.ERROR);

            // Disable and select some checkboxes
            checkBox2.setEnabled(false);
            checkBox3.setSelected(true);
            checkBox3.setEnabled(false);
            checkBox5.setSelected(true);

            frame.add(label);
            frame.add(checkBox1);
            frame.add(checkBox2);
            frame.add(checkBox3);
            frame.add(checkBox4);
            frame.add(checkBox5);

            // Same five states again at the M size.
            label = new JLabel("M CheckBox:");
            label.setFont(label.getFont().deriveFont(Font.BOLD, 16f));
            checkBox1 = new SBCheckBox("Sample CheckBox", CheckBoxSize.M);
            checkBox2 = new SBCheckBox("Disabled CheckBox", CheckBoxSize.M);
            checkBox3 = new SBCheckBox("Disabled Checked CheckBox", CheckBoxSize.M);
            checkBox4 = new SBCheckBox("Error CheckBox", CheckBoxSize.M, CheckBoxStyle.ERROR);
            checkBox5 = new SBCheckBox("Error CheckBox", CheckBoxSize.M, CheckBoxStyle.ERROR);

            // Disable and select some checkboxes
            checkBox2.setEnabled(false);
            checkBox3.setSelected(true);
            checkBox3.setEnabled(false);
            checkBox5.setSelected(true);

            frame.add(label);
            frame.add(checkBox1);
            frame.add(checkBox2);
            frame.add(checkBox3);
            frame.add(checkBox4);
            frame.add(checkBox5);

            // 1000 by 600 pixels; a null reference component centres the frame on the screen.
            frame.setSize(1000, 600);
            frame.setLocationRelativeTo(null);
            frame.setVisible(true);
        });
    }
}
