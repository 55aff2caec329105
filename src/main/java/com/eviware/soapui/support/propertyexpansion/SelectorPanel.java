/*
 * Shows a vertical, keyboard-navigable list of property path items split into a source section and
 * a global section, each headed by a toggle button and an add button that opens
 * AddPropertyPopupDialog. Items live in propertyItems, the model that fixes navigation order.
 * Expanding a section inserts its matching PropertyItems right after its header row, and
 * collapsing removes them. The two expanded flags hold the state that refresh re-applies. Rows are
 * also built one by one through the consumer from getComponentAdder, which lays down the headers
 * as items arrive, and release detaches the listeners and disposes the dialog when the panel is
 * discarded.
 */
package com.eviware.soapui.support.propertyexpansion;

import com.eviware.soapui.support.SBPanel;
import com.eviware.soapui.support.UISupport;
import com.eviware.soapui.support.icons.ImageLoaderSingleton;
import com.eviware.soapui.support.icons.ImagePath;
import com.eviware.soapui.support.propertyexpansion.PropertySelector.ContainerItem;
import com.eviware.soapui.support.propertyexpansion.PropertySelector.PropertyItem;
import com.eviware.soapui.support.propertyexpansion.PropertySelector.PropertyPathItem;
import com.eviware.soapui.ui.readydialog.components.ComponentFilterField;
import com.welvitro.ready.ui.components.designkit.buttons.SBButton;
import com.welvitro.ready.ui.components.designkit.buttons.SBButtonBuilder;
import com.welvitro.ready.ui.dialogs.AddPropertyPopupDialog;
import com.welvitro.ready.ui.style.GetDataWizardStyle;
import com.welvitro.ready.ui.style.GlobalStyles;

import java.awt.Dimension;
import java.awt.IllegalComponentStateException;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.function.Consumer;
import java.util.function.Predicate;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.border.Border;

import net.miginfocom.swing.MigLayout;

/**
 * Overrides clear, refresh and getComponentAdder from ComponentFilterField.FilterableContainer:
 * clear empties the rows, the adder builds them again one item at a time, and refresh re-applies
 * each section's expansion.
 */
public class SelectorPanel extends SBPanel implements ComponentFilterField.FilterableContainer {
	private static final String SOURCE_PROPERTY_TOOLTIP = "Create a source property";
	private static final String GLOBAL_PROPERTY_TOOLTIP = "Create a global property";
	/**
	 * The down chevron marks an expanded section header and the right chevron a collapsed one;
	 * expand and collapse swap them.
	 */
	private static final Icon CHEVRON_DOWN_ICON = ImageLoaderSingleton.INSTANCE
			.load(ImagePath.themed("/chevron-down.svg").getPath());
	private static final Icon CHEVRON_RIGHT_ICON = ImageLoaderSingleton.INSTANCE
			.load(ImagePath.themed("/chevron-right.svg").getPath());

	/**
	 * ContainerItems match neither filter, so expanding or collapsing a section never adds or
	 * removes them.
	 */
	private final Predicate<PropertyPathItem> nonGlobalFilter = item -> item instanceof PropertyItem
			&& !((PropertyItem) item).isGlobal();
	private final Predicate<PropertyPathItem> globalFilter = item -> item instanceof PropertyItem
			&& ((PropertyItem) item).isGlobal();

	/**
	 * Told that nothing is selected whenever selectPropertiesSwitcher drops the item selection.
	 */
	private final PropertySelector propertySelector;
	private final Consumer<PropertyPathItem> componentAdder;
	/**
	 * Null when globalPropertiesEnabled is false, and sourcePropertiesSwitcher is null when
	 * noSourceSection is true, which is why later code checks a flag or null before touching them.
	 */
	private final DisplayedPropertiesSwitcher globalPropertiesSwitcher;
	private final DisplayedPropertiesSwitcher sourcePropertiesSwitcher;
	private final PropertiesSwitcherMouseListener propertiesSwitcherMouseListener;
	private final PropertiesSwitcherKeyListener propertiesSwitcherKeyListener;
	/**
	 * Replaced by a new button each time the matching header row is added.
	 */
	private JButton globalAddButton;
	private JButton sourceAddButton;
	private final boolean noSourceSection;
	private final boolean globalPropertiesEnabled;
	private final AddPropertyPopupDialog addPropertyDialog;
	/**
	 * These start in step with the switchers: the global one is built collapsed and the source one
	 * expanded.
	 */
	private boolean globalSectionExpanded = false;
	private boolean sourceSectionExpanded = true;
	/**
	 * Ordered model of every item added; expand inserts items in this order and the arrow keys
	 * walk it. clear leaves it untouched.
	 */
	private List<PropertyPathItem> propertyItems = new ArrayList<PropertyPathItem>();
	private PropertyPathItem selectedItem;

