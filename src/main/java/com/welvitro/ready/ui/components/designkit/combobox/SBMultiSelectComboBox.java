package com.welvitro.ready.ui.components.designkit.combobox;

import com.welvitro.ready.ui.components.designkit.checkbox.CheckBoxSize;
import com.welvitro.ready.ui.components.designkit.checkbox.CheckBoxStyle;
import com.welvitro.ready.ui.components.designkit.checkbox.SBCheckBox;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ItemEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.Box;
import javax.swing.ComboBoxModel;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.ListCellRenderer;
import javax.swing.UIManager;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;

import org.checkerframework.checker.nullness.qual.NonNull;

/**
 * A multi-select combo box component that allows users to select multiple items from a dropdown list.
 * Each item in the dropdown is represented by a checkbox, and the combo box displays a badge with the
 * count of selected items.
 * <p>
 * This component supports keyboard navigation (UP/DOWN arrows, ENTER/SPACE to toggle selection, ESC to close dropdown),
 * custom rendering, and filtering capabilities.
 * <p>
 * Filtering is implemented using the {@link MultiSelectComboboxFilterSupport} class, which
 * filters combo box items as the user types.
 */
public class SBMultiSelectComboBox extends SBComboBox<SBMultiSelectComboBox.CheckBoxItem> {

    /**
     * Event ID used to indicate that no change event should be fired.
     */
    public static final int NO_CHANGE_EVENT_ID = -1;

    /**
     * Enum representing navigation directions for keyboard interaction.
     * Used to determine how highlighting moves when navigating with arrow keys.
     */
    private enum Direction {
        /** Indicates upward navigation (typically triggered by UP arrow key) */
        UP(-1),
        /** Indicates downward navigation (typically triggered by DOWN arrow key) */
        DOWN(1);

        /**
         * Added to highlightIndex by moveHighlight, so UP steps toward index 0 and DOWN toward the
         * last item.
         */
        private final int value;

        Direction(int value) {this.value = value;}

        /**
         * Gets the numeric value associated with this direction.
         *
         * @return The integer value (-1 for UP, 1 for DOWN)
         */
        public int getValue() {
            return value;
        }
    }

    /**
     * Read from UIManager once, when the class loads, so a look-and-feel change made later does
     * not recolor the badge.
     */
    private static final Color BADGE_BACKGROUND_COLOR = UIManager.getColor("comboBox.countBadge.background");

    /**
     * Flag indicating whether the popup should remain visible even when it would normally close.
     * Used during keyboard navigation to prevent the popup from closing when moving the highlight.
     */
    private boolean keepPopupVisible = false;

    /**
     * The index of the currently highlighted item in the dropdown list.
     * Used during keyboard navigation to track which item is currently focused.
     */
    private int highlightIndex;

    /**
     * Message displayed when no results match the filter criteria.
     * This is passed to the filter support when searchable mode is enabled.
     */
    private String noResultsMessage;

    /**
     * Sets whether the combo box is in keyboard navigation mode.
     * When in navigation mode, the next selection only moves the highlight and does not
     * toggle the item or fire events.
     *
     * @param navigationMode true to enable navigation mode, false to disable it
     */
    public void setNavigationMode(boolean navigationMode) {
        this.navigationMode = navigationMode;
    }

    /**
     * Flag indicating whether the combo box is in keyboard navigation mode.
     * When true, the next selection only moves the highlight and does not
     * toggle the item or fire events.
     */
    private boolean navigationMode = false;

    /**
     * Flag to control whether events should be suppressed or fired.
     * When true, action events are not fired and item events are fired with {@link #NO_CHANGE_EVENT_ID}.
     * It is cleared only while a user selection is being processed.
     */
    private boolean suppressEvents = true;

    /**
     * Renderer adapter for custom rendering of combo box items.
     * Provides methods to get display text and description for each item,
     * and to provide placeholder text for the combo box.
     */
    SBComboBoxRendererAdapter<CheckBoxItem> renderer;


