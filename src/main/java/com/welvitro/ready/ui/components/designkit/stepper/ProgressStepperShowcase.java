/*
 * Builds a standalone Swing window that demonstrates the progress stepper with three, four, five
 * and six steps. main installs the dark look-and-feel and theme, then schedules window creation on
 * the event dispatch thread. rebuildContent throws away the frame's content and rebuilds it from
 * scratch: a title, a theme toggle button, and one section per demo, each with Previous and Next
 * buttons wired to its own stepper. toggleTheme flips the shared isDarkMode flag, installs the
 * other look-and-feel, refreshes existing components and then calls rebuildContent again. The
 * static fields frame, isDarkMode and allSteppers are shared by all these methods, and frame must
 * be assigned before rebuildContent runs.
 */
package com.welvitro.ready.ui.components.designkit.stepper;

import com.eviware.soapui.support.FontUtils;
import com.formdev.flatlaf.FlatLaf;
import com.welvitro.looknfeel.ModernDark;
import com.welvitro.looknfeel.ModernLight;
import com.welvitro.looknfeel.ReadyApiFlatlafConfig;
import com.welvitro.ready.ui.components.designkit.buttons.SBButtonBuilder;
import com.welvitro.ready.ui.components.designkit.labels.LabelSize;
import com.welvitro.ready.ui.components.designkit.labels.SBLabel;
import com.welvitro.ready.ui.components.designkit.labels.SBLabelFactory;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;

/**
 * Showcase application for the SBProgressStepper component.
 *
 * <p>This demonstrates the progress stepper with different numbers of steps
 * in both light and dark modes.</p>
 */
public class ProgressStepperShowcase {

    /**
     * Starts true to match the ModernDark look-and-feel that main installs; it picks the toggle
     * button's label and the theme that toggleTheme installs next.
     */
    private static boolean isDarkMode = true;
    private static JFrame frame;
    /**
     * Filled by createStepperSection and emptied at the start of every rebuild, so it only holds
     * the steppers of the content currently shown.
     */
    private static final List<SBProgressStepper> allSteppers = new ArrayList<>();

    public static void main(String[] args) throws UnsupportedLookAndFeelException {
        // Registers the package in which FlatLaf looks for extra theme properties; this happens
        // before any look-and-feel is installed so that install can pick up those properties.
        FlatLaf.registerCustomDefaultsSource("com.welvitro.looknfeel");
        FontUtils.loadFonts();
        UIManager.setLookAndFeel(new ModernDark());
        ReadyApiFlatlafConfig.setTheme(new ModernDark());

        // Defers all component creation to the event dispatch thread, as Swing requires.
        SwingUtilities.invokeLater(ProgressStepperShowcase::createAndShowUI);
    }

    private static void createAndShowUI() {
        frame = new JFrame("SBProgressStepper Showcase");
        frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        frame.setSize(900, 700);
        frame.setLocationRelativeTo(null);

        // rebuildContent dereferences frame, so it can only run after frame has been assigned
        // above.
        rebuildContent();

        frame.setVisible(true);
    }

    private static void rebuildContent() {
        // Each theme switch calls this method again; clearing first keeps old scroll panes and
        // steppers from piling up.
        allSteppers.clear();
        frame.getContentPane().removeAll();

        final JPanel mainPanel = new JPanel();
        mainPanel.setLayout(new BoxLayout(mainPanel, BoxLayout.Y_AXIS));
        mainPanel.setBorder(BorderFactory.createEmptyBorder(20, 20, 20, 20));
        // Colors are read from UIManager when the content is built, so they only follow a theme
        // change if the content is rebuilt.
        mainPanel.setBackground(UIManager.getColor("global.styles.background"));

        final SBLabel titleLabel = SBLabelFactory.createBoldLabel("SB Design Kit - SBProgressStepper Showcase")
                .labelSize(LabelSize.H3)
                .build();
        titleLabel.setAlignmentX(javax.swing.JComponent.CENTER_ALIGNMENT);
        titleLabel.setBorder(BorderFactory.createEmptyBorder(0, 0, 10, 0));
        mainPanel.add(titleLabel);

        final JPanel themePanel = new JPanel();
        themePanel.setBackground(UIManager.getColor("global.styles.background"));
        themePanel.setAlignmentX(javax.swing.JComponent.CENTER_ALIGNMENT);
        // The label names the mode the button switches to, not the current mode: with isDarkMode
        // true it reads "Switch to Light Mode".
        final String toggleText = isDarkMode ? "Switch to Light Mode" : "Switch to Dark Mode";
        themePanel.add(SBButtonBuilder.createSecondaryButton()
                .setText(toggleText)
                .setAction(new AbstractAction() {
                    @Override
                    public void actionPerformed(final ActionEvent e) {
                        toggleTheme();
                    }
                })
                .build());
        mainPanel.add(themePanel);
        mainPanel.add(Box.createVerticalStrut(20));

        // Demo with 3 steps
        buildStepperWithThreeSteps(mainPanel);

        // Demo with 4 steps
        buildStepperWithFourSteps(mainPanel);

        // Demo with 5 steps
        buildStepperWithFiveSteps(mainPanel);

        // Demo with mixed lengths (6 steps)
        buildStepperWithSixSteps(mainPanel);

        final JScrollPane scrollPane = new JScrollPane(mainPanel);
        scrollPane.setBorder(null);
        scrollPane.getVerticalScrollBar().setUnitIncrement(16);

        // Adds the scroll pane to the content pane, which was emptied at the start of this method.
        frame.add(scrollPane);

        // Required because components change while the frame may already be visible; without it
        // the new layout would not be computed or painted.
        frame.revalidate();
        frame.repaint();
    }

