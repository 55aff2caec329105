/*
 * Launches a standalone Swing window that displays toggle components in their sizes and states.
 * main sets Java2D and macOS menu properties, registers FlatLaf defaults, loads icons and installs
 * the look and feel before any component exists. It then builds the frame on the event dispatch
 * thread. createToggleSection fills a titled panel from createSectionPanel with rows of toggles
 * built through SBToggleFactory builder chains, and starts a background thread that flips one
 * toggle's model every two seconds.
 */
package com.welvitro.ready.ui.components.designkit.toggle;

import com.eviware.soapui.support.svg.SVGCollectionManager;
import com.formdev.flatlaf.FlatLaf;
import com.welvitro.looknfeel.ModernLight;
import com.welvitro.ready.ui.components.designkit.combobox.SBComboBox;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

public class ToggleShowCase {

  public static void main(String[] args) {
    // These properties must be set before the AWT toolkit starts, because Java2D reads the scaling
    // properties when it initializes; a scale of 1.0 renders at one pixel per unit whatever the
    // display scaling is.
    System.setProperty("apple.laf.useScreenMenuBar", "true");
    System.setProperty("sun.java2d.uiScale.enabled", "true");
    System.setProperty("sun.java2d.uiScale", "1.0");

    // This has to come before setLookAndFeel, because FlatLaf loads its custom defaults sources
    // when the look and feel is installed.
    FlatLaf.registerCustomDefaultsSource("com.welvitro.looknfeel");
    SVGCollectionManager.initIcons();

    try {
      UIManager.setLookAndFeel(new ModernLight());
      // Overrides the ComboBoxUI entry so combo boxes created after this use the nested styled UI.
      // Any exception from either line is swallowed, and the showcase still opens with whatever
      // look and feel is in place.
      UIManager.getDefaults().put("ComboBoxUI", SBComboBox.FlatStyledComboBoxUI.class.getName());
    } catch (Exception ignored) {
    }

    SwingUtilities.invokeLater(() -> {
      JFrame frame = new JFrame("SBLabel & SBLink Showcase");
      frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
      frame.setSize(900, 800);
      frame.setLocationRelativeTo(null);

      JPanel mainPanel = new JPanel(new BorderLayout());
      // If the key is missing, getColor returns null and the panel shows the background it
      // inherits from its parent.
      mainPanel.setBackground(UIManager.getColor("global.styles.background"));
      mainPanel.setBorder(BorderFactory.createEmptyBorder(20, 20, 20, 20));

      JLabel titleLabel = new JLabel("SB Design Kit - Toggle Components Showcase");
      titleLabel.setFont(new Font("SansSerif", Font.BOLD, 24));
      titleLabel.setHorizontalAlignment(SwingConstants.CENTER);
      titleLabel.setBorder(BorderFactory.createEmptyBorder(0, 0, 20, 0));
      mainPanel.add(titleLabel, BorderLayout.NORTH);

      JPanel contentPanel = new JPanel();
      contentPanel.setLayout(new BoxLayout(contentPanel, BoxLayout.Y_AXIS));
      contentPanel.setBackground(UIManager.getColor("global.styles.background"));

      contentPanel.add(createToggleSection());
      contentPanel.add(Box.createVerticalStrut(20));

      mainPanel.add(contentPanel, BorderLayout.CENTER);

      frame.add(mainPanel);
      frame.setVisible(true);
    });
  }