    /**
     * Only stored and reported by canAddNewItems(); nothing in this class reads it otherwise.
     */
    private boolean addNewItemsAllowed = false;

    /**
     * Creates a new multi-select combo box with the specified model, size, renderer, and emphasis mode.
     *
     * @param model the combo box model containing the checkbox items to display
     * @param comboBoxSize the size of the combo box (SMALL, MEDIUM, or LARGE)
     * @param accessibleName the accessible name for screen readers
     * @param renderer the renderer adapter for custom rendering of combo box items
     * @param isLowEmphasisMode true to use low emphasis styling, false otherwise
     * @param validationEnabled true to enable validation, false otherwise
     * @param addNewItemsAllowed true to allow adding new items, false otherwise
     */
    public SBMultiSelectComboBox(
            ComboBoxModel<CheckBoxItem> model,
            ComboBoxSize comboBoxSize,
            String accessibleName,
            SBComboBoxRendererAdapter<CheckBoxItem> renderer,
            boolean isLowEmphasisMode,
            boolean validationEnabled, boolean addNewItemsAllowed) {
        super(model, comboBoxSize, accessibleName, renderer, isLowEmphasisMode, validationEnabled);
        // Assigned only after super(...) returns, so any code that runs during the super
        // constructor sees this field as null. That is why every reader of it checks for null.
        this.renderer = renderer;
        this.addNewItemsAllowed = addNewItemsAllowed;
        // -1 when the model has no selected item; moveHighlight treats -1 as "no highlight yet".
        this.highlightIndex = getSelectedIndex();
        initKeyListener();
    }

    public boolean canAddNewItems() {
        return addNewItemsAllowed;
    }

    /**
     * Sets the selected item in the combo box and toggles its selection state.
     * This method is called when a user selects an item by clicking, pressing ENTER, or SPACE.
     * After toggling the selection, action and item events are fired.
     *
     * @param item the item to select/deselect, must be a CheckBoxItem
     */
    @Override
    public void setSelectedItem(Object item) {
        // Runs before the navigationMode check, so the model selection (the list highlight) always
        // moves. While suppressEvents is true, any events raised inside this call are dropped
        // (action) or relabelled with NO_CHANGE_EVENT_ID (item).
        super.setSelectedItem(item);
        // navigationMode is a one-shot flag: it is consumed by the first selection after it is
        // set, and that selection is not toggled.
        if (navigationMode) {
            navigationMode = false;
            return;
        }
        if (item instanceof CheckBoxItem comboBoxItem) {
            // The checked state lives on the item, not in the model. Selecting an already checked
            // item therefore unchecks it.
            comboBoxItem.setSelected(!comboBoxItem.isSelected());
            if (isPopupVisible()) {
                // refreshHighlight re-enters this method through setSelectedIndex, but each of
                // those calls first sets navigationMode, so they only move the highlight and never
                // toggle again.
                highlightIndex = getSelectedIndex();
                refreshHighlight();
            }
            // Must directly precede fireActionEvent. fireActionEvent leaves the flag alone, and
            // fireItemStateChanged resets it to true. If the item event were fired first, this
            // action event would be swallowed.
            suppressEvents = false;    // event enabled during item selection
            fireActionEvent();
            // The state change reflects the new checked state, for example SELECTED right after an
            // unchecked item is clicked.
            fireItemStateChanged(new ItemEvent(this, ItemEvent.ITEM_STATE_CHANGED, comboBoxItem, comboBoxItem.isSelected() ? ItemEvent.SELECTED : ItemEvent.DESELECTED));
        }
    }

    /**
     * Fires an action event if events are not suppressed.
     * This method is called when the combo box selection changes and action listeners need to be notified.
     */
    @Override
    protected void fireActionEvent() {
        // Action listeners only hear explicit user toggles made through setSelectedItem.
        // Programmatic changes and navigation stay silent.
        if (!suppressEvents) {
            super.fireActionEvent();
        }
    }

