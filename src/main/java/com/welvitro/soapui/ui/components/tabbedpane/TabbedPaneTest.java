/*
 * Opens a window with three SBTabbedPane instances, one each for the REGULAR, HORIZONTAL and
 * VERTICAL types, under the ModernLight look and feel. Each pane is wrapped in a padded
 * BorderLayout panel, and the three wrappers are stacked vertically in the frame. Every tab's
 * content comes from createTabPanel, a colored panel holding one bold label.
 */
package com.welvitro.soapui.ui.components.tabbedpane;

import com.formdev.flatlaf.FlatLaf;
import com.welvitro.looknfeel.ModernLight;
import com.welvitro.ready.ui.components.designkit.tabs.SBTabbedPane;
import com.welvitro.ready.ui.components.designkit.tabs.TabbedPaneType;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;

import javax.swing.BoxLayout;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;
import javax.swing.border.EmptyBorder;

public class TabbedPaneTest {
    public static void main(String[] args) {
        // Must be set before any window exists; it only matters on macOS, and this frame has no
        // menu bar.
        System.setProperty("apple.laf.useScreenMenuBar", "true");
        FlatLaf.registerCustomDefaultsSource("com.welvitro.looknfeel");
        try {
            // If this throws, the empty catch leaves the previous look and feel active and the
            // window still opens.
            UIManager.setLookAndFeel(new ModernLight());
        } catch (UnsupportedLookAndFeelException e) {
        }

        SwingUtilities.invokeLater(() -> {
            JFrame frame = new JFrame("Tabbed Pane Test");
            frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
            frame.setLayout(new BoxLayout(frame.getContentPane(), BoxLayout.Y_AXIS));
            // Colors the content pane behind the three padded wrapper panels.
            frame.getContentPane().setBackground(Color.DARK_GRAY);

            // First Tabbed Pane - Default Card Type
            SBTabbedPane firstTabbedPane = new SBTabbedPane(TabbedPaneType.REGULAR);
            // With scroll layout the tabs stay in one row and scroll instead of wrapping into
            // extra rows.
            firstTabbedPane.setTabLayoutPolicy(JTabbedPane.SCROLL_TAB_LAYOUT);
            firstTabbedPane.addTab("Default Tab 1", createTabPanel("Content", Color.LIGHT_GRAY));
            firstTabbedPane.addTab("Default Tab 2", createTabPanel("Content", Color.CYAN));
            firstTabbedPane.addTab("Default Tab 3", createTabPanel("Content", Color.PINK));

            JPanel firstTabbedPaneContainer = new JPanel(new BorderLayout());
            firstTabbedPaneContainer.setBorder(new EmptyBorder(10, 10, 10, 10));
            // A BorderLayout add with no constraint places the pane in CENTER, so it fills the
            // wrapper inside the 10-pixel border on each side.
            firstTabbedPaneContainer.add(firstTabbedPane);

            // Second Tabbed Pane - Top Card Type
            SBTabbedPane secondTabbedPane = new SBTabbedPane(TabbedPaneType.HORIZONTAL, JTabbedPane.BOTTOM);
            // This pane is created with the HORIZONTAL type and JTabbedPane.BOTTOM as its second
            // argument.
            secondTabbedPane.addTab("Top Card Tab 1", createTabPanel("Content", Color.YELLOW));
            secondTabbedPane.addTab("Top Card Tab 2", createTabPanel("Content", Color.GREEN));
            secondTabbedPane.addTab("Top Tab 3", createTabPanel("Content", Color.ORANGE));

            JPanel secondTabbedPaneContainer = new JPanel(new BorderLayout());
            secondTabbedPaneContainer.setBorder(new EmptyBorder(10, 10, 10, 10));
            secondTabbedPaneContainer.add(secondTabbedPane);

            // Third Tabbed Pane - Left Card Type
            SBTabbedPane leftCardTabbedPane = new SBTabbedPane(TabbedPaneType.VERTICAL, JTabbedPane.LEFT);
            // Left tabs are added with addLeftTab, which takes a description string between the
            // title and the content.
            leftCardTabbedPane.addLeftTab("Left Card Tab 1", "Description 1", createTabPanel("Content", Color.ORANGE));
            leftCardTabbedPane.addLeftTab("Left Card Tab 2", "Description 2", createTabPanel("Content",  Color.MAGENTA));
            leftCardTabbedPane.addLeftTab("Left Card Tab 3", "Description 3", createTabPanel("Content", Color.CYAN));

            JPanel leftCardTabbedPaneContainer = new JPanel(new BorderLayout());
            leftCardTabbedPaneContainer.setBorder(new EmptyBorder(10, 10, 10, 10));
            leftCardTabbedPaneContainer.add(leftCardTabbedPane);

            frame.add(firstTabbedPaneContainer);
            frame.add(secondTabbedPaneContainer);
            // Added in this order, the wrappers appear top to bottom.
            frame.add(leftCardTabbedPaneContainer);

            frame.setSize(800, 1200);
            frame.setLocationRelativeTo(null);
            frame.setVisible(true);
        });
    }

    /**
     * Returns a new panel on each call, so no component is shared between tabs; a Swing component
     * can have only one parent.
     */
    private static JPanel createTabPanel(String text, Color backgroundColor) {
        JPanel panel = new JPanel();
        panel.setBackground(backgroundColor);
        var label = new JLabel(text);
        label.setFont(label.getFont().deriveFont(Font.BOLD, 16f));
        // The panel keeps JPanel's default FlowLayout, so the label sits centered at the top of
        // the colored area.
        panel.add(label);
        return panel;
    }
}