	public SelectorPanel(GetDataWizard wizard, String modelName, PropertySelector selector, boolean noSourceSection,
			boolean globalPropertiesEnabled) {
		// One column spanning the full width with zero insets; wrap puts each added component on
		// its own row.
		super(new MigLayout("wrap", "0[grow, fill]0", "0[center]0"));
		this.propertySelector = selector;
		this.noSourceSection = noSourceSection;
		this.globalPropertiesEnabled = globalPropertiesEnabled;

		sourcePropertiesSwitcher = noSourceSection ? null
				: new DisplayedPropertiesSwitcher(modelName + " Properties", true, nonGlobalFilter);
		globalPropertiesSwitcher = globalPropertiesEnabled
				? new DisplayedPropertiesSwitcher("Global Properties", false, globalFilter)
				: null;
		propertiesSwitcherMouseListener = new PropertiesSwitcherMouseListener();
		propertiesSwitcherKeyListener = new PropertiesSwitcherKeyListener();

		if (!noSourceSection) {
			sourcePropertiesSwitcher.addMouseListener(propertiesSwitcherMouseListener);
			sourcePropertiesSwitcher.addKeyListener(propertiesSwitcherKeyListener);
		}
		if (globalPropertiesEnabled) {
			globalPropertiesSwitcher.addMouseListener(propertiesSwitcherMouseListener);
			globalPropertiesSwitcher.addKeyListener(propertiesSwitcherKeyListener);
		}

		addPropertyDialog = new AddPropertyPopupDialog(wizard, selector);

		// Traced cases: on an empty panel a non-global item yields global header, source header,
		// then the item, and a global item yields global header then the item. When the last row
		// is a global PropertyItem and a non-global item arrives, a source header goes in before
		// it. Every other case adds no header.
		componentAdder = item -> {
			// the source switcher is added when a non-global item follows the global section or opens the panel
			boolean isGlobalPropertySection = getComponentCount() == 0 ? item instanceof PropertyItem
					&& ((PropertyItem) item).isGlobal()
					: ((getComponent(getComponentCount() - 1) instanceof PropertyItem)
							&& ((PropertyItem) getComponent(getComponentCount() - 1)).isGlobal())
									? item instanceof PropertyItem
											&& ((PropertyItem) item).isGlobal()
									: true;
			// The global header always leads the panel when global properties are enabled, so any
			// source header comes after it.
			if (getComponentCount() == 0) {
				addGlobalPropertiesSwitcher();
			}
			if (!isGlobalPropertySection) {
				addNonGlobalPropertiesSwitcher(true);
			}
			// Each item gets an 8px left inset and its own row panel; the two branches differ only
			// in the column spec.
			SBPanel panel;
			if (item instanceof ContainerItem) {
				panel = new SBPanel(new MigLayout("", "0[grow,fill]4[]0", "0[]0"));
				item.setBorder(BorderFactory.createEmptyBorder(0, 8, 0, 0));

				panel.add(item);
			} else {
				panel = new SBPanel(new MigLayout("", "0[grow,fill]4", "0[]0"));
				item.setBorder(BorderFactory.createEmptyBorder(0, 8, 0, 0));
				panel.add(item);
			}
			SelectorPanel.this.add(panel);
		};
	}

