/*
 * Opens a demo window that shows the design kit's text and password fields in several setups:
 * plain, with a placeholder, with a length validator, and with a hint label and link, each enabled
 * or disabled and in different sizes. main installs the look and feel first, then builds the whole
 * frame on the event dispatch thread. Each section helper gets a titled, bordered panel from
 * createSectionPanel and fills its center with rows of three fields. The public helpers return
 * hinted field builders (or one finished password field), which the section helpers complete with
 * a size and placeholder. The look and feel must be set up before any field is created, because
 * TextFieldSize and TextFieldState read their UIManager values once, when they are first loaded.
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
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

/**
 * Showcase application for SBTextField components.
 */
public class TextFieldShowcase {
    
    public static void main(String[] args) {
        // Set as a system property before any Swing class starts up, because the macOS look and
        // feel reads it only during startup.
        System.setProperty("apple.laf.useScreenMenuBar", "true");
        // This registration must come before setLookAndFeel, because FlatLaf loads the custom
        // defaults from this package while it installs the look and feel; without it the
        // global.styles and textField keys would be missing.
        FlatLaf.registerCustomDefaultsSource("com.welvitro.looknfeel");
        
        try {
            // Any failure here is swallowed, so the previously installed look and feel stays in
            // place and the demo still opens.
            UIManager.setLookAndFeel(new ModernLight());
            // Registers the combo box UI class under the ComboBoxUI key, so combo boxes created
            // after this point use it.
            UIManager.getDefaults().put("ComboBoxUI", SBComboBox.FlatStyledComboBoxUI.class.getName());
        } catch (Exception ex) {
            // Fallback to default look and feel
        }
        
        // All components are created inside this runnable, on the event dispatch thread, and only
        // after the look and feel is installed.
        SwingUtilities.invokeLater(() -> {
            JFrame frame = new JFrame("SBTextField Showcase");
            frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
            frame.setSize(900, 800);
            // Must follow setSize, because centering on the screen uses the frame's current size.
            frame.setLocationRelativeTo(null);
            
            JPanel mainPanel = new JPanel(new BorderLayout());
            mainPanel.setBackground(UIManager.getColor("global.styles.background"));
            mainPanel.setBorder(BorderFactory.createEmptyBorder(20, 20, 20, 20));
            
            JLabel titleLabel = new JLabel("SB Design Kit - TextField Showcase");
            titleLabel.setFont(new Font("SansSerif", Font.BOLD, 24));
            titleLabel.setHorizontalAlignment(SwingConstants.CENTER);
            titleLabel.setBorder(BorderFactory.createEmptyBorder(0, 0, 20, 0));
            mainPanel.add(titleLabel, BorderLayout.NORTH);
            
            JPanel contentPanel = new JPanel();
            contentPanel.setLayout(new BoxLayout(contentPanel, BoxLayout.Y_AXIS));
            contentPanel.setBackground(UIManager.getColor("global.styles.background"));
            
            // Enabled plain fields get one row per size (small, normal and large); the disabled
            // variant below gets only a NORMAL row.
            contentPanel.add(createTextFieldSection(true, List.of(TextFieldSize.SMALL, TextFieldSize.NORMAL, TextFieldSize.LARGE)));
            contentPanel.add(Box.createVerticalStrut(10));
            contentPanel.add(createTextFieldSection(false, List.of(TextFieldSize.NORMAL)));
            contentPanel.add(Box.createVerticalStrut(20));
            
            // Hinted fields are shown in NORMAL and LARGE only, and only enabled.
            contentPanel.add(createTextFieldWithHintSection(true, List.of(TextFieldSize.NORMAL, TextFieldSize.LARGE)));
            contentPanel.add(Box.createVerticalStrut(20));
            
            contentPanel.add(createPasswordFieldSection(true));
            contentPanel.add(Box.createVerticalStrut(20));
            contentPanel.add(createPasswordFieldSection(false));
            contentPanel.add(Box.createVerticalStrut(20));
            
            contentPanel.add(createPasswordFieldWithHintSection(true));
            contentPanel.add(Box.createVerticalStrut(20));
            
            JScrollPane scrollPane = new JScrollPane(contentPanel);
            scrollPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
            // With horizontal scrolling turned off, the vertical BoxLayout content has to fit the
            // viewport width instead of growing past it.
            scrollPane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
            scrollPane.setBorder(null);
            // Scrolls 16 pixels per wheel notch or arrow click instead of the small default step.
            scrollPane.getVerticalScrollBar().setUnitIncrement(16);
            mainPanel.add(scrollPane, BorderLayout.CENTER);
            
            frame.add(mainPanel);
            frame.setVisible(true);
        });
    }
    
