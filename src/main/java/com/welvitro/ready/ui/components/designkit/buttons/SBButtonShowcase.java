/*
 * Builds and shows one demo window that lays out the SB button variants side by side for visual
 * checking. The entry point installs the look and feel and related UI defaults, then loads two
 * shared icons into static fields, then hands window construction to the Swing event thread. On
 * that thread, one helper per button family returns a bordered section panel, and the sections are
 * stacked vertically inside a scroll pane. Every section is built from two shared helpers, one for
 * the titled frame and one for the left-aligned rows of buttons, so a styling change there reaches
 * all sections at once.
 */
package com.welvitro.ready.ui.components.designkit.buttons;

import com.eviware.soapui.support.icons.ImageLoaderSingleton;
import com.eviware.soapui.support.icons.ImagePath;
import com.formdev.flatlaf.FlatLaf;
import com.welvitro.looknfeel.ModernLight;
import com.welvitro.looknfeel.ReadyApiFlatlafConfig;
import com.welvitro.ready.ui.components.designkit.combobox.SBComboBox;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.Font;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.DefaultSingleSelectionModel;
import javax.swing.Icon;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.LookAndFeel;
import javax.swing.ScrollPaneConstants;
import javax.swing.SingleSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;

/**
 * Comprehensive showcase demonstrating all button types in the SB Design Kit.
 * 
 * <p>
 * This example displays all supported button variants and their states:
 * </p>
 * <ul>
 *   <li><b>Primary Buttons</b> - Enabled and disabled states, with and without icons</li>
 *   <li><b>Secondary Buttons</b> - Enabled and disabled states, with and without icons</li>
 *   <li><b>Text Buttons</b> - Enabled and disabled states, with and without icons</li>
 *   <li><b>Icon Buttons</b> - Enabled and disabled states</li>
 *   <li><b>Outline Icon Buttons</b> - Enabled and disabled states</li>
 *   <li><b>Tab Buttons</b> - Normal state with icons</li>
 * </ul>
 * 
 * <p>
 * All buttons except tab buttons are displayed with all available sizes (Large, Medium, Small, Extra Small).
 * </p>
 */
public class SBButtonShowcase {
	/**
	 * Icon shared by the extra-small and small variants in every section that uses icons.
	 * loadIcons sets it once before any section is built, and the event thread only reads it
	 * afterwards.
	 */
	private static ImagePath testIcon;
	/**
	 * Icon shared by the medium and large variants. When its own lookup yields null, it takes the
	 * same object as testIcon, so both fields can end up identical.
	 */
	private static ImagePath playIcon;