	/**
	 * Does nothing when global properties are disabled; otherwise appends the global header row
	 * with a fresh add button.
	 */
	public void addGlobalPropertiesSwitcher() {
		if (globalPropertiesEnabled) {
			JPanel panel = new SBPanel(new MigLayout("", "0[grow,fill]push[]10", "0[]0"));
			globalAddButton = createAddButton(true);
			panel.add(globalPropertiesSwitcher);
			panel.add(globalAddButton);
			SelectorPanel.this.add(panel);
		}
	}

	/**
	 * visible controls only the add button, not the header. Does nothing when there is no source
	 * section.
	 */
	public void addNonGlobalPropertiesSwitcher(boolean visible) {
		if (!noSourceSection) {
			JPanel panel = new SBPanel(new MigLayout("", "0[grow,fill]push[]10", "0[]0"));
			sourceAddButton = createAddButton(false);
			sourceAddButton.setVisible(visible);
			panel.add(sourcePropertiesSwitcher);
			panel.add(sourceAddButton);
			SelectorPanel.this.add(panel);
		}
	}

	/**
	 * The builder's icon is replaced by the same plus icon scaled to 14x14, and fill, border,
	 * focus painting and margin are turned off so only the glyph shows.
	 */
	private SBButton createAddButton(boolean globalItem) {
		AddPropertyAction addPropertyAction = new AddPropertyAction(globalItem);
		String toolTip = globalItem ? GLOBAL_PROPERTY_TOOLTIP : SOURCE_PROPERTY_TOOLTIP;
		ImageIcon icon = UISupport
				.scaleIcon(ImageLoaderSingleton.INSTANCE.load(ImagePath.themed("/plus-small.svg")), 14, 14);
		SBButton addButton = SBButtonBuilder.createIconButton(ImagePath.themed("/plus-small.svg"), toolTip)
				.setAction(addPropertyAction).build();
		addButton.setIcon(icon);
		addButton.setContentAreaFilled(false);
		addButton.setBorderPainted(false);
		addButton.setFocusPainted(false);
		addButton.setMargin(new Insets(0, 0, 0, 0));
		return addButton;
	}

	/**
	 * Moves focus to a header and drops any item selection, telling the selector nothing is
	 * selected and clearing the next selector's property holder. A missing header gets no focus,
	 * but the selection is still cleared.
	 */
	public void selectPropertiesSwitcher(boolean global) {
		if (global) {
			if (globalPropertiesSwitcher != null) {
				globalPropertiesSwitcher.requestFocus();
			}
		} else {
			if (sourcePropertiesSwitcher != null) {
				sourcePropertiesSwitcher.requestFocus();
			}
		}
		if (selectedItem != null) {
			selectedItem.setSelected(false);
			propertySelector.onItemSelected(null);
			selectedItem = null;
			if (propertySelector.nextSelector() != null) {
				propertySelector.nextSelector().setPropertyHolder(null);
			}
		}
	}

	private boolean isGlobalItem(PropertyPathItem item) {
		if (item instanceof PropertyItem && ((PropertyItem) item).isGlobal()) {
			return true;
		}
		return false;
	}

	/**
	 * The item always joins the model, but enters the panel only while the source section is
	 * expanded; otherwise a later expand inserts it if the source filter matches.
	 */
	public void addProperty(PropertyItem item) {
		propertyItems.add(item);
		if (sourceSectionExpanded) {
			item.setBorder(BorderFactory.createEmptyBorder(0, 8, 0, 0));
			SelectorPanel.this.add(item);
		}
	}

	/**
	 * Returns the live list, so changes made by callers affect navigation and expansion.
	 */
	public List<PropertyPathItem> getModel() {
		return propertyItems;
	}

	public boolean mayContainGlobalProperties() {
		return globalPropertiesEnabled;
	}

	/**
	 * Removes every row but keeps propertyItems and selectedItem.
	 */
	@Override
	public void clear() {
		this.removeAll();
	}

	/**
	 * Re-syncs each switcher's rows with its expanded flag, then lays out and repaints.
	 */
	@Override
	public void refresh() {
		applyPropertiesFilter(true);
		this.revalidate();
		this.repaint();
	}

	@Override
	public Consumer<PropertyPathItem> getComponentAdder() {
		return componentAdder;
	}

	public PropertyPathItem getSelectedItem() {
		return selectedItem;
	}