    private static void toggleTheme() {
        isDarkMode = !isDarkMode;

        try {
            if (isDarkMode) {
                UIManager.setLookAndFeel(new ModernDark());
                ReadyApiFlatlafConfig.setTheme(new ModernDark());
            } else {
                UIManager.setLookAndFeel(new ModernLight());
                ReadyApiFlatlafConfig.setTheme(new ModernLight());
            }
        } catch (UnsupportedLookAndFeelException e) {
            // actionPerformed cannot throw a checked exception, so a failed look-and-feel install
            // is rethrown unchecked.
            throw new RuntimeException(e);
        }

        // Updates the UI delegates of all open windows to the newly installed look-and-feel before
        // the content is rebuilt.
        FlatLaf.updateUI();

        rebuildContent();
    }

    private static void buildStepperWithThreeSteps(final JPanel mainPanel) {
        final List<Step> steps = List.of(
                new Step("Configure", "Subtitle for providing more details"),
                new Step("Review", "Subtitle for providing more details"),
                new Step("Submit", "Subtitle for providing more details")
        );

        final SBProgressStepper stepper = new SBProgressStepper(steps);
        // Starts this demo at index 1 instead of leaving the stepper at its initial position.
        stepper.setCurrentIndex(1);
        createStepperSection(mainPanel, "Three steps", stepper);
    }

    private static void buildStepperWithFourSteps(final JPanel mainPanel) {
        final List<Step> steps = List.of(
                new Step("Step 1"),
                new Step("Step 2"),
                new Step("Step 3"),
                new Step("Step 4")
        );

        final SBProgressStepper stepper = new SBProgressStepper(steps);
        // Never calls setCurrentIndex, so this demo shows the stepper in its initial state.
        createStepperSection(mainPanel, "Four steps", stepper);
    }

    private static void buildStepperWithFiveSteps(final JPanel mainPanel) {
        final List<Step> steps = List.of(
                new Step("Step 1", "First"),
                new Step("Step 2", "Second"),
                new Step("Step 3", "Third"),
                new Step("Step 4", "Fourth"),
                new Step("Step 5", "Fifth")
        );

        final SBProgressStepper stepper = new SBProgressStepper(steps);
        // Index 2 is the middle of the five steps.
        stepper.setCurrentIndex(2);
        createStepperSection(mainPanel, "Five steps (with subtitles)", stepper);
    }

    private static void buildStepperWithSixSteps(final JPanel mainPanel) {
        final List<Step> steps = List.of(
                new Step("Specify file"),
                new Step("Specify endpoint"),
                new Step("Specify project"),
                new Step("Add assertions"),
                new Step("Create test"),
                new Step("Run test")
        );

        final SBProgressStepper stepper = new SBProgressStepper(steps);
        // Index 4 is the second-to-last of the six steps.
        stepper.setCurrentIndex(4);
        createStepperSection(mainPanel, "Six steps", stepper);
    }

    private static void createStepperSection(final JPanel mainPanel, final String headerText, final SBProgressStepper stepper) {
        allSteppers.add(stepper);

        final SBLabel header = SBLabelFactory.createDefaultLabelNoUppercase(headerText)
                .labelSize(LabelSize.H5)
                .build();
        header.setAlignmentX(javax.swing.JComponent.LEFT_ALIGNMENT);
        mainPanel.add(header);
        mainPanel.add(Box.createVerticalStrut(12));

        final JPanel stepperPanel = new JPanel(new BorderLayout());
        stepperPanel.setBackground(UIManager.getColor("global.styles.background"));
        // Falls back to light gray when the theme defines no "global.styles.border" color; the key
        // is looked up twice, once for the test and once for the value.
        stepperPanel.setBorder(BorderFactory.createCompoundBorder(
                BorderFactory.createLineBorder(
                        UIManager.getColor("global.styles.border") != null ?
                                UIManager.getColor("global.styles.border") : Color.LIGHT_GRAY, 1),
                BorderFactory.createEmptyBorder(20, 20, 20, 20)));
        // CENTER lets the stepper stretch to the full width of the padded panel.
        stepperPanel.add(stepper, BorderLayout.CENTER);
        mainPanel.add(stepperPanel);

        final JPanel buttonsPanel = new JPanel();
        buttonsPanel.setBackground(UIManager.getColor("global.styles.background"));
        buttonsPanel.add(SBButtonBuilder.createPrimaryButton()
                .setText("Previous")
                .setAction(new AbstractAction() {
                    @Override
                    public void actionPerformed(final ActionEvent e) {
                        // Each anonymous action captures the stepper passed to this call, so every
                        // section's buttons move only their own stepper.
                        stepper.previousStep();
                    }
                })
                .build());
        buttonsPanel.add(SBButtonBuilder.createPrimaryButton()
                .setText("Next")
                .setAction(new AbstractAction() {
                    @Override
                    public void actionPerformed(final ActionEvent e) {
                        stepper.nextStep();
                    }
                })
                .build());
        mainPanel.add(buttonsPanel);
        mainPanel.add(Box.createVerticalStrut(20));
    }
}
