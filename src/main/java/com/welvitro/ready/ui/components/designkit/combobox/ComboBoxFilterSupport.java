/*
 * Adds type-to-filter search to an editable combo box. While the popup is open, the combo box runs
 * on a private filter model rebuilt from a snapshot list of the original items. When the popup
 * closes, the original model is restored and the remembered item is reselected. A list data
 * listener keeps the snapshot in step with the original model, and key handlers on the editor's
 * text field drive filtering. Subclasses can override the selection, no-match test and placeholder
 * hooks.
 */
package com.welvitro.ready.ui.components.designkit.combobox;

import com.eviware.soapui.support.icons.ImageLoaderSingleton;
import com.eviware.soapui.support.icons.ImagePath;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.ComboBoxModel;
import javax.swing.DefaultComboBoxModel;
import javax.swing.Icon;
import javax.swing.JTextField;
import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;

import org.apache.commons.lang3.StringUtils;

public class ComboBoxFilterSupport<T> {

	private final SBComboBox<T> comboBox;
	/**
	 * Snapshot of the original model's items, kept in order; every filter pass reads from it, and
	 * the synchronizing listener keeps it current.
	 */
	private final List<T> originalItems;
	/**
	 * Item remembered across popup open, close and filtering, so the selection can be restored
	 * after the models are swapped.
	 */
	private Object selectedItem;

	//Stored originalModel that can be replaced temporarily with filterModel
	private ComboBoxModel<T> originalModel;
	//Our custom filterModel for filtered items in normal mode
	private final DefaultComboBoxModel<T> filterModel;

	/**
	 * Replaced whenever the original model is rebound, so the old instance must be removed from
	 * the old model first.
	 */
	private ComboBoxFilterSupport<T>.SynchronizingListener<T> synchronizingListener;

	/**
	 * The constructor's cast requires the editor component to be a JTextField; any other editor
	 * throws ClassCastException.
	 */
	private final JTextField searchTextField;

	public static final Icon SEARCH_ICON = ImageLoaderSingleton.INSTANCE.load(ImagePath.themed("/search.svg").getPath());

	private static final String HINT_TEXT = "Type to search...";

	public ComboBoxFilterSupport(SBComboBox<T> comboBox) {
		this.comboBox = comboBox;
		this.originalModel = comboBox.getModel();
		this.filterModel = new DefaultComboBoxModel<>();
		this.searchTextField = (JTextField) comboBox.getEditor().getEditorComponent();
		this.originalItems = new ArrayList<>();
		// The listener is only created here; initComboFiltering attaches it to the model.
		this.synchronizingListener = new SynchronizingListener<>(originalModel, filterModel, originalItems);
		init();
	}

	private void init() {
		initComboFiltering();
		comboBox.addPopupMenuListener(new ComboBoxPopupListener());
		initComboKeyListener();
	}

	/**
	 * Returns early for a model this class already tracks, including the filter model it sets
	 * itself. Otherwise it detaches from the old model, copies the new model's items into both the
	 * snapshot and the filter model, and attaches a fresh listener.
	 */
	void rebindModel(ComboBoxModel<T> newModel) {
		if (newModel == filterModel || newModel == originalModel) {
			// Either filterModel or originalModel just updated, do nothing
			return;
		}

		// Clean up old originalModel if needed
		if (originalModel != null) {
			originalModel.removeListDataListener(synchronizingListener);
		}

		// Send new reference and update filter list
		this.originalModel = newModel;
		// The list is final and shared with the listener, so it is refilled in place.
		originalItems.clear();
		for (int i = 0; i < newModel.getSize(); i++) {
			originalItems.add(newModel.getElementAt(i));
		}
		filterModel.removeAllElements();
		filterModel.addAll(originalItems);

		// Attach new listeners
		this.synchronizingListener = new SynchronizingListener<>(originalModel, filterModel, originalItems);
		originalModel.addListDataListener(synchronizingListener);

		this.selectedItem = newModel.getSelectedItem();
	}

