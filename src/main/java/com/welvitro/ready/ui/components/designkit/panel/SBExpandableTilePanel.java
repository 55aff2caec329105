package com.welvitro.ready.ui.components.designkit.panel;

import com.eviware.soapui.support.SBPanel;
import com.eviware.soapui.support.icons.ImageLoaderSingleton;
import com.eviware.soapui.support.icons.ImagePath;
import com.welvitro.ready.ui.components.designkit.buttons.SBButton;
import com.welvitro.ready.ui.components.designkit.buttons.SBButtonBuilder;
import com.welvitro.ready.ui.components.designkit.labels.LabelSize;
import com.welvitro.ready.ui.components.designkit.labels.SBLabel;
import com.welvitro.ready.ui.components.designkit.labels.SBLabelFactory;
import com.welvitro.ready.util.RoundedCornerBorder;
import com.welvitro.ready.util.RoundedCornerBorderFactory;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.UIManager;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;

import net.miginfocom.swing.MigLayout;

/**
 * A tile-style expandable panel with a header and a content area.
 * Uses MiGLayout for layout management.
 * Implements ActionListener to handle expand/collapse actions.
 *
 * Uses UIManager properties for theming:
 * - TableHeader.background for the header background
 * - TableHeader.borderColor for header borders
 * - SBCollapsiblePanel.selectedBackground for the selected state
 *
 * The header is painted with rounded top corners using the panel's arc radius.
 */
public class SBExpandableTilePanel extends SBPanel implements ActionListener {

	// Action command constants
	private static final String EXPAND_COMMAND = "EXPAND";
	private static final String COLLAPSE_COMMAND = "COLLAPSE";

	// Colors from UIManager
	private static final Color HEADER_COLOR = UIManager.getColor("TableHeader.background");
	private static final Color HEADER_BORDER_COLOR = UIManager.getColor("TableHeader.borderColor");
	private static final Color SELECTED_COLOR = UIManager.getColor("SBCollapsiblePanel.selectedBackground");
	public static final int DEFAULT_HEADER_HEIGHT = 40;

	private final SBPanel headerPanel;
	private final SBButton expandButton;
	private final SBLabel titleLabel;
	private final SBPanel headerControlsPanel;
	private final SBPanel contentWrapperPanel;

	private final Icon chevronDown;
	private final Icon chevronRight;

	private boolean expanded = true;
	private boolean selected = false;
	/**
	 * This is fixed at construction. When false, expand, collapse and toggle do nothing, expanded
	 * stays true, and the content wrapper is never added to the panel.
	 */
	private final boolean expandableEnabled;
	private SelectionListener selectionListener;
	private Color headerColor = HEADER_COLOR;

	protected SBExpandableTilePanel(String title, JComponent content, boolean expandableEnabled) {
		this(title, content, expandableEnabled, DEFAULT_HEADER_HEIGHT);
	}