    /**
     * Returns a panel that already has its title in NORTH; callers must put their content in
     * CENTER so the title is not replaced. The border is a 1-pixel light gray line outside 15
     * pixels of padding.
     */
    private static JPanel createSectionPanel(String title) {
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
    
    /**
     * Adds one row per entry in sizes, and each row holds three fields: plain, with a placeholder,
     * and with a validator. An empty list gives a titled section with no rows.
     */
    private static JPanel createTextFieldSection(boolean enabled, List<TextFieldSize> sizes) {
        JPanel section = createSectionPanel("SBTextField " + (enabled ? "(enabled)" : "(disabled)"));
        
        JPanel box = new JPanel();
        box.setLayout(new BoxLayout(box, BoxLayout.Y_AXIS));
        
        for (TextFieldSize size : sizes) {
            JPanel flowPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 10, 10));
            flowPanel.setBackground(UIManager.getColor("global.styles.background"));
            
            SBTextField t1 = SBTextFieldFactory.createTextField()
                    .textFieldSize(size)
                    .build();
            t1.setWidth(200);
            flowPanel.add(t1);
            
            SBTextField t2 = SBTextFieldFactory.createTextField()
                    .textFieldSize(size)
                    .placeholder("type something")
                    .build();
            t2.setWidth(200);
            flowPanel.add(t2);
            
            SBTextField t3 = SBTextFieldFactory.createTextField()
                    .textFieldSize(size)
                    .validator(str -> str != null && str.length() >= 5)
                    .build();
            t3.setWidth(200);
            flowPanel.add(t3);
            
            // The enabled state is set after each field is built and sized, so every field in the
            // row shares the section's flag.
            t1.setEnabled(enabled);
            t2.setEnabled(enabled);
            t3.setEnabled(enabled);
            
            box.add(flowPanel);
        }
        