    /**
     * Fires an item state changed event.
     * If events are not suppressed, the event is fired as is and events are suppressed again.
     * Otherwise a copy of the event with {@link #NO_CHANGE_EVENT_ID} is fired
     * to indicate that it shouldn't trigger normal event handling.
     *
     * @param e the item event to fire
     */
    @Override
    protected void fireItemStateChanged(ItemEvent e) {
        // Re-suppresses before delivering the event, so a listener that changes the selection
        // programmatically gets no further normal events.
        if (!suppressEvents) {
            suppressEvents = true;
            super.fireItemStateChanged(e);
        } else {       // suppressed events are passed on with NO_CHANGE_EVENT_ID
            // Listeners still receive these events. A listener must compare getID() with
            // NO_CHANGE_EVENT_ID, which differs from ItemEvent.ITEM_STATE_CHANGED, to ignore them.
            ItemEvent event = new ItemEvent(this, SBMultiSelectComboBox.NO_CHANGE_EVENT_ID, e.getItem(), e.getStateChange());
            super.fireItemStateChanged(event);
        }
    }

    /**
     * Enables searchable mode for this combo box using the currently stored "No results" message.
     * <p>
     * When searchable mode is enabled, users can type in the combo box to filter items.
     * <p>
     * This is a convenience method that calls {@link #enableSearchableMode(String)} with
     * the stored message as the message parameter.
     */
    @Override
    public void enableSearchableMode() {
        enableSearchableMode(this.noResultsMessage);
    }

    /**
     * Enables searchable mode for this combo box with the specified "No results" message.
     * <p>
     * When searchable mode is enabled, users can type in the combo box to filter items.
     * The specified message is displayed when no items match the filter.
     * <p>
     * This method creates a filter support instance that handles the filtering of the combo box
     * items based on the user input.
     * <p>
     * This method is called by the SBMultiSelectComboBoxFactory when the enableSearchableMode()
     * method is called on the MultiSelectComboBoxBuilder.
     *
     * @param noResultsMessage the message to display when no results match the filter criteria
     */
    public void enableSearchableMode(String noResultsMessage) {
        // A null argument keeps the previously stored message. The filter support still receives
        // the argument exactly as passed, null included.
        if (noResultsMessage != null) {
            this.noResultsMessage = noResultsMessage;
        }
        // Replaces any filter support created by an earlier call.
        filterSupport = new MultiSelectComboboxFilterSupport(this, noResultsMessage);
        updateComboboxName();
    }

    /**
     * Updates the combo box display name.
     * If the editor component is a text field, its text is reset to the placeholder text.
     */
    public void updateComboboxName() {
        Component editorComponent;
        // Only an editable combo with a text-field editor is affected. With any other editor, this
        // method does nothing.
        if ((editorComponent = getEditor().getEditorComponent()) instanceof JTextField textField) {
            // Falls back to "Filter" when no renderer has been assigned yet.
            textField.setText(renderer != null ? renderer.getPlaceholderText() : "Filter");
        }
    }