	/**
	 * Example: global true with globalSectionExpanded false returns true, so
	 * selectPropertyPathItem expands the global section before selecting.
	 */
	public boolean isWrongSectionExpanded(boolean global) {
		return (global && !globalSectionExpanded) || (!global && !sourceSectionExpanded);
	}

	/**
	 * Flips the section's flag and inserts or removes its rows, then revalidates and repaints so
	 * the layout shows the change.
	 */
	public void switchDisplayedProperties(boolean global) {
		if (global) {
			globalSectionExpanded = !globalSectionExpanded;
			if (globalSectionExpanded) {
				globalPropertiesSwitcher.expand();
			} else {
				globalPropertiesSwitcher.collapse();
			}
		} else {
			sourceSectionExpanded = !sourceSectionExpanded;
			if (sourceSectionExpanded) {
				sourcePropertiesSwitcher.expand();
			} else {
				sourcePropertiesSwitcher.collapse();
			}
		}
		this.revalidate();
		this.repaint();
	}

	/**
	 * Expanding an already expanded section inserts its items again after the header; Swing moves
	 * a component that already has a parent, so items are not duplicated.
	 */
	public void applyPropertiesFilter(boolean requestFocus) {
		if (sourceSectionExpanded) {
			if (!noSourceSection) {
				sourcePropertiesSwitcher.expand();
			}
		} else {
			if (!noSourceSection) {
				sourcePropertiesSwitcher.collapse();
			}
		}
		if (globalSectionExpanded) {
			if (globalPropertiesSwitcher != null) {
				globalPropertiesSwitcher.expand();
			}
		} else {
			if (globalPropertiesSwitcher != null) {
				globalPropertiesSwitcher.collapse();
			}
		}
	}

	/**
	 * Walks forward from the item after the selection, using the selected item's getIndex as its
	 * position, skipping items with no parent (rows taken out by collapse or clear) and, when
	 * skipGlobals is set, global items.
	 */
	public void selectNextItem(boolean skipGlobals) {
		int startIdx;
		if (selectedItem != null) {
			startIdx = selectedItem.getIndex() + 1;
		} else {
			startIdx = 0;
		}
		if (startIdx < propertyItems.size()) {
			PropertyPathItem selectedPathItem = propertyItems.get(startIdx);
			while (selectedPathItem.getParent() == null || (skipGlobals && isGlobalItem(selectedPathItem))) {
				startIdx++;
				if (startIdx >= propertyItems.size()) {
					break;
				}
				selectedPathItem = propertyItems.get(startIdx);
			}
			if (selectedPathItem.getParent() != null) {
				// Crossing from a global item into a non-global one stops at the source header
				// instead: a selected global at index 2 followed by a visible source item at 3
				// focuses the source header and clears the selection.
				if (isGlobalItem(selectedItem) && !isGlobalItem(selectedPathItem)) {
					selectPropertiesSwitcher(false);
					return;
				}
				selectItem(selectedPathItem);
			}
		}
	}

	/**
	 * Walks backward past items without a parent; with no selection it starts at index 0.
	 */
	public void selectPreviousItem() {
		boolean globalItemSelected = isGlobalItem(selectedItem);
		int startIdx;
		if (selectedItem != null) {
			startIdx = selectedItem.getIndex() - 1;
		} else {
			startIdx = 0;
		}
		if (!propertyItems.isEmpty() && startIdx >= 0) {
			PropertyPathItem selectedPathItem = propertyItems.get(startIdx);
			while (selectedPathItem.getParent() == null) {
				if (--startIdx < 0) {
					break;
				}
				selectedPathItem = propertyItems.get(startIdx);
			}
			if (selectedPathItem.getParent() != null) {
				// From a ContainerItem, stepping up into a global item goes to the source header
				// instead of selecting it.
				if (!(selectedItem instanceof ContainerItem && isGlobalItem(selectedPathItem))) {
					selectItem(selectedPathItem);
					return;
				} else {
					globalItemSelected = false;
				}
			}
		}
		// Reached at the top of the list or at the section boundary: the header of the section
		// being left gets focus, the global one when a global item was selected, else the source
		// one.
		selectPropertiesSwitcher(globalItemSelected);
	}