	public SBExpandableTilePanel(String title, JComponent content, boolean expandableEnabled, int headerHeight) {
		// Set the expandable state
		this.expandableEnabled = expandableEnabled;

		// Set up the rounded corner border using the factory
		setArcRadius(RoundedCornerBorderFactory.getArcRadius());

		// Create and apply the rounded border for the entire panel using the builder pattern
		RoundedCornerBorder roundedBorder = RoundedCornerBorderFactory.createDefault()
				.setInsets(1)
				.setColor(HEADER_BORDER_COLOR)
				.build();

		setBorder(roundedBorder);
		setOpaque(false);
		setBackground(Color.WHITE);

		chevronDown = ImageLoaderSingleton.INSTANCE.load(ImagePath.themed("/chevron-down.svg"));
		chevronRight = ImageLoaderSingleton.INSTANCE.load(ImagePath.themed("/chevron-right.svg"));

		// The button starts with the down chevron and, when expandable, the COLLAPSE command,
		// matching expanded = true.
		expandButton = SBButtonBuilder.createIconButton(ImagePath.themed("/chevron-down.svg"), "Collapse").build();

		// This must run after expandableEnabled is assigned, because it picks the row constraints
		// from it. Since expanded starts true, an expandable panel gets two rows here and any
		// other panel gets one.
		updateLayout();

		// Header panel with custom-painted background for rounded corners
		headerPanel = new HeaderPanel(expandableEnabled);
		headerPanel.setOpaque(false);
		headerPanel.setBackground(headerColor);
		// A preferred width of 0 lets the layout size the width. Minimum, preferred and maximum
		// heights are all equal, so the header height stays fixed.
		final Dimension headerSize = new Dimension(0, headerHeight);
		headerPanel.setPreferredSize(headerSize);
		headerPanel.setMinimumSize(headerSize);
		headerPanel.setMaximumSize(new Dimension(Integer.MAX_VALUE, headerHeight));

		// Only add expand button if expandable is enabled
		if (expandableEnabled) {
			// Add this as ActionListener directly
			expandButton.addActionListener(this);
			expandButton.setActionCommand(COLLAPSE_COMMAND);
			expandButton.setMaximumSize(new Dimension(18, 18));
			expandButton.setBackground(headerColor);
			headerPanel.add(expandButton);
		}

		titleLabel = SBLabelFactory.createDefaultLabel(title)
									.labelSize(LabelSize.H6)
									.build();

		headerPanel.add(titleLabel, "growx");

		headerControlsPanel = new SBPanel(new MigLayout("insets 0, gap 8", "[]", "[]"));
		headerControlsPanel.setOpaque(false);
		headerPanel.add(headerControlsPanel, "east");

		// Only make header clickable if expandable is enabled
		if (expandableEnabled) {
			headerPanel.addMouseListener(new MouseAdapter() {
				@Override
				public void mousePressed(MouseEvent e) {
					if (e.isPopupTrigger()) {
						return;
					}
				}

				@Override
				public void mouseReleased(MouseEvent e) {
					if (e.isPopupTrigger()) {
						return;
					}
				}

				@Override
				public void mouseClicked(MouseEvent e) {
					// A click that is a popup trigger opens the header's popup menu instead of
					// toggling.
					if (e.isPopupTrigger()) {
						return;
					}
					// Only toggle when the header panel itself was clicked
					if (e.getSource() == headerPanel) {
						toggleExpandCollapse();
					}
				}
			});
		}

		// Add header panel to the main panel (which lets header panel fill width)
		add(headerPanel, "growx");

		// Set header border
		updateHeaderBorder();

		// Wrapper panel for content with rounded bottom corners
		// Create a custom content panel with rounded corners at the bottom
		contentWrapperPanel = new ContentPanelWrapper();
		contentWrapperPanel.setOpaque(false);
		contentWrapperPanel.setBorder(new EmptyBorder(12, 16, 12, 16));

		// Only add content wrapper if expandable is enabled initially
		if (expandableEnabled) {
			// A non-expandable panel shows only its header. setContent and addChildToContent still
			// fill the wrapper, and findNestedPanels still searches it.
			add(contentWrapperPanel, "newline, grow");  // Let the content panel fill remaining space
		}

		// Set content if provided
		if (content != null) {
			// setContent replaces anything already in the wrapper. addChildToContent adds next to
			// it without constraints.
			setContent(content);
		}
	}

	public SBPanel getHeaderPanel() {
		return headerPanel;
	}

	public void addChildToContent(JComponent component) {
		contentWrapperPanel.add(component);
	}

	@Override
	public void setComponentPopupMenu(JPopupMenu popup) {
		super.setComponentPopupMenu(popup);
		// headerPanel is null until the constructor assigns it. A call made before then sets the
		// popup on this panel only.
		if(headerPanel != null) {
			headerPanel.setComponentPopupMenu(popup);
		}
	}

	/**
	 * Set the title text
	 */
	public void setTitle(String title) {
		titleLabel.setText(title);
	}

	public void setTitleIcon(Icon titleIcon) {
		titleLabel.setIcon(titleIcon);
	}

	public void setTitleEnabled(boolean enabled) {
		titleLabel.setEnabled(enabled);
	}

	/**
	 * Get the title text
	 */
	public String getTitle() {
		return titleLabel.getText();
	}

	public SBLabel getTitleLabel() {return titleLabel;}

	/**
	 * Set the header background color
	 */
	public void setHeaderColor(Color headerColor) {
		// The button background follows the header color so it blends into the painted header.
		this.headerColor = headerColor;
		headerPanel.setBackground(headerColor);
		expandButton.setBackground(headerColor);
	}

	protected void setHeaderHeight(int headerHeight) {
		final Dimension headerSize = new Dimension(0, headerHeight);
		headerPanel.setPreferredSize(headerSize);
		headerPanel.setMinimumSize(headerSize);
		headerPanel.setMaximumSize(new Dimension(Integer.MAX_VALUE, headerHeight));
	}

