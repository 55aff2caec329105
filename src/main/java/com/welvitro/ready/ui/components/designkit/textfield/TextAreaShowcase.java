/*
 * Standalone demo that installs the ModernLight look and feel and opens a scrollable window of
 * SBTextArea examples. It shows four sections: plain text areas and text areas with a hint row,
 * each once enabled and once disabled. Every section builds three areas, gives each a width of 200
 * and only then applies the enabled flag. In the plain sections the three areas are bare, with a
 * placeholder, and with a validator that needs at least five characters. The hint sections use two
 * public helpers, one returning a preconfigured builder and one calling the SBTextArea constructor
 * directly.
 */
package com.welvitro.ready.ui.components.designkit.textfield;

import com.formdev.flatlaf.FlatLaf;
import com.welvitro.looknfeel.ModernLight;
import com.welvitro.ready.ui.components.designkit.combobox.SBComboBox;
import com.welvitro.ready.ui.components.designkit.labels.LabelSize;
import com.welvitro.ready.ui.components.designkit.labels.LabelStyle;
import com.welvitro.ready.ui.components.designkit.labels.SBLabel;
import com.welvitro.ready.ui.components.designkit.labels.SBLabelBuilder;
import com.welvitro.ready.ui.components.designkit.link.SBLink;
import com.welvitro.ready.ui.components.designkit.link.SBLinkFactory;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.Font;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.WindowConstants;

/**
 * Showcase demonstrating SBTextArea component in various states.
 */
public class TextAreaShowcase {

    /**
     * FlatLaf's custom defaults source is registered before the look and feel is installed, so the
     * UIManager keys used by the components resolve. Any failure to install is ignored and the
     * demo runs with whatever look and feel is current.
     */
    public static void main(String[] args) {
        // Asks macOS to show menus in the screen menu bar. It is set before any window is created.
        System.setProperty("apple.laf.useScreenMenuBar", "true");
        FlatLaf.registerCustomDefaultsSource("com.welvitro.looknfeel");
        try {
            UIManager.setLookAndFeel(new ModernLight());
            // Replaces the combo box UI delegate globally with the kit's styled class.
            UIManager.getDefaults().put("ComboBoxUI", SBComboBox.FlatStyledComboBoxUI.class.getName());
        } catch (Exception ignore) {
        }

        // All components are created on the event dispatch thread.
        SwingUtilities.invokeLater(() -> {
            final JFrame frame = new JFrame("SBTextArea Showcase");
            frame.setDefaultCloseOperation(WindowConstants.EXIT_ON_CLOSE);
            frame.setSize(900, 800);
            // Passing null centers the frame on the screen.
            frame.setLocationRelativeTo(null);

            JPanel mainPanel = new JPanel(new BorderLayout());
            mainPanel.setBackground(UIManager.getColor("global.styles.background"));
            mainPanel.setBorder(BorderFactory.createEmptyBorder(20, 20, 20, 20));

            JLabel titleLabel = new JLabel("SB Design Kit - TextArea Showcase");
            titleLabel.setFont(new Font("SansSerif", Font.BOLD, 24));
            titleLabel.setHorizontalAlignment(JLabel.CENTER);
            titleLabel.setBorder(BorderFactory.createEmptyBorder(0, 0, 20, 0));
            mainPanel.add(titleLabel, BorderLayout.NORTH);

            JPanel contentPanel = new JPanel();
            contentPanel.setLayout(new BoxLayout(contentPanel, BoxLayout.Y_AXIS));
            contentPanel.setBackground(UIManager.getColor("global.styles.background"));

            // TextArea sections
            contentPanel.add(createTextAreaSection(true));
            contentPanel.add(createTextAreaSection(false));
            // Adds a 20 px gap after each enabled and disabled pair.
            contentPanel.add(Box.createVerticalStrut(20));

            contentPanel.add(createTextAreaWithHintSection(true));
            contentPanel.add(createTextAreaWithHintSection(false));
            contentPanel.add(Box.createVerticalStrut(20));

            JScrollPane scrollPane = new JScrollPane(contentPanel);
            scrollPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
            // Only vertical scrolling is allowed. A 16 px unit increment sets how far each wheel
            // or arrow step moves.
            scrollPane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
            scrollPane.setBorder(null);
            scrollPane.getVerticalScrollBar().setUnitIncrement(16);
            mainPanel.add(scrollPane, BorderLayout.CENTER);

            frame.add(mainPanel);
            frame.setVisible(true);
        });
    }