  /**
   * Builds the "SBToggle" section. Each FlowLayout row groups toggles by state, the rows are
   * stacked vertically in contentPanel, and contentPanel goes into the section's CENTER under the
   * title.
   */
  private static JPanel createToggleSection() {
    JPanel section = createSectionPanel("SBToggle");

    JPanel contentPanel = new JPanel();
    contentPanel.setLayout(new BoxLayout(contentPanel, BoxLayout.Y_AXIS));
    contentPanel.setBackground(UIManager.getColor("global.styles.background"));

    //Toggles
    JPanel enabledRow = new JPanel(new FlowLayout(FlowLayout.LEFT, 10, 10));
    enabledRow.setBackground(UIManager.getColor("global.styles.background"));

    // Each factory call returns a builder. Options chained before build() fix the toggle's initial
    // state, and build() returns the component that is added to the row.
    var mediumToggle = SBToggleFactory.medium("Medium Toggle").build();
    enabledRow.add(mediumToggle);

    var smallToggle = SBToggleFactory.small("Small Toggle").build();
    enabledRow.add(smallToggle);

    var extraSmallToggle = SBToggleFactory.extraSmall("Extra Small Toggle").build();
    enabledRow.add(extraSmallToggle);

    //Disabled Toggles
    JPanel disabledRow = new JPanel(new FlowLayout(FlowLayout.LEFT, 10, 10));
    disabledRow.setBackground(UIManager.getColor("global.styles.background"));

    var disabledMediumToggle = SBToggleFactory.medium("Disabled Medium Toggle").enabled(false).build();
    disabledRow.add(disabledMediumToggle);

    // Combining selected(true) with enabled(false) shows how the on state looks when disabled,
    // while the medium toggle above stays unselected for contrast.
    var disabledSmallToggle = SBToggleFactory.small("Disabled Small Toggle").selected(true).enabled(false).build();
    disabledRow.add(disabledSmallToggle);

    var disabledExtraSmallToggle = SBToggleFactory.extraSmall("Disabled Extra Small Toggle").info("disabled toggled").enabled(false).build();
    disabledRow.add(disabledExtraSmallToggle);

    //Selected Disabled Toggles
    JPanel disabledRow2 = new JPanel(new FlowLayout(FlowLayout.LEFT, 10, 10));
    disabledRow2.setBackground(UIManager.getColor("global.styles.background"));

    disabledRow2.add(SBToggleFactory.medium("On Disabled Medium Toggle").selected(true).enabled(false).build());
    disabledRow2.add(SBToggleFactory.small("On Disabled Small Toggle").selected(true).enabled(false).build());
    disabledRow2.add(SBToggleFactory.extraSmall("On Disabled Extra Small Toggle").selected(true).enabled(false).build());

    JPanel toggleWithIcon = new JPanel(new FlowLayout(FlowLayout.LEFT, 10, 10));
    toggleWithIcon.setBackground(UIManager.getColor("global.styles.background"));

    // info takes either just the text or the text plus a second argument, as the medium toggle
    // here shows.
    toggleWithIcon.add(SBToggleFactory.medium("Medium with Info Icon").info("This is a medium toggle", "https://www.bbc.co.uk").build());
    toggleWithIcon.add(SBToggleFactory.small("Small with Info Icon").info("This is a small toggle").build());
    toggleWithIcon.add(SBToggleFactory.extraSmall("Extra Small with Info Icon").info("This is an extra small toggle").build());

    JPanel toggleWithMnemonic = new JPanel(new FlowLayout(FlowLayout.LEFT, 10, 10));
    toggleWithMnemonic.setBackground(UIManager.getColor("global.styles.background"));

    toggleWithMnemonic.add(
      SBToggleFactory.medium("Toggle with Mnemonic (Alt+T)")
        .setAction(new AbstractAction() {
          {
            // The instance initializer sets MNEMONIC_KEY to VK_T, so Alt+T triggers the action;
            // actionPerformed only prints to standard output.
            putValue(Action.MNEMONIC_KEY, KeyEvent.VK_T);
          }

          @Override
          public void actionPerformed(ActionEvent e) {
            System.out.println("Toggle with mnemonic clicked");
          }
        }).build());

    JPanel toggleModelPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 10, 10));
    toggleModelPanel.setBackground(UIManager.getColor("global.styles.background"));

    // toggleX goes into the info-icon row. Its model is captured so the thread below can change
    // the toggle's state through the model alone.
    var toggleX = SBToggleFactory.medium("Toggle modification via model").info("This is a medium toggle").build();
    toggleWithIcon.add(toggleX);
    var model = toggleX.getModel();

    // Flips the selection every 2000 ms, using invokeLater so the model change and the repaint it
    // causes run on the event dispatch thread. The loop has no exit, so the thread runs until the
    // JVM ends, for example through EXIT_ON_CLOSE. An interrupt is rethrown as a RuntimeException,
    // which ends only this thread.
    new Thread(() -> {
      try {
        while (true) {
          Thread.sleep(2000);
          SwingUtilities.invokeLater(() -> {
            model.setSelected(!model.isSelected());
          });
        }
      } catch (InterruptedException e) {
        throw new RuntimeException(e);
      }
    }).start();

    // Rows appear top to bottom in this order, because BoxLayout.Y_AXIS follows insertion order.
    contentPanel.add(enabledRow);
    contentPanel.add(disabledRow);
    contentPanel.add(disabledRow2);
    contentPanel.add(toggleWithIcon);
    contentPanel.add(toggleWithMnemonic);
    contentPanel.add(toggleModelPanel);

    section.add(contentPanel, BorderLayout.CENTER);
    return section;
  }

  /**
   * Returns a BorderLayout panel with a 1-pixel light gray line, 15-pixel padding and the title in
   * NORTH; callers put their content in CENTER.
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
}