	private void initComboFiltering() {
		for (int i = 0; i < originalModel.getSize(); i++) {
			originalItems.add(originalModel.getElementAt(i));
		}

		originalModel.addListDataListener(synchronizingListener);

		// Editing must be on for the editor text field to accept typed filter text.
		comboBox.setEditable(true);
		selectedItem = comboBox.getSelectedItem();
	}

	protected void addKeyListener(KeyAdapter keyListener) {
		searchTextField.addKeyListener(keyListener);
	}

	private void initComboKeyListener() {
		addKeyListener(new KeyAdapter() {
			@Override
			public void keyPressed(KeyEvent e) {
				// Enter only commits while the popup is open: it takes the filter model's
				// selection, restores the full list, then selects that item on the combo box.
				if (e.getKeyCode() == KeyEvent.VK_ENTER) {
					if (comboBox.isPopupVisible()) {
						selectedItem = filterModel.getSelectedItem();
						resetFilteredItems();
						comboBox.setSelectedItem(selectedItem);
					}
				}

			}

			@Override
			public void keyReleased(KeyEvent e) {
				// Backspace is checked before the printable test because its key char is an ISO
				// control character, which would otherwise be ignored.
				if (e.getKeyCode() == KeyEvent.VK_BACK_SPACE) {
					updateFilter();
					return;
				}

				char keyChar = e.getKeyChar();
				if (keyChar == KeyEvent.CHAR_UNDEFINED || Character.isISOControl(keyChar)) {
					return; // ignore non-printable keys (e.g. Shift, Ctrl, Escape)
				}

				if (keyChar == ' ' && !comboBox.isPopupVisible()) {
					// space opens the hidden popup instead of filtering
					comboBox.showPopup();
					e.consume();
					return;
				}

				updateFilter();
				e.consume();
			}
		});
	}
	protected void setSelectedItem(Object selectedItem) {
		comboBox.setSelectedItem(selectedItem);
	}

	protected void setSelectedIndex(int index) {
		comboBox.setSelectedIndex(index);
	}

	/**
	 * Opens the popup if it is hidden, then filters on non-empty text; empty text restores all
	 * items, the remembered selection and the hint placeholder.
	 */
	private void updateFilter() {
		if (!comboBox.isPopupVisible()) {
			comboBox.showPopup();
		}

		if (!searchTextField.getText().isEmpty()) {
			applyFilter();
		} else {
			resetFilteredItems();

			setSelectedItem(selectedItem);
			searchTextField.setText(null);
			comboBox.putClientProperty("JTextField.placeholderText", HINT_TEXT);
		}
	}

	protected void resetFilteredItems() {
		setSelectedItem(selectedItem);
		filterModel.removeAllElements();
		filterModel.addAll(originalItems);
	}

	/**
	 * Matching is a case-insensitive substring test on each item's toString; for example, "ar"
	 * keeps "Array" and "Bar" and drops "Box".
	 */
	private void applyFilter() {
		String filterText = searchTextField.getText();

		filterModel.removeAllElements();
		filterModel.addAll(originalItems.stream()
				.filter(item -> StringUtils.containsAnyIgnoreCase(item.toString(), filterText))
				.toList());

		if (shouldShowNoMatchesMessage(originalItems, filterText)) {
			addNoElementsFoundItem(filterText, filterModel);
		}

		searchTextField.setText(filterText);
	}

	/**
	 * Shows the message only when filtering left the model empty; the parameters go unused here
	 * and are passed on for overrides.
	 */
	protected boolean shouldShowNoMatchesMessage(List<T> originalItems, String filterText) {
		if (filterModel.getSize() == 0) {
			return true;
		}
		return false;
	}

	/**
	 * After this, filter model readers may get a NoMatchingItemsPlaceholder instead of a T;
	 * restoreOriginalModel screens it out of the selection.
	 */
	protected void addNoElementsFoundItem(String filterText, DefaultComboBoxModel<T> filterModel) {
		NoMatchingItemsPlaceholder placeholder = new NoMatchingItemsPlaceholder(filterText);
		filterModel.addElement((T) placeholder); // Unchecked cast
	}

