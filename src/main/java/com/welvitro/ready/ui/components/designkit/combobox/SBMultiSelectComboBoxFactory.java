package com.welvitro.ready.ui.components.designkit.combobox;

import com.welvitro.ready.ui.components.designkit.combobox.SBMultiSelectComboBox.CheckBoxItem;

import java.awt.event.ActionListener;
import java.awt.event.ItemListener;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.function.Function;
import java.util.function.Predicate;

import javax.swing.ComboBoxModel;
import javax.swing.DefaultComboBoxModel;

/**
 * Factory for creating multi-select combo boxes.
 */
public class SBMultiSelectComboBoxFactory {

    /**
     * Builder for creating multi-select combo boxes.
     */
    public static class MultiSelectComboBoxBuilder {

        /**
         * Fixed by the small(), medium() or large() entry point that created this builder.
         */
        private final ComboBoxSize size;
        /**
         * An explicit model takes precedence over items in build(). A later model(...) call
         * replaces an earlier one, including one built from a collection.
         */
        private ComboBoxModel<CheckBoxItem> model;
        private CheckBoxItem[] items;
        String accessibleName;

        /**
         * When both selectedItems and selectedIndexes are set, build() applies only selectedItems.
         */
        private List<String> selectedItems;
        private int[] selectedIndexes;
        private boolean enabled = true;
        private boolean isLowEmphasis = false;
        private boolean addNewItemsAllowed = false;
        private boolean validationEnabled = false;
        private SBComboBoxRendererAdapter<CheckBoxItem> renderer;
        private ActionListener actionListener;
        private ItemListener itemListener;
        private boolean searchable = false;
        private String noResultsMessage;

        /**
         * Builders are only obtained through the static size entry points.
         */
        private MultiSelectComboBoxBuilder(ComboBoxSize size) {this.size = size;}

        public MultiSelectComboBoxBuilder model(ComboBoxModel<CheckBoxItem> model) {
            this.model = model;
            return this;
        }

        /**
         * Sets the action listener to be added to the combo box.
         * This listener will be notified when explicit user actions occur
         * (such as selecting an item).
         *
         * @param actionListener The action listener to add
         * @return This builder instance for method chaining
         */
        public MultiSelectComboBoxBuilder actionListener(ActionListener actionListener) {
            this.actionListener = actionListener;
            return this;
        }

        public MultiSelectComboBoxBuilder renderer(SBComboBoxRendererAdapter<CheckBoxItem> renderer) {
            this.renderer = renderer;
            return this;
        }

        /**
         * Sets the item listener to be added to the combo box.
         * This listener will be notified when the selected item changes.
         *
         * @param itemListener The item listener to add
         * @return This builder instance for method chaining
         */
        public MultiSelectComboBoxBuilder itemListener(ItemListener itemListener) {
            this.itemListener = itemListener;
            return this;
        }

        /**
         * Sets the items to be displayed in the combo box.
         *
         * @param items The items to display
         * @return This builder instance for method chaining
         */
        public MultiSelectComboBoxBuilder items(CheckBoxItem... items) {
            this.items = items;
            return this;
        }

        /**
         * Sets the items to be displayed in the combo box.
         *
         * @param items The items to display as a collection
         * @return This builder instance for method chaining
         */
        public MultiSelectComboBoxBuilder items(Collection<CheckBoxItem> items) {
            // Passing null clears items previously set through any overload.
            if (items == null) {
                this.items = null;
            } else {
                this.items = items.toArray(new CheckBoxItem[0]);
            }
            return this;
        }

        /**
         * Sets the items to be displayed in the combo box from string values.
         *
         * @param items The string items to display
         * @return This builder instance for method chaining
         */
        public MultiSelectComboBoxBuilder items(String... items) {
            if (items == null) {
                this.items = null;
            } else {
                // Every item built from a string starts unchecked.
                this.items = Arrays.stream(items)
                        .map(s -> new CheckBoxItem(s, false))
                        .toArray(CheckBoxItem[]::new);
            }
            return this;
        }

        public MultiSelectComboBoxBuilder accessibleName(String name) {
            accessibleName = name;
            return this;
        }

        /**
         * Creates a model from a collection of items and mappers for text and selection state.
         *
         * @param <T>          The type of items in the collection
         * @param items        The collection of items
         * @param textMapper   Function to extract the text representation from each item
         * @param selectedMapper Predicate to determine if an item should be selected initially
         * @return This builder instance for method chaining
         */
        @SuppressWarnings("java:S119")
        public <T> MultiSelectComboBoxBuilder model(Collection<T> items, Function<T, String> textMapper, Predicate<T> selectedMapper) {
            // The mappers run once, now, for each element. Later changes to the source objects are
            // not reflected, and the result replaces any model set earlier.
            this.model = toModel(items, textMapper, selectedMapper);
            return this;
        }

        /**
         * Sets the indexes of items that should be selected initially.
         * This is an alternative to {@link #selectedItems(List)} and only one should be used.
         *
         * @param selectedIndexes Array of indexes to select
         * @return This builder instance for method chaining
         */
        public MultiSelectComboBoxBuilder selectedIndexes(int[] selectedIndexes) {
            // Additive: these indexes are checked on top of the items' own initial state, and
            // nothing is unchecked.
            this.selectedIndexes = selectedIndexes;
            return this;
        }

        /**
         * Sets the items to be selected initially.
         * This is an alternative to {@link #selectedIndexes(int[])} and only one should be used.
         *
         * @param selectedItems List of items to select
         * @return This builder instance for method chaining
         */
        public MultiSelectComboBoxBuilder selectedItems(List<String> selectedItems) {
            // Replaces the items' initial state: every item whose text is absent from the list
            // ends up unchecked.
            this.selectedItems = selectedItems;
            return this;
        }

