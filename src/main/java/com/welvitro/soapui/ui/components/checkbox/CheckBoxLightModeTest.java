/*
 * Opens a demo window showing the SBCheckBox component under the light theme, with a heading and
 * five checkboxes for each of the XS, S and M sizes. The look and feel is installed on the main
 * thread, then every component is created on the event-dispatch thread. The five boxes per size
 * are plain, disabled, disabled and checked, error styled, and error styled and checked, stacked
 * in one column in that order.
 */
package com.welvitro.soapui.ui.components.checkbox;

import com.formdev.flatlaf.FlatLaf;
import com.welvitro.looknfeel.ModernLight;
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

public class CheckBoxLightModeTest {

    public static void main(String[] args) {
        // Requests the macOS screen menu bar.
        System.setProperty("apple.laf.useScreenMenuBar", "true");
        // Registered before installing the look and feel so FlatLaf picks up the extra defaults
        // from this package.
        FlatLaf.registerCustomDefaultsSource("com.welvitro.looknfeel");
        try {
            // Installs the light theme; no theme object is passed to ReadyApiFlatlafConfig here.
            UIManager.setLookAndFeel(new ModernLight());
            // Points the combo box UI key at the styled class; only combo boxes created afterwards
            // use it, and this demo builds none.
            UIManager.getDefaults().put("ComboBoxUI", SBComboBox.FlatStyledComboBoxUI.class.getName());
        } catch (UnsupportedLookAndFeelException e) { }
        // The frame and checkboxes are built later on the event-dispatch thread.
        SwingUtilities.invokeLater(() -> {
            JFrame frame = new JFrame("SBCheckBox Light Mode Test");
            frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
            // Lays the components out in one vertical column in the order they are added.
            frame.setLayout(new BoxLayout(frame.getContentPane(), BoxLayout.Y_AXIS));

            JLabel label = new JLabel("XS CheckBox:");
            // Bold 16-point version of the label's own font, used as the heading for each size.
            label.setFont(label.getFont().deriveFont(Font.BOLD, 16f));
            SBCheckBox checkBox1 = new SBCheckBox("Sample CheckBox", CheckBoxSize.XS);
            SBCheckBox checkBox2 = new SBCheckBox("Disabled CheckBox", CheckBoxSize.XS);
            SBCheckBox checkBox3 = new SBCheckBox("Disabled Checked CheckBox", CheckBoxSize.XS);
            SBCheckBox checkBox4 = new SBCheckBox("Error CheckBox", CheckBoxSize.XS, CheckBoxStyle.ERROR);
            SBCheckBox checkBox5 = new SBCheckBox("Error CheckBox", CheckBoxSize.XS, CheckBoxStyle.ERROR);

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

            // New components replace the variables for the S size; the XS ones remain in the
            // frame.
            label = new JLabel("S CheckBox:");
            label.setFont(label.getFont().deriveFont(Font.BOLD, 16f));
            checkBox1 = new SBCheckBox("Sample CheckBox", CheckBoxSize.S);
            checkBox2 = new SBCheckBox("Disabled CheckBox", CheckBoxSize.S);
            checkBox3 = new SBCheckBox("Disabled Checked CheckBox", CheckBoxSize.S);
            checkBox4 = new SBCheckBox("Error CheckBox", CheckBoxSize.S, CheckBoxStyle.ERROR);
            checkBox5 = new SBCheckBox("Error CheckBox", CheckBoxSize.S, CheckBoxStyle.ERROR);

            // Disable and select some checkboxes
            checkBox2.setEnabled(false);
            // The checked state is set first and the box then disabled, giving the disabled
            // checked look.
            checkBox3.setSelected(true);
            checkBox3.setEnabled(false);
            checkBox5.setSelected(true);

            frame.add(label);
            frame.add(checkBox1);
            frame.add(checkBox2);
            frame.add(checkBox3);
            frame.add(checkBox4);
            frame.add(checkBox5);

            // Third and last block, with the M size.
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

            // The window is 1000 by 600 pixels and centred on the screen because no reference
            // component is given.
            frame.setSize(1000, 600);
            frame.setLocationRelativeTo(null);
            frame.setVisible(true);
        });
    }
}