	/**
	 * Marks the item through its own select() and scrolls it into view.
	 */
	private void selectItem(PropertyPathItem selectedPathItem) {
		selectedItem = selectedPathItem;
		selectedItem.select();
		scrollToSelectedItem();
	}

	/**
	 * Takes the first item whose name equals itemName; on no match nothing changes. For a
	 * PropertyItem in a collapsed section, that section is expanded first so the item has a
	 * parent. No scrolling is done here.
	 */
	public void selectPropertyPathItem(String itemName) {
		Optional<PropertyPathItem> pathItemOptional = propertyItems.stream()
				.filter(pathItem -> itemName.equals(pathItem.getName())).findFirst();
		if (pathItemOptional.isPresent()) {
			PropertyPathItem pathItem = pathItemOptional.get();
			if (pathItem instanceof PropertyItem) {
				PropertyItem propertyItem = (PropertyItem) pathItem;
				if (isWrongSectionExpanded(propertyItem.isGlobal())) {
					switchDisplayedProperties(propertyItem.isGlobal());
				}
			}
			pathItem.select();
			selectedItem = pathItem;
		}
	}

	/**
	 * Records the selection and clears the selected flag on every other item; passing null only
	 * clears the field.
	 */
	public void setSelectedItem(PropertyPathItem selectedItem) {
		this.selectedItem = selectedItem;
		if (selectedItem != null) {
			propertyItems.stream().filter(item -> item != selectedItem).forEach(item -> item.setSelected(false));
		}
	}

	/**
	 * getBounds is in the parent's coordinates, which are this panel's when the item is a direct
	 * child, as after expand or addProperty.
	 */
	public void scrollToSelectedItem() {
		if (selectedItem != null) {
			this.scrollRectToVisible(selectedItem.getBounds());
		}
	}

	/**
	 * Detaches the shared listeners from whichever switchers exist, then disposes the popup
	 * dialog.
	 */
	public void release() {
		if (sourcePropertiesSwitcher != null) {
			sourcePropertiesSwitcher.removeMouseListener(propertiesSwitcherMouseListener);
			sourcePropertiesSwitcher.removeKeyListener(propertiesSwitcherKeyListener);
		}
		if (globalPropertiesSwitcher != null) {
			globalPropertiesSwitcher.removeMouseListener(propertiesSwitcherMouseListener);
			globalPropertiesSwitcher.removeKeyListener(propertiesSwitcherKeyListener);
		}
		addPropertyDialog.dispose();
	}

	/**
	 * Header button for one section; its filter picks which items it inserts and removes.
	 */
	protected class DisplayedPropertiesSwitcher extends JButton {
		private final Border lineBorder = BorderFactory.createLineBorder(GetDataWizardStyle.PROPERTY_BORDER_COLOR);
		private final Predicate<PropertyPathItem> filter;

		/**
		 * A collapsed switcher removes its items at construction; propertyItems is already set,
		 * because the outer field initializers run before the outer constructor creates the
		 * switchers.
		 */
		DisplayedPropertiesSwitcher(String text, boolean expanded, Predicate<PropertyPathItem> filter) {
			super(text);
			this.filter = filter;

			if (expanded) {
				setIcon(CHEVRON_DOWN_ICON);
			} else {
				setIcon(CHEVRON_RIGHT_ICON);
				collapse();
			}
			setContentAreaFilled(false);
			setBackground(GlobalStyles.Dialog.DIALOG_BACKGROUND_COLOR);
			setHorizontalAlignment(SwingConstants.LEFT);
			// Keeps the natural width and fixes the height at 38; the line border is set but not
			// painted.
			setPreferredSize(new Dimension(getPreferredSize().width, 38));
			setBorder(lineBorder);
			setBorderPainted(false);
		}