        /**
         * Applies low emphasis styling to the combo box.
         * Low emphasis is used for secondary or less important UI elements.
         *
         * @return This builder instance for method chaining
         */
        public MultiSelectComboBoxBuilder lowEmphasis() {
            this.isLowEmphasis = true;
            return this;
        }

        /**
         * Enables the addition of new items to the combo box.
         * When enabled, users can add new items that are not in the original list.
         *
         * @return This builder instance for method chaining
         */
        public MultiSelectComboBoxBuilder enableItemAddition() {
            this.addNewItemsAllowed = true;
            return this;
        }

        public MultiSelectComboBoxBuilder enabled(boolean enabled) {
            this.enabled = enabled;
            return this;
        }

        /**
         * Sets whether validation is enabled for this component.
         *
         * @param validationEnabled true to enable validation, false to disable
         * @return This builder instance for method chaining
         */
        public MultiSelectComboBoxBuilder validationEnabled(boolean validationEnabled) {
            this.validationEnabled = validationEnabled;
            return this;
        }

        /**
         * Enables searchable mode for this combo box without setting a "No results" message.
         * <p>
         * When searchable mode is enabled, users can type in the combo box to filter items.
         *
         * @return This builder instance for method chaining
         */
        public MultiSelectComboBoxBuilder enableSearchableMode() {
            this.searchable = true;
            return this;
        }

        /**
         * Enables searchable mode for this combo box with a custom "No results" message.
         * <p>
         * When searchable mode is enabled, users can type in the combo box to filter items.
         * The specified message is displayed when no items match the filter.
         *
         * @param noResultsMessage the message to display when no results match the filter criteria
         * @return This builder instance for method chaining
         */
        public MultiSelectComboBoxBuilder enableSearchableMode(String noResultsMessage) {
            this.noResultsMessage = noResultsMessage;
            this.searchable = true;
            return this;
        }

        /**
         * Builds and returns a new multi-select combo box component with the configured properties.
         *
         * @return A new multi-select combo box instance
         * @throws IllegalStateException If the accessible name is not set
         */
        public SBMultiSelectComboBox build() {
            // A null or empty accessibleName makes build() throw before anything is created.
            if (accessibleName != null && !accessibleName.isEmpty()) {
                // The built model is kept in this builder, so a second build() reuses it. Two
                // combos built that way share item instances and therefore checked state.
                if (model == null) {
                    if (items != null) {
                        model = new DefaultComboBoxModel<>(items);
                    } else {
                        model = new DefaultComboBoxModel<>();
                    }
                }
                // Listeners are attached after construction, so they do not hear anything raised
                // while the combo is being built.
                SBMultiSelectComboBox comboBox = getMultiSelectComboBox();
                comboBox.setEnabled(enabled);
                if (actionListener != null) {
                    comboBox.addActionListener(actionListener);
                }
                if (itemListener != null) {
                    comboBox.addItemListener(itemListener);
                }
                // Without a message set through enableSearchableMode(String), null is passed on
                // here.
                if (searchable) {
                    comboBox.enableSearchableMode(noResultsMessage);
                }
                // Selection is applied after searchable mode is set up. Neither setter fires
                // events, so the listeners attached above are not notified.
                if (selectedItems != null) {
                    comboBox.setSelectedItems(selectedItems);
                } else if (selectedIndexes != null) {
                    comboBox.setSelectedIndexes(selectedIndexes);
                }
                return comboBox;
            } else {
                throw new IllegalStateException("accessibleName must be set");
            }
        }

            private SBMultiSelectComboBox getMultiSelectComboBox() {
                // The default renderer is stored in the builder, so later builds reuse it.
                if (renderer == null)
                    renderer = new SBComboBoxRendererAdapter<>() {
                        @Override
                        public String getDisplayText(CheckBoxItem comboBoxItem) {
                            return  comboBoxItem.toString();
                        }

                        @Override
                        public String getDescription(CheckBoxItem item) {
                            return null;
                        }

                        @Override
                        public String getPlaceholderText() {
                            // Reads the builder's field each time it is called, so a later
                            // accessibleName(...) call on this builder changes the placeholder.
                            // build() rejects a null name, so "Filter" is reached only if the
                            // field is changed afterwards.
                            return accessibleName != null ? accessibleName : "Filter";
                        }
                    };
                return new SBMultiSelectComboBox(model, size, accessibleName, renderer, isLowEmphasis, validationEnabled, addNewItemsAllowed);
            }

        @SuppressWarnings("java:S119")
        private <T> DefaultComboBoxModel<CheckBoxItem> toModel(Collection<T> items, Function<T, String> textMapper, Predicate<T> selectedMapper) {
            DefaultComboBoxModel<CheckBoxItem> model = new DefaultComboBoxModel<>();
            // Mappers are applied in the collection's iteration order, which becomes the model
            // order.
            items.forEach(item -> model.addElement(new CheckBoxItem(textMapper.apply(item), selectedMapper.test(item))));
            return model;
        }
    }

    /**
     * Private constructor to prevent instantiation.
     */
    private SBMultiSelectComboBoxFactory() {

    }

    /**
     * Each call returns a fresh builder with its own state.
     */
    public static MultiSelectComboBoxBuilder small() {
        return new MultiSelectComboBoxBuilder(ComboBoxSize.SMALL);
    }

    public static MultiSelectComboBoxBuilder medium() {
        return new MultiSelectComboBoxBuilder(ComboBoxSize.MEDIUM);
    }

    public static MultiSelectComboBoxBuilder large() {
        return new MultiSelectComboBoxBuilder(ComboBoxSize.LARGE);
    }

}