    private static JPanel createSectionPanel(String title) {
        // Returns a BorderLayout panel with a bold 16 pt title in NORTH, framed by a 1 px light
        // gray line and 15 px padding. Callers put their content in CENTER.
        JPanel section = new JPanel(new BorderLayout());
        section.setBackground(UIManager.getColor("global.styles.background"));
        section.setBorder(BorderFactory.createCompoundBorder(
                BorderFactory.createLineBorder(Color.LIGHT_GRAY, 1),
                BorderFactory.createEmptyBorder(15, 15, 15, 15)
        ));

        JLabel sectionTitle = new JLabel(title);
        sectionTitle.setFont(new Font("SansSerif", Font.BOLD, 16));
        sectionTitle.setBorder(BorderFactory.createEmptyBorder(0, 0, 10, 0));
        section.add(sectionTitle, BorderLayout.NORTH);

        return section;
    }

    private static JPanel createTextAreaSection(boolean enabled) {
        JPanel section = createSectionPanel("SBTextArea " + (enabled ? "(enabled)" : "(disabled)"));

        JPanel flowPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 10, 10));
        flowPanel.setBackground(UIManager.getColor("global.styles.background"));

        SBTextArea t1 = SBTextAreaFactory.createTextArea().build();
        t1.setWidth(200);
        flowPanel.add(t1);

        SBTextArea t2 = SBTextAreaFactory.createTextArea().placeholder("type something").build();
        t2.setWidth(200);
        flowPanel.add(t2);

        // Accepts text of five or more characters. The first keystroke therefore shows the error
        // border, and from the fifth the success border appears while the area has focus.
        SBTextArea t3 = SBTextAreaFactory.createTextArea().validator(str -> str != null && str.length() >= 5).build();
        t3.setWidth(200);
        flowPanel.add(t3);

        // The flag is applied after building and sizing, so every variant appears in both modes.
        t1.setEnabled(enabled);
        t2.setEnabled(enabled);
        t3.setEnabled(enabled);

        section.add(flowPanel, BorderLayout.CENTER);
        return section;
    }

    private static JPanel createTextAreaWithHintSection(boolean enabled) {
        JPanel section = createSectionPanel("SBTextArea + hint " + (enabled ? "(enabled)" : "(disabled)"));

        JPanel flowPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 10, 10));
        flowPanel.setBackground(UIManager.getColor("global.styles.background"));

        // This area already shows a placeholder, because the helper sets one.
        SBTextArea t1 = createHintedTextArea().build();
        t1.setWidth(200);
        flowPanel.add(t1);

        SBTextArea t2 = createHintedTextArea().placeholder("type something").build();
        t2.setWidth(200);
        flowPanel.add(t2);

        SBTextArea t3 = createTextAreaWithValidator();
        t3.setWidth(200);
        flowPanel.add(t3);

        t1.setEnabled(enabled);
        t2.setEnabled(enabled);
        t3.setEnabled(enabled);

        section.add(flowPanel, BorderLayout.CENTER);
        return section;
    }

    /**
     * Returns an unbuilt builder preset with the COMMON size, a fixed hint supplier, a medium
     * simple hint label, a link and a placeholder. Callers can add or override options before
     * calling build.
     */
    public static SBTextAreaBuilder createHintedTextArea() {
        SBLabel hintLabel = new SBLabelBuilder()
                .text("hint")
                .labelSize(LabelSize.MEDIUM)
                .labelStyle(LabelStyle.SIMPLE)
                .build();

        SBLink hintLink = SBLinkFactory.createRegularLink("link", "https://vendor.example").build();

        return new SBTextAreaBuilder()
                .textAreaSize(TextAreaSize.COMMON)
                .hintTextSource(() -> "hint")
                .hintLabel(hintLabel)
                .link(hintLink)
                .placeholder("type something");
    }

    public static SBTextArea createTextAreaWithValidator() {
        SBLabel hintLabel = new SBLabelBuilder()
                .text("hint")
                .labelSize(LabelSize.MEDIUM)
                .labelStyle(LabelStyle.SIMPLE)
                .build();

        SBLink hintLink = SBLinkFactory.createRegularLink("link", "https://vendor.example").build();

        // Same hint, label and link setup as createHintedTextArea, but built through the
        // constructor, adding the five-character validator and leaving the last two arguments
        // null.
        return new SBTextArea(
                TextAreaSize.COMMON,
                () -> "hint",
                hintLabel,
                hintLink,
                text -> text != null && text.length() >= 5,
                null,
                null
        );
    }
}