    /**
     * Initializes a key listener for the combo box to handle keyboard navigation.
     * Handles arrow keys for navigation, Enter/Space for selection toggling, and Escape for closing popup.
     */
    @SuppressWarnings("java:S3398")
    private void initKeyListener() {
        this.addKeyListener(new KeyListener() {
            @Override
            public void keyPressed(KeyEvent e) {
                // Consuming the event stops Swing from also running the combo box's own key
                // bindings for these keys.
                switch (e.getKeyCode()) {
                    case KeyEvent.VK_UP -> {
                        e.consume();
                        moveHighlight(Direction.UP);
                    }
                    case KeyEvent.VK_DOWN -> {
                        e.consume();
                        moveHighlight(Direction.DOWN);
                    }
                    case KeyEvent.VK_ENTER, KeyEvent.VK_SPACE -> {
                        e.consume();
                        // Flips the item directly rather than through setSelectedItem, so no
                        // action or item event is fired for keyboard toggles.
                        toggleCurrentSelection();
                        // Repaints the toggled row by moving the highlight away and back.
                        refreshHighlight();
                    }
                    // ESC is not consumed, so default bindings still see it.
                    case KeyEvent.VK_ESCAPE -> {
                        // Must be cleared first; otherwise setPopupVisible(false), reached through
                        // hidePopup, would be ignored.
                        keepPopupVisible = false;
                        SBMultiSelectComboBox.this.hidePopup();
                    }
                }
            }

            @Override
            public void keyTyped(KeyEvent e) {
                // Not needed
            }

            @Override
            public void keyReleased(KeyEvent e) {
                // Not needed
            }
        });
    }

    /**
     * Moves the highlight up or down based on the direction.
     * If the combo box is empty, no action is taken.
     *
     * @param direction The direction to move (UP or DOWN).
     */
    private void moveHighlight(Direction direction) {
        // An empty list leaves both the highlight and the popup untouched.
        int size = getItemCount();
        if (size == 0) {
            return;
        }
        // The first keypress only places the highlight, on the selected item or else on index 0,
        // without applying the step.
        if (highlightIndex == -1) {
            highlightIndex = getSelectedIndex();
            if (highlightIndex == -1) {
                highlightIndex = 0;
            }
        } else {
            highlightIndex += direction.getValue();
        }
        // Clamps with no wraparound. With 5 items, DOWN from index 4 gives 5, which is clamped
        // back to 4.
        highlightIndex = Math.max(0, Math.min(highlightIndex, size - 1));

        // Makes setPopupVisible ignore hide requests while the selection moves.
        keepPopupVisible = true;  // force popup to stay visible when we move the highlight items
        // Consumed by the setSelectedItem call that setSelectedIndex triggers, so the item is
        // highlighted but not toggled.
        navigationMode = true;    // selecting the index only moves the highlight
        setSelectedIndex(highlightIndex);
        if (!isPopupVisible()) {
            showPopup();
            // showPopup raises the popup listener, which sets navigationMode again. Clearing it
            // here keeps a leftover flag from swallowing the next real toggle.
            navigationMode = false;
        }
    }

    private void toggleCurrentSelection() {
        // Out-of-range values, including -1 before any navigation, are ignored.
        if (highlightIndex >= 0 && highlightIndex < getItemCount()) {
            CheckBoxItem item = getItemAt(highlightIndex);
            if (item != null) {
                item.setSelected(!item.isSelected());
            }
        }
    }

    /**
     * Refreshes the highlight by moving it one step and then back again.
     */
    @SuppressWarnings("java:S1121")
    private void refreshHighlight() {
        // An empty list is skipped, since moveHighlight would do nothing anyway.
        if (this.getItemCount() > 0) {
            // The first step goes in whichever direction can still move, so the return step lands
            // on the original index. With 3 items and highlight 2, it moves UP to 1 and then DOWN
            // to 2. With 1 item, both steps clamp to 0.
            Direction lastDirection = highlightIndex < getItemCount() - 1 ? Direction.DOWN : Direction.UP;
            moveHighlight(lastDirection);
            moveHighlight(lastDirection == Direction.UP ? Direction.DOWN : Direction.UP);
        }
    }

    /**
     * Retrieves an array of objects representing the selected items in the combo box.
     * <p>
     * This method overrides the parent SBComboBox's getSelectedObjects() method
     * to return all checked items.
     *
     * @return an array of Objects representing the selected items
     */
    @Override
    public Object[] getSelectedObjects() {
        // Unlike JComboBox, which returns the single selected item, this returns every checked
        // item in model order, or an empty array when none is checked. Model elements must be
        // non-null.
        List<CheckBoxItem> selectedItems = new ArrayList<>();
        ComboBoxModel<CheckBoxItem> model = getModel();

        for (int i = 0; i < model.getSize(); i++) {
            CheckBoxItem item = model.getElementAt(i);
            if (item.isSelected()) {
                selectedItems.add(item);
            }
        }
        return selectedItems.toArray();
    }