	/**
	 * Add a component to the header controls area
	 */
	public void addHeaderControl(final JComponent control) {
		headerControlsPanel.add(control);
		headerControlsPanel.revalidate();
		headerControlsPanel.repaint();
	}

	/**
	 * Remove all components from the header controls area
	 */
	 protected void clearHeaderControls() {
		headerControlsPanel.removeAll();
		headerControlsPanel.revalidate();
		headerControlsPanel.repaint();
	}

	/**
	 * Set the content component
	 */
	 protected void setContent(final JComponent content) {
		contentWrapperPanel.removeAll();
		if (content != null) {
			contentWrapperPanel.add(content, "grow");
		}
		contentWrapperPanel.revalidate();
		contentWrapperPanel.repaint();
	}

	protected JPanel getContentWrapperPanel() {
		return contentWrapperPanel;
	}

	public void expand() {
		// Skip if not expandable
		if (!expandableEnabled) {
			return;
		}

		if (!expanded) {
			expanded = true;
			// The layout is replaced before the wrapper is re-added, so the "newline, grow"
			// constraint is registered with the new two-row MigLayout.
			updateLayout();
			updateHeaderBorder();
			expandButton.setActionCommand(COLLAPSE_COMMAND);
			expandButton.setIcon(chevronDown);
			expandButton.getAccessibleContext().setAccessibleDescription("Expanded");
			add(contentWrapperPanel, "newline, grow");
			revalidate();
			repaint();
		}
	}

	public void collapse() {
		// Skip if not expandable
		if (!expandableEnabled) {
			return;
		}

		if (expanded) {
			expanded = false;
			updateLayout();
			updateHeaderBorder();
			expandButton.setActionCommand(EXPAND_COMMAND);
			expandButton.setIcon(chevronRight);
			expandButton.getAccessibleContext().setAccessibleDescription("Collapsed");
			// The wrapper is removed rather than hidden, so its content stays attached and
			// reappears on expand.
			remove(contentWrapperPanel);
			revalidate();
			repaint();
		}
	}

	public void toggleExpandCollapse() {
		// Skip if not expandable
		if (!expandableEnabled) {
			return;
		}

		if (expanded) {
			collapse();
		} else {
			expand();
		}
	}

	public boolean isExpanded() {
		return expanded;
	}

	public void setExpanded(boolean expanded) {
		if (expanded) {
			expand();
		} else {
			collapse();
		}
	}

	/**
	 * Interface for components that need to know about selection changes
	 */
	public interface SelectionListener {
		void onSelectionChanged(SBExpandableTilePanel panel, boolean selected);
	}

	/**
	 * Activates this panel - changes to selected state and notifies the listener
	 */
	public void activate() {
		// The listener is called only on an actual state change, so repeated activate calls notify
		// once.
		if (!selected) {
			selected = true;
			updateSelectionState();

			if (selectionListener != null) {
				selectionListener.onSelectionChanged(this, true);
			}
		}
	}

	/**
	 * Deactivates this panel - returns to unselected state and notifies the listener
	 */
	public void deactivate() {
		if (selected) {
			selected = false;
			updateSelectionState();

			if (selectionListener != null) {
				selectionListener.onSelectionChanged(this, false);
			}
		}
	}

	/**
	 * Returns whether this panel is currently selected
	 */
	public boolean isSelected() {
		return selected;
	}

	/**
	 * Updates the visual appearance based on selection state
	 */
	private void updateSelectionState() {
		// If the theme defines no selected color, a selected panel stays white.
		if (selected && SELECTED_COLOR != null) {
			setBackground(SELECTED_COLOR);
		} else {
			setBackground(Color.WHITE);
		}

		// Repaint to show the new background
		repaint();
	}

	/**
	 * Updates the header panel's appearance based on expandable and expanded state
	 */
	private void updateHeaderBorder() {
		if (expandableEnabled && expanded) {
			headerPanel.setBorder(new CompoundBorder(
					BorderFactory.createMatteBorder(0, 0, 1, 0, HEADER_BORDER_COLOR),
					BorderFactory.createEmptyBorder(8, 16, 8, 16)));
			return;
		}
		headerPanel.setBorder(BorderFactory.createEmptyBorder(8, 16, 8, 16));
	}

	private void updateLayout() {
		if (expandableEnabled && expanded) {
			setLayout(new MigLayout("insets 0, gap 0, fill", "[grow, fill]", "[][grow, fill]"));
			return;
		}
		setLayout(new MigLayout("insets 0, gap 0, fill", "[grow, fill]", "[]"));
	}