	/**
	 * Order matters here: the system property and defaults source come first, then the look and
	 * feel, then the overrides that depend on it, then the icons, and only then the window. Any
	 * exception other than UnsupportedLookAndFeelException escapes main through the throws clause.
	 */
	public static void main(String[] args) throws Exception {
		// This macOS Swing property is set before any Swing class initializes, which is when it
		// must be in place to take effect. Other platforms ignore it.
		System.setProperty("apple.laf.useScreenMenuBar", "true");
		// The package is registered before the look and feel is installed, so its custom defaults
		// are already known when the look and feel loads its properties.
		FlatLaf.registerCustomDefaultsSource("com.welvitro.looknfeel");

		LookAndFeel laf = new ModernLight();
		try {
			// If this throws UnsupportedLookAndFeelException, the two statements after it in the
			// block are skipped, so neither the combo box UI override nor the theme sync happens.
			// The showcase then goes on with the look and feel that was active before. The
			// ComboBoxUI entry is put after setLookAndFeel because installing a look and feel
			// replaces the defaults table, which would drop an earlier entry.
			UIManager.setLookAndFeel(laf);
			// Register SBComboBox UI for all combo boxes in the application
			UIManager.getDefaults().put("ComboBoxUI", SBComboBox.FlatStyledComboBoxUI.class.getName());
			// Sync FlatLaf properties to ReadyAPI theme
			ReadyApiFlatlafConfig.setTheme(new ModernLight());
		} catch (UnsupportedLookAndFeelException ignored) {}

		// Load icons
		loadIcons();

		// Components are created and shown on the event dispatch thread. By the time this runnable
		// runs, loadIcons has already finished on the main thread, so the section builders see the
		// final icon fields.
		SwingUtilities.invokeLater(() -> {
			JFrame frame = new JFrame("Comprehensive Button Showcase - SB Design Kit");
			// Closing the window exits the JVM, and that is what ends the demo.
			frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
			frame.setSize(1000, 700);
			// Passing null centers the 1000 by 700 frame on the screen.
			frame.setLocationRelativeTo(null);

			JPanel mainPanel = new JPanel(new BorderLayout());
			// The same UIManager key colors every panel in the showcase, so the background stays
			// uniform wherever the look and feel defines that key.
			mainPanel.setBackground(UIManager.getColor("global.styles.background"));
			mainPanel.setBorder(BorderFactory.createEmptyBorder(20, 20, 20, 20));

			// Title
			JLabel titleLabel = new JLabel("SB Design Kit - Button Showcase");
			// Fonts are built directly instead of being taken from the look and feel: 24 point
			// bold here, 16 for section titles and 12 for row labels.
			titleLabel.setFont(new Font(Font.SANS_SERIF, Font.BOLD, 24));
			titleLabel.setHorizontalAlignment(SwingConstants.CENTER);
			// The 20 pixel bottom gap separates the title from the scrolling content below it.
			titleLabel.setBorder(BorderFactory.createEmptyBorder(0, 0, 20, 0));
			mainPanel.add(titleLabel, BorderLayout.NORTH);

			// Content panel - vertical layout to organize different button types
			JPanel contentPanel = new JPanel();
			// A Y_AXIS BoxLayout stacks the sections top to bottom in the order they are added
			// below.
			contentPanel.setLayout(new BoxLayout(contentPanel, BoxLayout.Y_AXIS));
			contentPanel.setBackground(UIManager.getColor("global.styles.background"));

			// Create sections for each button type
			contentPanel.add(createPrimaryButtonSection());
			contentPanel.add(createSecondaryButtonSection());
			contentPanel.add(createTextButtonSection());
			contentPanel.add(createIconButtonSection());
			contentPanel.add(createOutlineIconButtonSection());
			// Tab buttons come last, and theirs is the only section built without the button
			// builder.
			contentPanel.add(createTabButtonSection());

			// Scroll pane
			JScrollPane scrollPane = new JScrollPane(contentPanel);
			scrollPane.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED);
			// Horizontal scrolling is turned off, so the viewport fixes the width and only
			// vertical overflow scrolls.
			scrollPane.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
			scrollPane.setBorder(null);
			// Each wheel notch or arrow click moves the view by 16 pixels.
			scrollPane.getVerticalScrollBar().setUnitIncrement(16);
			mainPanel.add(scrollPane, BorderLayout.CENTER);

			// frame.add forwards to the content pane, so the main panel with its 20 pixel padding
			// fills the window.
			frame.add(mainPanel);
			// The frame is shown last, after the whole component tree is assembled, so the first
			// layout already includes every section.
			frame.setVisible(true);
		});
	}

	/**
	 * Resolves the two shared icons once, before the window is built. Whenever testIcon ends up
	 * non-null, playIcon is also non-null, either from its own lookup or from the fallback below.
	 */
	private static void loadIcons() {
		testIcon = ImagePath.themed("/errors_loadtest_assertion.gif");
		playIcon = ImagePath.themed("/play_icon-_green-16x16.png");
		
		// Fallback icons if primary icons not found
		if (testIcon == null) {
			// Only a null result from ImagePath.themed triggers this substitute, and the
			// substitute is assigned without a second check.
			testIcon = ImagePath.themed("/add-icon_blue-16x16.png");
		}
		if (playIcon == null) {
			// Reuses whatever testIcon holds after its own fallback, so the medium and large
			// buttons then show the same image as the smaller ones.
			playIcon = testIcon;
		}
	}

	/**
	 * Returns a bordered, titled shell with only its NORTH slot filled. Each caller puts its rows
	 * into CENTER, so a section with no content still shows its title.
	 */
	private static JPanel createSectionPanel(String title) {
		JPanel section = new JPanel(new BorderLayout());
		section.setBackground(UIManager.getColor("global.styles.background"));
		// Compound border: a 1 pixel light gray outline on the outside and 15 pixels of padding on
		// every side inside it, so the content never touches the line.
		section.setBorder(BorderFactory.createCompoundBorder(
			BorderFactory.createLineBorder(Color.LIGHT_GRAY, 1),
			BorderFactory.createEmptyBorder(15, 15, 15, 15)
		));

		// Section title
		JLabel sectionTitle = new JLabel(title);
		sectionTitle.setFont(new Font(Font.SANS_SERIF, Font.BOLD, 16));
		// Leaves 10 pixels below the title before the first row of buttons.
		sectionTitle.setBorder(BorderFactory.createEmptyBorder(0, 0, 10, 0));
		section.add(sectionTitle, BorderLayout.NORTH);

		return section;
	}

	private static JPanel createButtonFlowPanel() {
		// Left-aligned flow with 10 pixel gaps both horizontally and vertically. Callers add the
		// row label first so it sits to the left of the buttons.
		JPanel flowPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 10, 10));
		flowPanel.setBackground(UIManager.getColor("global.styles.background"));
		return flowPanel;
	}

	/**
	 * Creates the Primary Buttons section showing enabled and disabled states,
	 * with and without icons, for all sizes.
	 */
	private static JPanel createPrimaryButtonSection() {
		// The four rows below share one pattern: a bold label, then four buttons in rising size
		// from extra small to large. Each button comes from its own builder chain ending in
		// build().
		JPanel section = createSectionPanel("PRIMARY BUTTONS");
		
		JPanel contentPanel = new JPanel();
		contentPanel.setLayout(new BoxLayout(contentPanel, BoxLayout.Y_AXIS));
		contentPanel.setBackground(UIManager.getColor("global.styles.background"));

		// Enabled primary buttons
		JPanel enabledPanel = createButtonFlowPanel();
		JLabel enabledLabel = new JLabel("Enabled:");
		enabledLabel.setFont(new Font(Font.SANS_SERIF, Font.BOLD, 12));
		enabledLabel.setBorder(BorderFactory.createEmptyBorder(5, 0, 5, 0));
		enabledPanel.add(enabledLabel);

		// Among the enabled buttons, only the text and the size change from one button to the
		// next. The component returned by build() is what gets added to the row.
		enabledPanel.add(SBButtonBuilder.createPrimaryButton()
			.setText("Primary XS")
			.setSize(ButtonSize.EXTRA_SMALL)
			.build());
		enabledPanel.add(SBButtonBuilder.createPrimaryButton()
			.setText("Primary S")
			.setSize(ButtonSize.SMALL)
			.build());
		enabledPanel.add(SBButtonBuilder.createPrimaryButton()
			.setText("Primary M")
			.setSize(ButtonSize.MEDIUM)
			.build());
		enabledPanel.add(SBButtonBuilder.createPrimaryButton()
			.setText("Primary L")
			.setSize(ButtonSize.LARGE)
			.build());

		// Disabled primary buttons
		JPanel disabledPanel = createButtonFlowPanel();
		JLabel disabledLabel = new JLabel("Disabled:");
		disabledLabel.setFont(new Font(Font.SANS_SERIF, Font.BOLD, 12));
		disabledLabel.setBorder(BorderFactory.createEmptyBorder(5, 0, 5, 0));
		disabledPanel.add(disabledLabel);

		// Disabled rows repeat the enabled settings and add setEnabled(false), so each disabled
		// button can be compared directly with the enabled one above it.
		disabledPanel.add(SBButtonBuilder.createPrimaryButton()
			.setText("Primary XS")
			.setSize(ButtonSize.EXTRA_SMALL)
			.setEnabled(false)
			.build());
		disabledPanel.add(SBButtonBuilder.createPrimaryButton()
			.setText("Primary S")
			.setSize(ButtonSize.SMALL)
			.setEnabled(false)
			.build());
		disabledPanel.add(SBButtonBuilder.createPrimaryButton()
			.setText("Primary M")
			.setSize(ButtonSize.MEDIUM)
			.setEnabled(false)
			.build());
		disabledPanel.add(SBButtonBuilder.createPrimaryButton()
			.setText("Primary L")
			.setSize(ButtonSize.LARGE)
			.setEnabled(false)
			.build());

		// Enabled primary buttons with icons
		JPanel enabledIconPanel = createButtonFlowPanel();
		JLabel enabledIconLabel = new JLabel("Enabled with Icons:");
		enabledIconLabel.setFont(new Font(Font.SANS_SERIF, Font.BOLD, 12));
		enabledIconLabel.setBorder(BorderFactory.createEmptyBorder(5, 0, 5, 0));
		enabledIconPanel.add(enabledIconLabel);

		// The two smaller sizes take testIcon and the two larger take playIcon. Every section that
		// shows icons uses the same split.
		enabledIconPanel.add(SBButtonBuilder.createPrimaryButton()
			.setText("Primary XS")
			.setSize(ButtonSize.EXTRA_SMALL)
			.setIcon(testIcon)
			.build());
		enabledIconPanel.add(SBButtonBuilder.createPrimaryButton()
			.setText("Primary S")
			.setSize(ButtonSize.SMALL)
			.setIcon(testIcon)
			.build());
		// If playIcon fell back in loadIcons, this button and the large one show the same image as
		// the smaller two.
		enabledIconPanel.add(SBButtonBuilder.createPrimaryButton()
			.setText("Primary M")
			.setSize(ButtonSize.MEDIUM)
			.setIcon(playIcon)
			.build());
		enabledIconPanel.add(SBButtonBuilder.createPrimaryButton()
			.setText("Primary L")
			.setSize(ButtonSize.LARGE)
			.setIcon(playIcon)
			.build());

		// Disabled primary buttons with icons
		JPanel disabledIconPanel = createButtonFlowPanel();
		JLabel disabledIconLabel = new JLabel("Disabled with Icons:");
		disabledIconLabel.setFont(new Font(Font.SANS_SERIF, Font.BOLD, 12));
		disabledIconLabel.setBorder(BorderFactory.createEmptyBorder(5, 0, 5, 0));
		disabledIconPanel.add(disabledIconLabel);

		disabledIconPanel.add(SBButtonBuilder.createPrimaryButton()
			.setText("Primary XS")
			.setSize(ButtonSize.EXTRA_SMALL)
			.setIcon(testIcon)
			.setEnabled(false)
			.build());
		disabledIconPanel.add(SBButtonBuilder.createPrimaryButton()
			.setText("Primary S")
			.setSize(ButtonSize.SMALL)
			.setIcon(testIcon)
			.setEnabled(false)
			.build());
		disabledIconPanel.add(SBButtonBuilder.createPrimaryButton()
			.setText("Primary M")
			.setSize(ButtonSize.MEDIUM)
			.setIcon(playIcon)
			.setEnabled(false)
			.build());
		disabledIconPanel.add(SBButtonBuilder.createPrimaryButton()
			.setText("Primary L")
			.setSize(ButtonSize.LARGE)
			.setIcon(playIcon)
			.setEnabled(false)
			.build());

		// The order in which rows are added fixes their vertical order: enabled, disabled, enabled
		// with icons, then disabled with icons.
		contentPanel.add(enabledPanel);
		contentPanel.add(disabledPanel);
		contentPanel.add(enabledIconPanel);
		contentPanel.add(disabledIconPanel);
		section.add(contentPanel, BorderLayout.CENTER);

		return section;
	}

	/**
	 * Creates the Secondary Buttons section showing enabled and disabled states,
	 * with and without icons, for all sizes.
	 */
	private static JPanel createSecondaryButtonSection() {
		// Mirrors the primary section row for row and size for size. The only differences are the
		// builder factory and the label text.
		JPanel section = createSectionPanel("SECONDARY BUTTONS");
		
		JPanel contentPanel = new JPanel();
		contentPanel.setLayout(new BoxLayout(contentPanel, BoxLayout.Y_AXIS));
		contentPanel.setBackground(UIManager.getColor("global.styles.background"));

		// Enabled secondary buttons
		JPanel enabledPanel = createButtonFlowPanel();
		JLabel enabledLabel = new JLabel("Enabled:");
		enabledLabel.setFont(new Font(Font.SANS_SERIF, Font.BOLD, 12));
		enabledLabel.setBorder(BorderFactory.createEmptyBorder(5, 0, 5, 0));
		enabledPanel.add(enabledLabel);

		enabledPanel.add(SBButtonBuilder.createSecondaryButton()
			.setText("Secondary XS")
			.setSize(ButtonSize.EXTRA_SMALL)
			.build());
		enabledPanel.add(SBButtonBuilder.createSecondaryButton()
			.setText("Secondary S")
			.setSize(ButtonSize.SMALL)
			.build());
		enabledPanel.add(SBButtonBuilder.createSecondaryButton()
			.setText("Secondary M")
			.setSize(ButtonSize.MEDIUM)
			.build());
		enabledPanel.add(SBButtonBuilder.createSecondaryButton()
			.setText("Secondary L")
			.setSize(ButtonSize.LARGE)
			.build());

		// Disabled secondary buttons
		JPanel disabledPanel = createButtonFlowPanel();
		JLabel disabledLabel = new JLabel("Disabled:");
		disabledLabel.setFont(new Font(Font.SANS_SERIF, Font.BOLD, 12));
		disabledLabel.setBorder(BorderFactory.createEmptyBorder(5, 0, 5, 0));
		disabledPanel.add(disabledLabel);

		disabledPanel.add(SBButtonBuilder.createSecondaryButton()
			.setText("Secondary XS")
			.setSize(ButtonSize.EXTRA_SMALL)
			.setEnabled(false)
			.build());
		disabledPanel.add(SBButtonBuilder.createSecondaryButton()
			.setText("Secondary S")
			.setSize(ButtonSize.SMALL)
			.setEnabled(false)
			.build());
		disabledPanel.add(SBButtonBuilder.createSecondaryButton()
			.setText("Secondary M")
			.setSize(ButtonSize.MEDIUM)
			.setEnabled(false)
			.build());
		disabledPanel.add(SBButtonBuilder.createSecondaryButton()
			.setText("Secondary L")
			.setSize(ButtonSize.LARGE)
			.setEnabled(false)
			.build());

		// Enabled secondary buttons with icons
		JPanel enabledIconPanel = createButtonFlowPanel();
		JLabel enabledIconLabel = new JLabel("Enabled with Icons:");
		enabledIconLabel.setFont(new Font(Font.SANS_SERIF, Font.BOLD, 12));
		enabledIconLabel.setBorder(BorderFactory.createEmptyBorder(5, 0, 5, 0));
		enabledIconPanel.add(enabledIconLabel);

		enabledIconPanel.add(SBButtonBuilder.createSecondaryButton()
			.setText("Secondary XS")
			.setSize(ButtonSize.EXTRA_SMALL)
			.setIcon(testIcon)
			.build());
		enabledIconPanel.add(SBButtonBuilder.createSecondaryButton()
			.setText("Secondary S")
			.setSize(ButtonSize.SMALL)
			.setIcon(testIcon)
			.build());
		enabledIconPanel.add(SBButtonBuilder.createSecondaryButton()
			.setText("Secondary M")
			.setSize(ButtonSize.MEDIUM)
			.setIcon(playIcon)
			.build());
		enabledIconPanel.add(SBButtonBuilder.createSecondaryButton()
			.setText("Secondary L")
			.setSize(ButtonSize.LARGE)
			.setIcon(playIcon)
			.build());

		// Disabled secondary buttons with icons
		JPanel disabledIconPanel = createButtonFlowPanel();
		JLabel disabledIconLabel = new JLabel("Disabled with Icons:");
		disabledIconLabel.setFont(new Font(Font.SANS_SERIF, Font.BOLD, 12));
		disabledIconLabel.setBorder(BorderFactory.createEmptyBorder(5, 0, 5, 0));
		disabledIconPanel.add(disabledIconLabel);

		disabledIconPanel.add(SBButtonBuilder.createSecondaryButton()
			.setText("Secondary XS")
			.setSize(ButtonSize.EXTRA_SMALL)
			.setIcon(testIcon)
			.setEnabled(false)
			.build());
		disabledIconPanel.add(SBButtonBuilder.createSecondaryButton()
			.setText("Secondary S")
			.setSize(ButtonSize.SMALL)
			.setIcon(testIcon)
			.setEnabled(false)
			.build());
		disabledIconPanel.add(SBButtonBuilder.createSecondaryButton()
			.setText("Secondary M")
			.setSize(ButtonSize.MEDIUM)
			.setIcon(playIcon)
			.setEnabled(false)
			.build());
		disabledIconPanel.add(SBButtonBuilder.createSecondaryButton()
			.setText("Secondary L")
			.setSize(ButtonSize.LARGE)
			.setIcon(playIcon)
			.setEnabled(false)
			.build());

		// Rows are stacked in the same order as in the primary section, so the two sections line
		// up when compared.
		contentPanel.add(enabledPanel);
		contentPanel.add(disabledPanel);
		contentPanel.add(enabledIconPanel);
		contentPanel.add(disabledIconPanel);
		section.add(contentPanel, BorderLayout.CENTER);

		return section;
	}

	/**
	 * Creates the Text Buttons section showing enabled and disabled states,
	 * with and without icons, for all sizes.
	 */
	private static JPanel createTextButtonSection() {
		// Same four-row structure as the primary and secondary sections.
		JPanel section = createSectionPanel("TEXT BUTTONS");
		
		JPanel contentPanel = new JPanel();
		contentPanel.setLayout(new BoxLayout(contentPanel, BoxLayout.Y_AXIS));
		contentPanel.setBackground(UIManager.getColor("global.styles.background"));

		// Enabled text buttons
		JPanel enabledPanel = createButtonFlowPanel();
		JLabel enabledLabel = new JLabel("Enabled:");
		enabledLabel.setFont(new Font(Font.SANS_SERIF, Font.BOLD, 12));
		enabledLabel.setBorder(BorderFactory.createEmptyBorder(5, 0, 5, 0));
		enabledPanel.add(enabledLabel);

		// Unlike the primary and secondary factories, the text button factory takes its label as
		// an argument instead of through setText.
		enabledPanel.add(SBButtonBuilder.createTextButton("Text XS")
			.setSize(ButtonSize.EXTRA_SMALL)
			.build());
		enabledPanel.add(SBButtonBuilder.createTextButton("Text S")
			.setSize(ButtonSize.SMALL)
			.build());
		enabledPanel.add(SBButtonBuilder.createTextButton("Text M")
			.setSize(ButtonSize.MEDIUM)
			.build());
		enabledPanel.add(SBButtonBuilder.createTextButton("Text L")
			.setSize(ButtonSize.LARGE)
			.build());

		// Disabled text buttons
		JPanel disabledPanel = createButtonFlowPanel();
		JLabel disabledLabel = new JLabel("Disabled:");
		disabledLabel.setFont(new Font(Font.SANS_SERIF, Font.BOLD, 12));
		disabledLabel.setBorder(BorderFactory.createEmptyBorder(5, 0, 5, 0));
		disabledPanel.add(disabledLabel);

		disabledPanel.add(SBButtonBuilder.createTextButton("Text XS")
			.setSize(ButtonSize.EXTRA_SMALL)
			.setEnabled(false)
			.build());
		disabledPanel.add(SBButtonBuilder.createTextButton("Text S")
			.setSize(ButtonSize.SMALL)
			.setEnabled(false)
			.build());
		disabledPanel.add(SBButtonBuilder.createTextButton("Text M")
			.setSize(ButtonSize.MEDIUM)
			.setEnabled(false)
			.build());
		disabledPanel.add(SBButtonBuilder.createTextButton("Text L")
			.setSize(ButtonSize.LARGE)
			.setEnabled(false)
			.build());

		// Enabled text buttons with icons
		JPanel enabledIconPanel = createButtonFlowPanel();
		JLabel enabledIconLabel = new JLabel("Enabled with Icons:");
		enabledIconLabel.setFont(new Font(Font.SANS_SERIF, Font.BOLD, 12));
		enabledIconLabel.setBorder(BorderFactory.createEmptyBorder(5, 0, 5, 0));
		enabledIconPanel.add(enabledIconLabel);

		// The icon is added with setIcon after the factory has already received the label.
		enabledIconPanel.add(SBButtonBuilder.createTextButton("Text XS")
			.setSize(ButtonSize.EXTRA_SMALL)
			.setIcon(testIcon)
			.build());
		enabledIconPanel.add(SBButtonBuilder.createTextButton("Text S")
			.setSize(ButtonSize.SMALL)
			.setIcon(testIcon)
			.build());
		enabledIconPanel.add(SBButtonBuilder.createTextButton("Text M")
			.setSize(ButtonSize.MEDIUM)
			.setIcon(playIcon)
			.build());
		enabledIconPanel.add(SBButtonBuilder.createTextButton("Text L")
			.setSize(ButtonSize.LARGE)
			.setIcon(playIcon)
			.build());

		// Disabled text buttons with icons
		JPanel disabledIconPanel = createButtonFlowPanel();
		JLabel disabledIconLabel = new JLabel("Disabled with Icons:");
		disabledIconLabel.setFont(new Font(Font.SANS_SERIF, Font.BOLD, 12));
		disabledIconLabel.setBorder(BorderFactory.createEmptyBorder(5, 0, 5, 0));
		disabledIconPanel.add(disabledIconLabel);

		disabledIconPanel.add(SBButtonBuilder.createTextButton("Text XS")
			.setSize(ButtonSize.EXTRA_SMALL)
			.setIcon(testIcon)
			.setEnabled(false)
			.build());
		disabledIconPanel.add(SBButtonBuilder.createTextButton("Text S")
			.setSize(ButtonSize.SMALL)
			.setIcon(testIcon)
			.setEnabled(false)
			.build());
		disabledIconPanel.add(SBButtonBuilder.createTextButton("Text M")
			.setSize(ButtonSize.MEDIUM)
			.setIcon(playIcon)
			.setEnabled(false)
			.build());
		disabledIconPanel.add(SBButtonBuilder.createTextButton("Text L")
			.setSize(ButtonSize.LARGE)
			.setIcon(playIcon)
			.setEnabled(false)
			.build());

		contentPanel.add(enabledPanel);
		contentPanel.add(disabledPanel);
		contentPanel.add(enabledIconPanel);
		contentPanel.add(disabledIconPanel);
		section.add(contentPanel, BorderLayout.CENTER);

		return section;
	}

	/**
	 * Creates the Icon Buttons section showing enabled and disabled states,
	 * for all sizes.
	 */
	private static JPanel createIconButtonSection() {
		// Only two rows appear here, enabled and disabled, because the icon is always passed to
		// the factory rather than added as an option.
		JPanel section = createSectionPanel("ICON BUTTONS");
		
		JPanel contentPanel = new JPanel();
		contentPanel.setLayout(new BoxLayout(contentPanel, BoxLayout.Y_AXIS));
		contentPanel.setBackground(UIManager.getColor("global.styles.background"));

		// Enabled icon buttons
		JPanel enabledPanel = createButtonFlowPanel();
		JLabel enabledLabel = new JLabel("Enabled:");
		enabledLabel.setFont(new Font(Font.SANS_SERIF, Font.BOLD, 12));
		enabledLabel.setBorder(BorderFactory.createEmptyBorder(5, 0, 5, 0));
		enabledPanel.add(enabledLabel);

		// The factory takes the icon first and a string second. XS and S use testIcon, while M and
		// L use playIcon.
		enabledPanel.add(SBButtonBuilder.createIconButton(testIcon, "Icon XS")
			.setSize(ButtonSize.EXTRA_SMALL)
			.build());
		enabledPanel.add(SBButtonBuilder.createIconButton(testIcon, "Icon S")
			.setSize(ButtonSize.SMALL)
			.build());
		enabledPanel.add(SBButtonBuilder.createIconButton(playIcon, "Icon M")
			.setSize(ButtonSize.MEDIUM)
			.build());
		enabledPanel.add(SBButtonBuilder.createIconButton(playIcon, "Icon L")
			.setSize(ButtonSize.LARGE)
			.build());

		// Disabled icon buttons
		JPanel disabledPanel = createButtonFlowPanel();
		JLabel disabledLabel = new JLabel("Disabled:");
		disabledLabel.setFont(new Font(Font.SANS_SERIF, Font.BOLD, 12));
		disabledLabel.setBorder(BorderFactory.createEmptyBorder(5, 0, 5, 0));
		disabledPanel.add(disabledLabel);

		// Same four buttons as the enabled row above, each with setEnabled(false) added.
		disabledPanel.add(SBButtonBuilder.createIconButton(testIcon, "Icon XS")
			.setSize(ButtonSize.EXTRA_SMALL)
			.setEnabled(false)
			.build());
		disabledPanel.add(SBButtonBuilder.createIconButton(testIcon, "Icon S")
			.setSize(ButtonSize.SMALL)
			.setEnabled(false)
			.build());
		disabledPanel.add(SBButtonBuilder.createIconButton(playIcon, "Icon M")
			.setSize(ButtonSize.MEDIUM)
			.setEnabled(false)
			.build());
		disabledPanel.add(SBButtonBuilder.createIconButton(playIcon, "Icon L")
			.setSize(ButtonSize.LARGE)
			.setEnabled(false)
			.build());

		// The enabled row is added above the disabled row, as in every other section.
		contentPanel.add(enabledPanel);
		contentPanel.add(disabledPanel);
		section.add(contentPanel, BorderLayout.CENTER);

		return section;
	}

	/**
	 * Creates the Outline Icon Buttons section showing enabled and disabled states,
	 * for all sizes.
	 */
	private static JPanel createOutlineIconButtonSection() {
		// Built the same way as the icon button section, with the outline factory in place of the
		// icon factory.
		JPanel section = createSectionPanel("OUTLINE ICON BUTTONS");
		
		JPanel contentPanel = new JPanel();
		contentPanel.setLayout(new BoxLayout(contentPanel, BoxLayout.Y_AXIS));
		contentPanel.setBackground(UIManager.getColor("global.styles.background"));

		// Enabled outline icon buttons
		JPanel enabledPanel = createButtonFlowPanel();
		JLabel enabledLabel = new JLabel("Enabled:");
		enabledLabel.setFont(new Font(Font.SANS_SERIF, Font.BOLD, 12));
		enabledLabel.setBorder(BorderFactory.createEmptyBorder(5, 0, 5, 0));
		enabledPanel.add(enabledLabel);

		// Uses the same icon and size pairing as the plain icon buttons, so the two sections can
		// be compared size by size.
		enabledPanel.add(SBButtonBuilder.createOutlineIconButton(testIcon, "Outline XS")
			.setSize(ButtonSize.EXTRA_SMALL)
			.build());
		enabledPanel.add(SBButtonBuilder.createOutlineIconButton(testIcon, "Outline S")
			.setSize(ButtonSize.SMALL)
			.build());
		enabledPanel.add(SBButtonBuilder.createOutlineIconButton(playIcon, "Outline M")
			.setSize(ButtonSize.MEDIUM)
			.build());
		enabledPanel.add(SBButtonBuilder.createOutlineIconButton(playIcon, "Outline L")
			.setSize(ButtonSize.LARGE)
			.build());

		// Disabled outline icon buttons
		JPanel disabledPanel = createButtonFlowPanel();
		JLabel disabledLabel = new JLabel("Disabled:");
		disabledLabel.setFont(new Font(Font.SANS_SERIF, Font.BOLD, 12));
		disabledLabel.setBorder(BorderFactory.createEmptyBorder(5, 0, 5, 0));
		disabledPanel.add(disabledLabel);

		disabledPanel.add(SBButtonBuilder.createOutlineIconButton(testIcon, "Outline XS")
			.setSize(ButtonSize.EXTRA_SMALL)
			.setEnabled(false)
			.build());
		disabledPanel.add(SBButtonBuilder.createOutlineIconButton(testIcon, "Outline S")
			.setSize(ButtonSize.SMALL)
			.setEnabled(false)
			.build());
		disabledPanel.add(SBButtonBuilder.createOutlineIconButton(playIcon, "Outline M")
			.setSize(ButtonSize.MEDIUM)
			.setEnabled(false)
			.build());
		disabledPanel.add(SBButtonBuilder.createOutlineIconButton(playIcon, "Outline L")
			.setSize(ButtonSize.LARGE)
			.setEnabled(false)
			.build());

		contentPanel.add(enabledPanel);
		contentPanel.add(disabledPanel);
		section.add(contentPanel, BorderLayout.CENTER);

		return section;
	}

	/**
	 * Creates the Tab Buttons section showing tabs with icons in the normal state.
	 */
	private static JPanel createTabButtonSection() {
		// Tab buttons take Icon instances rather than ImagePath values, so their images are loaded
		// here each time this method runs instead of coming from loadIcons.
		JPanel section = createSectionPanel("TAB BUTTONS");
		
		// Load icons for tabs
		Icon defaultIcon = ImageLoaderSingleton.INSTANCE.load(ImagePath.themed("/folder_open.svg"));
		// One icon is for the unselected state and one for the selected state. All three tabs
		// share these two Icon objects.
		Icon selectedIcon = ImageLoaderSingleton.INSTANCE.load(ImagePath.themed("/folder_open_selected.svg"));
		
		JPanel contentPanel = new JPanel();
		contentPanel.setLayout(new BoxLayout(contentPanel, BoxLayout.Y_AXIS));
		contentPanel.setBackground(UIManager.getColor("global.styles.background"));

		// Tab buttons
		JPanel panel = createButtonFlowPanel();
		
		// The tabs are constructed directly, with no builder chain and no size setting.
		SBTabButton tabButton1 = new SBTabButton("Tab 1", defaultIcon, selectedIcon);
		SBTabButton tabButton2 = new SBTabButton("Tab 2", defaultIcon, selectedIcon);
		SBTabButton tabButton3 = new SBTabButton("Tab 3", defaultIcon, selectedIcon);
		
		// One shared model ties the three tabs together, and because it holds a single index, at
		// most one tab is selected at a time.
		SingleSelectionModel selectionModel = new DefaultSingleSelectionModel();
		
		// Each tab is bound with its own index, 0, 1 and 2, matching its position in the row.
		tabButton1.setSelectionModel(selectionModel, 0);
		tabButton2.setSelectionModel(selectionModel, 1);
		tabButton3.setSelectionModel(selectionModel, 2);
		
		// DefaultSingleSelectionModel starts at -1, so moving to 0 is a real change and fires a
		// change event. Doing this after all three bindings means every tab is already attached to
		// the model when the event goes out.
		selectionModel.setSelectedIndex(0); // Select first tab
		
		// Tabs are added in index order, so left to right in the row matches indexes 0, 1 and 2.
		panel.add(tabButton1);
		panel.add(tabButton2);
		panel.add(tabButton3);

		contentPanel.add(panel);
		// The single row is still wrapped in a Y_AXIS panel, which keeps this section's structure
		// the same as the others.
		section.add(contentPanel, BorderLayout.CENTER);

		return section;
	}
}