    /**
     * Drives the number shown in the closed combo's badge.
     */
    private int getSelectedCount() {
        int count = 0;
        ComboBoxModel<CheckBoxItem> model = getModel();
        for (int i = 0; i < model.getSize(); i++) {
            if (model.getElementAt(i).isSelected()) {
                count++;
            }
        }
        return count;
    }

    /**
     * Returns a custom UI for the combo box that supports rendering multi-select items.
     * <p>
     * This method overrides the parent SBComboBox's getFlatStyledComboBoxUI() method
     * to provide a specialized UI that:
     * <ul>
     *   <li>Renders each item with a checkbox</li>
     *   <li>Displays a placeholder with a badge showing the number of selected items when no item is explicitly selected</li>
     * </ul>
     *
     * @param renderer the renderer adapter used to get display text for items
     * @return a custom UI for multi-select combo box
     */
    @Override
    protected FlatStyledComboBoxUI getFlatStyledComboBoxUI(SBComboBoxRendererAdapter<CheckBoxItem> renderer) {
        return new MultiSelectFlatStyledComboBoxUI(renderer);
    }

    /**
     * Returns the texts of all checked items.
     *
     * @return the list of selected item texts
     */
    public List<String> getSelectedItems() {
        // Texts are returned in model order. Items that share a text each contribute an entry.
        List<String> selectedItems = new ArrayList<>();
        ComboBoxModel<CheckBoxItem> model = getModel();
        for (int i = 0; i < model.getSize(); i++) {
            CheckBoxItem item = model.getElementAt(i);
            if (item.isSelected()) {
                selectedItems.add(item.getText());
            }
        }
        return selectedItems;
    }

    /**
     * Returns the model indexes of all checked items.
     *
     * @return the selected indexes
     */
    public int[] getSelectedIndexes() {
        // Indexes are in the model's current order. If a filter has changed the model, they may
        // not match the original item order.
        List<Integer> indexes = new ArrayList<>();
        ComboBoxModel<CheckBoxItem> model = getModel();
        for (int i = 0; i < model.getSize(); i++) {
            if (model.getElementAt(i).isSelected()) {
                indexes.add(i);
            }
        }
        return indexes.stream().mapToInt(Integer::intValue).toArray();
    }

    /**
     * Checks exactly the items whose text is contained in the given list.
     *
     * @param itemsToSelect the texts of the items to check
     */
    public void setSelectedItems(List<String> itemsToSelect) {
        // Sets the state exactly: items whose text is not in the list are unchecked, so an empty
        // list clears everything. Every item with a matching text is checked, and no event is
        // fired.
        ComboBoxModel<CheckBoxItem> model = getModel();
        for (int i = 0; i < model.getSize(); i++) {
            CheckBoxItem item = model.getElementAt(i);
            item.setSelected(itemsToSelect.contains(item.getText()));
        }
    }

    /**
     * Ignores requests to hide the popup while it is kept visible for keyboard navigation.
     */
    @Override
    public void setPopupVisible(boolean v) {
        // Only hide requests are blocked. Show requests always pass through.
        if (keepPopupVisible && !v) {
            return;
        }
        super.setPopupVisible(v);
    }

    /**
     * Checks the items at the given indexes; indexes out of range are ignored.
     *
     * @param indexes the indexes of the items to check
     */
    public void setSelectedIndexes(int[] indexes) {
        // Additive: checks the given indexes and never unchecks others. Duplicate indexes are
        // harmless, and no event is fired.
        ComboBoxModel<CheckBoxItem> model = getModel();
        for (int index : indexes) {
            if (index >= 0 && index < model.getSize()) {
                model.getElementAt(index).setSelected(true);
            }
        }
    }