	/**
	 * Handle expand/collapse button clicks
	 */
	@Override
	public void actionPerformed(ActionEvent e) {
		final String command = e.getActionCommand();

		// The command always names the next action: COLLAPSE while expanded, EXPAND while
		// collapsed. expand() and collapse() keep it in step.
		if (command.equals(COLLAPSE_COMMAND)) {
			collapse();
		} else if (command.equals(EXPAND_COMMAND)) {
			expand();
		}
	}

	/**
	 * Find all nested SBExpandableTilePanel components within this panel
	 */
	public List<SBExpandableTilePanel> findNestedPanels() {
		final List<SBExpandableTilePanel> panels = new ArrayList<>();
		findNestedPanelsRecursive(contentWrapperPanel, panels);
		return panels;
	}

	/**
	 * Recursively search for nested SBExpandableTilePanel components
	 */
	private void findNestedPanelsRecursive(final Container container, final List<SBExpandableTilePanel> panels) {
		for (final Component component : container.getComponents()) {
			// The search stops at the first tile panel on each branch. Deeper panels are found
			// through that panel's own findNestedPanels.
			if (component instanceof SBExpandableTilePanel) {
				panels.add((SBExpandableTilePanel) component);
			} else if (component instanceof Container) {
				findNestedPanelsRecursive((Container) component, panels);
			}
		}
	}

	/**
	 * Expand all nested panels recursively
	 */
	public void expandAll() {
		expand();

		final List<SBExpandableTilePanel> nestedPanels = findNestedPanels();
		for (final SBExpandableTilePanel panel : nestedPanels) {
			// Each nested panel expands its own nested panels in turn. Non-expandable panels
			// ignore expand() but still pass the call down.
			panel.expandAll();
		}
	}

	// Custom header panel with rounded corners at the top
	private class HeaderPanel extends SBPanel {

		private final boolean expandableEnabled;

		public HeaderPanel(final boolean expandableEnabled) {
			// The columns hold the expand button, then the growing title after an 8-pixel gap. The
			// header controls panel is docked east.
			super(new MigLayout("insets 0, fill", "0[]8[grow]0[]0", "0[]0"));
			this.expandableEnabled = expandableEnabled;
		}

		@Override
		protected void paintComponent(Graphics g) {
			// Use Graphics2D for better rendering
			final Graphics2D g2d = (Graphics2D) g.create();
			g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);

			// Paint the background with the color
			g2d.setColor(headerColor);

			int arc = SBExpandableTilePanel.this.getArcRadius();
			int width = getWidth();
			int height = getHeight();

			// Draw rounded rectangle with only top corners rounded when expanded
			if (expanded && expandableEnabled) {
				// Extend past the bottom edge so only the top corners are rounded
				g2d.fillRoundRect(0, 0, width, height + arc, arc, arc);

				// Cover the bottom area (no rounded corners)
				g2d.fillRect(0, getHeight() - arc, getWidth(), arc);
			} else {
				// Draw rounded rectangle for all corners
				g2d.fillRoundRect(0, 0, width, height, arc, arc);
			}

			g2d.dispose();
		}

		/**
		 * Also registers the listener on the title label.
		 */
		@Override
		public synchronized void addMouseListener(MouseListener l) {
			super.addMouseListener(l);
			// This uses titleLabel, so it only works once titleLabel is assigned. The constructor
			// adds its listener after the label is created.
			titleLabel.addMouseListener(l);
		}
	}

	// Custom panel for content with rounded bottom corners
	private class ContentPanelWrapper extends SBPanel {
		public ContentPanelWrapper() {
			super(new MigLayout("insets 0, fill", "[grow, fill]", "[grow, fill]"));
		}

		@Override
		protected void paintComponent(Graphics g) {
			// Use Graphics2D for better rendering
			final Graphics2D g2 = (Graphics2D) g.create();
			g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);

			int arc = SBExpandableTilePanel.this.getArcRadius();

			// Draw rounded rect for bottom corners only
			g2.setColor(getBackground());
			// Start from -arc to allow the top corners to be drawn off-screen
			g2.fillRoundRect(0, -arc, getWidth(), getHeight() + arc, arc, arc);

			// Cover the top portion that shouldn't be rounded
			g2.fillRect(0, 0, getWidth(), arc);

			g2.dispose();

			// This receives the original g, not g2, so the antialiasing hint set above does not
			// carry over.
			super.paintComponent(g);
		}
	}
}