        section.add(box, BorderLayout.CENTER);
        return section;
    }
    
    /**
     * Same row structure as createTextFieldSection, but the fields come from the hint helpers.
     * Each row calls textFieldSize with its own size after the helper has already set NORMAL.
     */
    private static JPanel createTextFieldWithHintSection(boolean enabled, List<TextFieldSize> sizes) {
        JPanel section = createSectionPanel("SBTextField + hint " + (enabled ? "(enabled)" : "(disabled)"));
        
        JPanel box = new JPanel();
        box.setLayout(new BoxLayout(box, BoxLayout.Y_AXIS));
        
        for (TextFieldSize size : sizes) {
            JPanel flowPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 10, 10));
            flowPanel.setBackground(UIManager.getColor("global.styles.background"));
            
            SBTextField t1 = createHintedTextField()
                    .textFieldSize(size)
                    .build();
            t1.setWidth(200);
            flowPanel.add(t1);
            
            SBTextField t2 = createHintedTextField()
                    .textFieldSize(size)
                    .placeholder("type something")
                    .build();
            t2.setWidth(200);
            flowPanel.add(t2);
            
            // This third field uses the helper that adds the five-character validator on top of
            // the hint label and link.
            SBTextField t3 = createTextFieldWithValidator()
                    .textFieldSize(size)
                    .build();
            t3.setWidth(200);
            flowPanel.add(t3);
            
            t1.setEnabled(enabled);
            t2.setEnabled(enabled);
            t3.setEnabled(enabled);
            
            box.add(flowPanel);
        }
        
        section.add(box, BorderLayout.CENTER);
        return section;
    }
    
    /**
     * Builds a single row with no explicit size, since the password builder gets no textFieldSize
     * call here. The three fields are plain, with a placeholder, and with a five-character
     * validator.
     */
    private static JPanel createPasswordFieldSection(boolean enabled) {
        JPanel section = createSectionPanel("SBPasswordField " + (enabled ? "(enabled)" : "(disabled)"));
        
        JPanel flowPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 10, 10));
        flowPanel.setBackground(UIManager.getColor("global.styles.background"));
        
        SBPasswordField t1 = SBPasswordFieldFactory.createPasswordField().build();
        t1.setWidth(200);
        flowPanel.add(t1);
        
        SBPasswordField t2 = SBPasswordFieldFactory.createPasswordField()
                .placeholder("type something")
                .build();
        t2.setWidth(200);
        flowPanel.add(t2);
        
        SBPasswordField t3 = SBPasswordFieldFactory.createPasswordField()
                .validator(str -> str != null && str.length() >= 5)
                .build();
        t3.setWidth(200);
        flowPanel.add(t3);
        
        t1.setEnabled(enabled);
        t2.setEnabled(enabled);
        t3.setEnabled(enabled);
        
        section.add(flowPanel, BorderLayout.CENTER);
        return section;
    }
    
    /**
     * The third field comes from a direct constructor call rather than a builder, so it gets no
     * build() call and no extra placeholder.
     */
    private static JPanel createPasswordFieldWithHintSection(boolean enabled) {
        JPanel section = createSectionPanel("SBPasswordField + hint " + (enabled ? "(enabled)" : "(disabled)"));
        
        JPanel flowPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 10, 10));
        flowPanel.setBackground(UIManager.getColor("global.styles.background"));
        
        SBPasswordField t1 = createHintedPasswordField().build();
        t1.setWidth(200);
        flowPanel.add(t1);
        
        SBPasswordField t2 = createHintedPasswordField()
                .placeholder("type something")
                .build();
        t2.setWidth(200);
        flowPanel.add(t2);
        
        SBPasswordField t3 = createPasswordFieldWithValidator();
        t3.setWidth(200);
        flowPanel.add(t3);
        
        t1.setEnabled(enabled);
        t2.setEnabled(enabled);
        t3.setEnabled(enabled);
        
        section.add(flowPanel, BorderLayout.CENTER);
        return section;
    }
    
    /**
     * Returns an unbuilt builder so callers can still change the size or placeholder before
     * build(). Each call makes a new label and link, so no two fields share a component instance.
     */
    public static SBTextFieldBuilder createHintedTextField() {
        SBLabel hintLabel = new SBLabelBuilder()
                .text("hint")
                .labelSize(LabelSize.MEDIUM)
                .labelStyle(LabelStyle.SIMPLE)
                .build();
        
        SBLink hintLink = SBLinkFactory.createRegularLink("link", "https://vendor.example").build();
        
        return new SBTextFieldBuilder()
                .textFieldSize(TextFieldSize.NORMAL)
                .hintTextSource(() -> "hint")
                .hintLabel(hintLabel)
                .link(hintLink)
                .placeholder("type something");
    }
    
    /**
     * Same as createHintedTextField, plus a validator that accepts text only when it is non-null
     * and at least five characters long.
     */
    public static SBTextFieldBuilder createTextFieldWithValidator() {
        SBLabel hintLabel = new SBLabelBuilder()
                .text("hint")
                .labelSize(LabelSize.MEDIUM)
                .labelStyle(LabelStyle.SIMPLE)
                .build();
        
        SBLink hintLink = SBLinkFactory.createRegularLink("link", "https://vendor.example").build();
        
        return new SBTextFieldBuilder()
                .textFieldSize(TextFieldSize.NORMAL)
                .hintTextSource(() -> "hint")
                .hintLabel(hintLabel)
                .link(hintLink)
                .validator(text -> text != null && text.length() >= 5)
                .placeholder("type something");
    }
    
    /**
     * Password counterpart of createHintedTextField; it returns an unbuilt SBPasswordFieldBuilder
     * with a NORMAL size, hint, label, link and placeholder.
     */
    public static SBPasswordFieldBuilder createHintedPasswordField() {
        SBLabel hintLabel = new SBLabelBuilder()
                .text("hint")
                .labelSize(LabelSize.MEDIUM)
                .labelStyle(LabelStyle.SIMPLE)
                .build();
        
        SBLink hintLink = SBLinkFactory.createRegularLink("abc", "https://vendor.example").build();
        
        return new SBPasswordFieldBuilder()
                .textFieldSize(TextFieldSize.NORMAL)
                .hintTextSource(() -> "hint")
                .hintLabel(hintLabel)
                .link(hintLink)
                .placeholder("type something");
    }
    
    /**
     * Builds the field right away through the constructor. The arguments come in the order size,
     * hint text supplier, hint label, link and validator, followed by two more arguments passed as
     * given.
     */
    public static SBPasswordField createPasswordFieldWithValidator() {
        SBLabel hintLabel = new SBLabelBuilder()
                .text("hint")
                .labelSize(LabelSize.MEDIUM)
                .labelStyle(LabelStyle.SIMPLE)
                .build();
        
        SBLink hintLink = SBLinkFactory.createRegularLink("abc", "https://vendor.example").build();
        
        return new SBPasswordField(
                TextFieldSize.NORMAL,
                () -> "hint",
                hintLabel,
                hintLink,
                text -> text != null && text.length() >= 5,
                null,
                true
        );
    }
}