    /**
     * Custom UI implementation for multi-select combo boxes.
     * Extends the default FlatStyledComboBoxUI to provide specialized rendering
     * for multi-select combo boxes, including checkbox rendering and count badge display.
     */
    public class MultiSelectFlatStyledComboBoxUI extends FlatStyledComboBoxUI {

        /**
         * Creates a new custom UI for multi-select combo boxes.
         * Inherits behavior and styling from the default combo box UI.
         *
         * @param renderer The renderer for this UI
         */
        public MultiSelectFlatStyledComboBoxUI(SBComboBoxRendererAdapter<CheckBoxItem> renderer) {
            super(renderer);
        }

        private int badgeArc = 4;
        private int badgeGap = 4;

        /**
         * Creates and returns a custom renderer component for each row in the combo box dropdown.
         * <p>
         * This method creates a custom renderer that:
         * <ul>
         *   <li>Renders each item as a checkbox with its selection state</li>
         *   <li>Handles different selection and hover states</li>
         *   <li>Provides accessibility information for screen readers</li>
         *   <li>Delegates to the parent implementation for values that are not CheckBoxItems</li>
         * </ul>
         *
         * @return A custom list cell renderer for multi-select combo boxes
         */
        @Override
        protected ListCellRenderer<Object> createRenderer() {
            ListCellRenderer<Object> base = super.createRenderer();
            return (list, value, index, isSelected, cellHasFocus) -> {
                // Index -1 is the closed combo's own display area, not a list row. It shows the
                // placeholder with a count badge instead of an item.
                if (index == -1) {
                    return placeHolderLabel(
                            base.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus)
                    );
                }

                // Handle placeholder items - don't wrap them in checkboxes
                if (value instanceof PlaceholderCheckBoxItem placeholderItem) {
                    // Must stay ahead of the CheckBoxItem branch, because PlaceholderCheckBoxItem
                    // is a subclass and would otherwise render as a checkbox.
                    return elementNotFoundLabel(
                            base.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus),
                            placeholderItem.getText()
                    );
                } else if (value instanceof CheckBoxItem checkBoxItem) {
                    JCheckBox checkBox = new SBCheckBox(
                            checkBoxItem.getText(),
                            CheckBoxSize.M,
                            CheckBoxStyle.NORMAL,
                            checkBoxItem.isSelected()
                    );

                    // The position is 1-based for screen readers, for example "Apples, 2 of 5,
                    // selected" for index 1 in a five-item list.
                    String accessibleText = String.format("%s, %d of %d, %s",
                            checkBoxItem.getText(),
                            index + 1,
                            list.getModel().getSize(),
                            checkBoxItem.isSelected() ? "selected" : "not selected"
                    );
                    checkBox.getAccessibleContext().setAccessibleDescription(accessibleText);

                    // The hover or focus styling takes precedence over the checked styling.
                    if (isSelected || cellHasFocus) {
                        checkBox.setBackground(LIST_HOVERED_BACKGROUND_COLOR);
                        checkBox.setForeground(LIST_DEFAULT_FOREGROUND_COLOR);
                        checkBox.setFont(LIST_DEFAULT_FONT);
                    } else {
                        if (checkBox.isSelected()) {
                            checkBox.setBackground(SELECTION_BACKGROUND_COLOR);
                            checkBox.setForeground(SELECTION_FOREGROUND_COLOR);
                            checkBox.setFont(SELECTION_FONT);
                        } else {
                            checkBox.setFont(LIST_DEFAULT_FONT);
                        }
                    }
                    // Required for the background colors set above to be painted.
                    checkBox.setOpaque(true);
                    return checkBox;
                }

