package com.welvitro.ready.ui.components.designkit.combobox;

import java.awt.event.ItemEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.List;

import javax.swing.DefaultComboBoxModel;

/**
 * Filtering for the multi-select combo. Selection calls do nothing so that typing never ticks
 * boxes. The placeholder goes to the top.
 */
public class MultiSelectComboboxFilterSupport extends ComboBoxFilterSupport<SBMultiSelectComboBox.CheckBoxItem> {

	private final String noResultsMessage;
	private final SBMultiSelectComboBox multiSelectComboBox;

	public MultiSelectComboboxFilterSupport(SBMultiSelectComboBox comboBox, String noResultsMessage) {
		super(comboBox);
		this.noResultsMessage = noResultsMessage;
		this.multiSelectComboBox = comboBox;

		// Up and Down switch the combo into navigation mode.
		addKeyListener(new UpDownKeyAdapter(comboBox));

		//When the placeholder item gets selected, reset the filter and move the selection to the last item
		comboBox.addItemListener(item -> {
			if (item.getStateChange() == ItemEvent.SELECTED && item.getItem() instanceof SBMultiSelectComboBox.PlaceholderCheckBoxItem) {
				resetFilteredItems();
				comboBox.setNavigationMode(true);
				comboBox.setSelectedIndex(comboBox.getModel().getSize() - 1);
			}
		});
	}

	@Override
	// Disable selecting of an item so that the check boxes are not being selected from search field
	protected void setSelectedItem(Object selectedItem) {
	}

	/**
	 * Also a no-op so the index-0 fallback on popup close does not tick the first box.
	 */
	@Override
	protected void setSelectedIndex(int index) {
	}

	/**
	 * When new items can be added, "app" still shows the placeholder if only "Apple" exists, since
	 * nothing equals it exactly. Typing "apple" hides it.
	 */
	@Override
	protected boolean shouldShowNoMatchesMessage(List<SBMultiSelectComboBox.CheckBoxItem> originalItems, String filterText) {
		// If we're adding new items we will show no matching items found only if there is no checkbox that matches
		if (!super.shouldShowNoMatchesMessage(originalItems, filterText) &&
				(!multiSelectComboBox.canAddNewItems() || !noneMatches(originalItems, filterText))) {
			return false;
		}
		return true;
	}

	private boolean noneMatches(List<SBMultiSelectComboBox.CheckBoxItem> originalItems, String filterText) {
		return originalItems.stream().noneMatch(item -> item.toString().equalsIgnoreCase(filterText));
	}

	@Override
	protected void addNoElementsFoundItem(String filterText, DefaultComboBoxModel<SBMultiSelectComboBox.CheckBoxItem> filterModel) {
		NoMatchingItemsPlaceholder placeholder = new NoMatchingItemsPlaceholder(filterText, noResultsMessage);
		SBMultiSelectComboBox.PlaceholderCheckBoxItem placeholderItem = new SBMultiSelectComboBox.PlaceholderCheckBoxItem(placeholder);
		// Index 0 puts the placeholder above any matches, where the base class appends it.
		filterModel.insertElementAt(placeholderItem, 0);
	}

	private static class UpDownKeyAdapter extends KeyAdapter {
		private final SBMultiSelectComboBox comboBox;

		public UpDownKeyAdapter(SBMultiSelectComboBox comboBox) {
			super();
			this.comboBox = comboBox;
		}

		@Override
		public void keyPressed(KeyEvent e) {
			if (e.getKeyCode() == KeyEvent.VK_DOWN || e.getKeyCode() == KeyEvent.VK_UP) {
				comboBox.setNavigationMode(true);
			}
		}
	}
}