		/**
		 * Finds the row holding this switcher via UISupport.isComponentChild and inserts matching
		 * items from the next index on, in model order. Example: a header row at index 0 with two
		 * matching items puts them at 1 and 2. If no row holds the switcher, idx ends at
		 * componentCount + 1 and nothing is inserted, though the icon still turns down.
		 */
		private void expand() {
			int idx = 0;
			int componentCount = SelectorPanel.this.getComponentCount();
			for (; idx < componentCount; idx++) {
				if (UISupport.isComponentChild(this, SelectorPanel.this.getComponent(idx))) {
					break;
				}
			}
			idx += 1;
			if (idx <= componentCount) {
				for (PropertyPathItem item : propertyItems) {
					if (filter.test(item)) {
						SelectorPanel.this.add(item, "gapright 4", idx++);
					}
				}
			}
			setIcon(CHEVRON_DOWN_ICON);
		}

		/**
		 * Removing a component this panel does not directly hold leaves the panel unchanged, so
		 * items inside row panels stay in place.
		 */
		private void collapse() {
			propertyItems.stream().filter(filter).forEach(item -> SelectorPanel.this.remove(item));
			setIcon(CHEVRON_RIGHT_ICON);
		}
	}

	/**
	 * A click from any source other than the global switcher toggles the source section.
	 */
	private class PropertiesSwitcherMouseListener extends MouseAdapter {
		@Override
		public void mouseClicked(MouseEvent event) {
			boolean globalProperty = event.getSource() == globalPropertiesSwitcher;
			switchDisplayedProperties(globalProperty);
		}
	}

	private class PropertiesSwitcherKeyListener extends KeyAdapter {
		@Override
		public void keyPressed(KeyEvent event) {
			boolean globalProperty = event.getSource() == globalPropertiesSwitcher;
			boolean expanded = globalProperty ? globalSectionExpanded : sourceSectionExpanded;
			// UP on an expanded header with nothing selected refocuses that header; otherwise the
			// previous item is selected. DOWN from the source header skips global items. LEFT
			// collapses and RIGHT expands, each only when the state differs.
			switch (event.getKeyCode()) {
				case KeyEvent.VK_UP:
					if (selectedItem != null || !expanded) {
						// This requestFocus is the panel's own, since the adapter has none.
						requestFocus();
						selectPreviousItem();
					} else {
						selectPropertiesSwitcher(globalProperty);
					}
					break;
				case KeyEvent.VK_DOWN:
					requestFocus();
					selectNextItem(!globalProperty);
					break;
				case KeyEvent.VK_LEFT:
					if (expanded) {
						switchDisplayedProperties(globalProperty);
					}
					break;
				case KeyEvent.VK_RIGHT:
					if (!expanded) {
						switchDisplayedProperties(globalProperty);
					}
					break;
			}
			super.keyPressed(event);
		}
	}

	/**
	 * Opens the shared AddPropertyPopupDialog for the global or source section this action was
	 * built for.
	 */
	private class AddPropertyAction extends AbstractAction {
		private final boolean global;

		public AddPropertyAction(boolean global) {
			this.global = global;
			putValue(SMALL_ICON, ImagePath.themed("/plus-small.svg"));
			if (global) {
				putValue(Action.SHORT_DESCRIPTION, GLOBAL_PROPERTY_TOOLTIP);
			} else {
				putValue(Action.SHORT_DESCRIPTION, SOURCE_PROPERTY_TOOLTIP);
			}
		}

		@Override
		public void actionPerformed(ActionEvent e) {
			// Positions the dialog before showing it so the popup opens under the clicked button.
			positionPopup(addPropertyDialog, ((JButton) e.getSource()));
			addPropertyDialog.showPopup(global);
		}

		private void positionPopup(AddPropertyPopupDialog addPropertyDialog, JButton addPropertyButton) {
			// getLocationOnScreen throws when the button is not showing, and the dialog then keeps
			// its previous location. Example: a button at (100, 200), 20 by 16, and a dialog 300
			// wide give (-190, 216).
			try {
				// align the popup's upper right corner with the horizontal center of the button's bottom
				Point buttonPoint = addPropertyButton.getLocationOnScreen();
				addPropertyDialog.setLocation(buttonPoint.x + addPropertyButton.getWidth() / 2 - addPropertyDialog.getWidth(),
						buttonPoint.y + addPropertyButton.getHeight());
			} catch (IllegalComponentStateException ignored) {
			}

		}
	}
}