                // Fallback to parent implementation for unknown types
                return base.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
            };
        }

        /**
         * Creates a custom placeholder label component.
         * <p>
         * For multi-select combo boxes:
         * <ul>
         *   <li>When no items are selected, displays the plain placeholder text</li>
         *   <li>When items are selected, displays a badge with the count of selected items</li>
         * </ul>
         *
         * @param baseComponent The base component whose background and preferred size are used
         * @return The placeholder label, or a panel with the label and the count badge
         */
        @Override
        protected Component placeHolderLabel(Component baseComponent) {
            // The renderer may still be null here (see the renderer field), hence the "<Select>"
            // fallback.
            String placeholderText = SBMultiSelectComboBox.this.renderer != null
                    ? SBMultiSelectComboBox.this.renderer.getPlaceholderText() : "<Select>";
            int count = getSelectedCount();
            JLabel label = new JLabel(placeholderText);
            label.setOpaque(true);
            label.setBackground(comboBox.getBackground());
            label.setForeground(comboBox.getForeground());
            label.setFont(comboBox.getFont());

            // With nothing checked, no badge or panel is built, and the label's own preferred size
            // applies.
            if (count == 0) {
                // No items selected, just show the placeholder
                return label;
            }

            JPanel panel = new JPanel(new GridBagLayout());
            panel.setOpaque(true);
            panel.setBackground(baseComponent.getBackground());
            // Copies the base component's size so the closed combo does not change height when the
            // badge appears.
            panel.setPreferredSize(baseComponent.getPreferredSize());

            GridBagConstraints gbc = new GridBagConstraints();
            gbc.anchor = GridBagConstraints.WEST;
            gbc.fill = GridBagConstraints.NONE;
            gbc.gridx = 0;
            gbc.gridy = 0;
            // badgeGap pixels of space separate the label from the badge.
            gbc.insets = new Insets(0, 0, 0, badgeGap);

            // Add the placeholder label
            gbc.weightx = 0;
            panel.add(label, gbc);

            JLabel countBadge = getCountBadge(baseComponent, count);

            gbc.gridx = 1;
            gbc.insets = new Insets(0, 0, 0, 0);
            gbc.weightx = 0;
            panel.add(countBadge, gbc);

            // Add glue to push the components to the left
            gbc.gridx = 1;
            gbc.weightx = 1;
            gbc.fill = GridBagConstraints.HORIZONTAL;
            panel.add(Box.createHorizontalGlue(), gbc);

            return panel;
        }

        private @NonNull JLabel getCountBadge(Component baseComponent, int count) {
            // The badge height and minimum width. With a 12-point font, size is 14, so a count
            // whose text measures 7px gets a width of max(14, 7 + 12) = 19 and a height of 14.
            int size = SBMultiSelectComboBox.this.getFont().getSize() + 2;

            String text = String.valueOf(count);

            // Create the count badge label
            JLabel countBadge = new JLabel(text) {
                @Override
                protected void paintComponent(Graphics g) {
                    // Get the graphics context
                    Graphics2D g2 = (Graphics2D) g.create();

                    // Paints on a copy of the graphics, so the color change does not leak into the
                    // label's text painting.
                    g2.setColor(BADGE_BACKGROUND_COLOR);
                    g2.fillRoundRect(0, 0, getWidth(), getHeight(), badgeArc, badgeArc);

                    g2.dispose();
                    // Called after the fill so the count text is drawn on top of the rounded
                    // background.
                    super.paintComponent(g);
                }

                @Override
                public Dimension getPreferredSize() {
                    int w = Math.max(size, getFontMetrics(getFont()).stringWidth(getText()) + 12);
                    return new Dimension(w, size);
                }
            };
            countBadge.setForeground(baseComponent.getForeground());
            countBadge.setFont(SBMultiSelectComboBox.this.getFont());
            // An opaque JLabel would fill its whole rectangle and hide the rounded corners.
            countBadge.setOpaque(false);  // Make non-opaque to allow custom painting
            countBadge.setHorizontalAlignment(JLabel.CENTER);
            countBadge.setVerticalAlignment(JLabel.CENTER);
            return countBadge;
        }

        private Component elementNotFoundLabel(Component baseComponent, String placeholderText) {
            // Used for the "no matches" row, shown as plain text with a tooltip and no checkbox.
            return new JLabel(placeholderText) {{
                setOpaque(true);
                setBackground(baseComponent.getBackground());
                setForeground(baseComponent.getForeground());
                setFont(baseComponent.getFont());
                setToolTipText(placeholderText);
            }};
        }

        @Override
        protected void installListeners() {
            super.installListeners();
            comboBox.addPopupMenuListener(new PopupMenuListener() {
                @Override
                public void popupMenuWillBecomeVisible(PopupMenuEvent e) {
                    // Keeps the list open across clicks so several items can be toggled in one
                    // session.
                    keepPopupVisible = true;
                    // Selecting index 0 on an empty model would throw, so that case is skipped.
                    if (getModel().getSize() > 0) {
                        navigationMode = true;
                        // Moves the list highlight to the first row without toggling it;
                        // navigationMode makes this a move-only selection. highlightIndex is not
                        // changed here.
                        setSelectedIndex(0);
                    }
                }

                @Override
                public void popupMenuWillBecomeInvisible(PopupMenuEvent e) {
                    keepPopupVisible = false;
                    // Replaces any typed filter text with the placeholder once the list closes.
                    updateComboboxName();
                }

                @Override
                public void popupMenuCanceled(PopupMenuEvent e) {
                    // Cancelling also has to release the lock, or later hide requests would keep
                    // being ignored.
                    keepPopupVisible = false;
                }
            });
        }
    }

    /**
     * Item class for use in a multi-select combo box.
     * Contains an item text and a selection state.
     */
    public static class CheckBoxItem {
        /**
         * text is null after the no-argument constructor, and toString then returns null.
         */
        private String text;
        /**
         * The checked state is held here, so one item instance placed in two models shares its
         * state across both.
         */
        private boolean selected;

        /**
         * Creates a new CheckBoxItem with no text and unselected state.
         */
        public CheckBoxItem() {

        }

        /**
         * Creates a new CheckBoxItem with the specified text and selection state.
         *
         * @param text The text to display next to the checkbox
         * @param selected The initial selection state
         */
        public CheckBoxItem(String text, boolean selected){
            this.selected = selected;
            this.text = text;
        }

        /**
         * Gets the text displayed next to the checkbox.
         *
         * @return The text to display next to the checkbox
         */
        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }

        /**
         * Checks if this item is selected.
         *
         * @return true if the checkbox is selected, false otherwise
         */
        public boolean isSelected() {
            return selected;
        }

        /**
         * Sets the selection state of this item.
         *
         * @param selected the value to set for the selection state
         */
        public void setSelected(boolean selected) {
            this.selected = selected;
        }

        @Override
        public String toString() {
            return text;
        }
    }

    /**
     * Special CheckBoxItem that represents a "no matches" placeholder in the dropdown.
     * It is rendered as a plain label showing the placeholder's display text.
     */
    public static class PlaceholderCheckBoxItem extends CheckBoxItem {
        private final NoMatchingItemsPlaceholder placeholder;

        /**
         * Creates a new placeholder item with the specified placeholder.
         *
         * @param placeholder The placeholder type
         */
        public PlaceholderCheckBoxItem(NoMatchingItemsPlaceholder placeholder) {
            // The text is taken once from the placeholder's display text and is not refreshed
            // afterwards.
            super(placeholder.getDisplayText(), false);
            this.placeholder = placeholder;
        }

        /**
         * Gets the placeholder type.
         *
         * @return The placeholder type
         */
        public NoMatchingItemsPlaceholder getPlaceholder() {
            return placeholder;
        }
    }
}