	private class ComboBoxPopupListener implements PopupMenuListener {
		@Override
		public void popupMenuWillBecomeVisible(PopupMenuEvent e) {
			switchToFilterModel();

			searchTextField.setText(null);
			searchTextField.getMargin().left = 0;
			searchTextField.putClientProperty("JTextField.leadingIcon", SEARCH_ICON);
			comboBox.putClientProperty("JTextField.placeholderText", HINT_TEXT);
		}

		@Override
		public void popupMenuWillBecomeInvisible(PopupMenuEvent e) {
			// On close the combo box's own selection is kept, while a cancel takes the filter
			// model's selection instead.
			selectedItem = comboBox.getSelectedItem();
			setSelectedItem(selectedItem);
			restoreOriginalModel();

			searchTextField.putClientProperty("JTextField.leadingIcon", null);
		}

		@Override
		public void popupMenuCanceled(PopupMenuEvent e) {
			selectedItem = filterModel.getSelectedItem();
			setSelectedItem(selectedItem);
			restoreOriginalModel();

			searchTextField.putClientProperty("JTextField.leadingIcon", null);
		}

		private void switchToFilterModel() {
			filterModel.removeAllElements();
			filterModel.addAll(originalItems);
			// The selection is copied before setModel so the combo box keeps showing the same item
			// on the filter model.
			filterModel.setSelectedItem(comboBox.getSelectedItem());
			comboBox.setModel(filterModel);
		}

		private void restoreOriginalModel() {
			comboBox.setModel(originalModel);
			// A null or placeholder selection falls back to the first item, if there is one; for
			// example, closing on the no-match row selects index 0.
			if (selectedItem != null && !NoMatchingItemsPlaceholder.isPlaceholder(selectedItem)) {
				setSelectedItem(selectedItem);
			} else if (comboBox.getItemCount() > 0) {
				setSelectedIndex(0);
			}
		}
	}

	/**
	 * Mirrors the original model into the snapshot by index and, while the filter model is shown,
	 * applies the filter again. Its fields shadow the outer ones, so each instance stays bound to
	 * the model it was built for.
	 */
	private class SynchronizingListener<U> implements ListDataListener {
		private final ComboBoxModel<U> originalModel;
		private final DefaultComboBoxModel<U> filterModel;
		private final List<U> originalItems;

		public SynchronizingListener(ComboBoxModel<U> originalModel,
									 DefaultComboBoxModel<U> filteredModel,
									 List<U> originalItems) {
			this.originalModel = originalModel;
			this.filterModel = filteredModel;
			this.originalItems = originalItems;
		}

		@Override
		public void intervalAdded(ListDataEvent e) {
			for (int i = e.getIndex0(); i <= e.getIndex1(); i++) {
				originalItems.add(originalModel.getElementAt(i));
			}
			refreshFilterModel();
		}

		@Override
		public void intervalRemoved(ListDataEvent e) {
			if (e.getIndex1() >= e.getIndex0()) {
				// Event ranges are inclusive and subList's end is exclusive, hence the +1; index0
				// 2 and index1 4 remove three items.
				originalItems.subList(e.getIndex0(), e.getIndex1() + 1).clear();
			}
			refreshFilterModel();
		}

		@Override
		public void contentsChanged(ListDataEvent e) {
			// An index pair of -1/-1 is how combo box models announce a selection change, not an
			// item change, so it is ignored.
			if (e.getIndex0() == -1 && e.getIndex1() == -1) {
				return;
			}
			for (int i = e.getIndex0(); i <= e.getIndex1(); i++) {
				// Indexes past the end of the snapshot are appended, and the rest are overwritten
				// in place.
				if (i >= originalItems.size()) {
					originalItems.add(originalModel.getElementAt(i));
				} else {
					originalItems.set(i, originalModel.getElementAt(i));
				}
			}
			refreshFilterModel();
		}

		private void refreshFilterModel() {
			// With the original model showing, no filter work is needed, because opening the popup
			// rebuilds the filter model from the snapshot.
			if (comboBox.getModel() != filterModel) {
				return;//not in search mode
			}
			if (searchTextField.getText().isEmpty()) {
				// Reset filterModel directly with originalItems
				filterModel.removeAllElements();
				for (U item : originalItems) {
					filterModel.addElement(item);
				}
			} else {
				applyFilter();
			}
		}
	}
}
