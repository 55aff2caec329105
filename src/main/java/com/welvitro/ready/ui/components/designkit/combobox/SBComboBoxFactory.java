package com.welvitro.ready.ui.components.designkit.combobox;

import java.awt.event.ActionListener;
import java.awt.event.ItemListener;
import java.util.Collection;

import javax.swing.ComboBoxModel;
import javax.swing.DefaultComboBoxModel;

/**
 * A factory class for creating instances of {@link SBComboBox} with various configurations.
 * <p>
 * This factory provides a fluent builder API (`ComboBoxBuilder`) that allows customization
 * of combo box properties, such as size, model, renderer, validation, searchability, and listeners.
 * </p>
 *
 * Example usage:
 *
 * <pre>
 * SBComboBox<String> comboBox = SBComboBoxFactory.<String>medium()
 *     .items("Option 1", "Option 2")
 *     .accessibleName("Sample ComboBox")
 *     .enabled(true)
 *     .searchable(true)
 *     .validationEnabled(true)
 *     .actionListener(e -> System.out.println("Selected: " + e.getActionCommand()))
 *     .build();
 * </pre>
 */
public class SBComboBoxFactory {

    /**
     * Private constructor to prevent instantiation.
     */
    private SBComboBoxFactory() {
    }

    /**
     * Returns a new {@link ComboBoxBuilder} with a small size style.
     *
     * @param <T> the type of combo box items
     * @return a builder instance configured with {@link ComboBoxSize#SMALL}
     */
    public static <T> ComboBoxBuilder<T> small() {
        // The size can still be changed later with size().
        return new ComboBoxBuilder<>(ComboBoxSize.SMALL);
    }

    /**
     * Returns a new {@link ComboBoxBuilder} with a medium size style.
     *
     * @param <T> the type of combo box items
     * @return a builder instance configured with {@link ComboBoxSize#MEDIUM}
     */
    public static <T> ComboBoxBuilder<T> medium() {
        return new ComboBoxBuilder<>(ComboBoxSize.MEDIUM);
    }

    /**
     * Returns a new {@link ComboBoxBuilder} with a large size style.
     *
     * @param <T> the type of combo box items
     * @return a builder instance configured with {@link ComboBoxSize#LARGE}
     */
    public static <T> ComboBoxBuilder<T> large() {
        return new ComboBoxBuilder<>(ComboBoxSize.LARGE);
    }

    /**
     * Builder class for constructing an {@link SBComboBox} instance.
     * <p>
     * Provides a fluent API to configure a combo box with optional features including:
     * - Model
     * - Renderer
     * - Item listener
     * - Searchable mode
     * - Validation
     * - Low emphasis visual style
     * - Accessibility name
     * - Selection control
     * - Action listener
     * </p>
     *
     * @param <T> the type of items in the combo box
     */
    public static class ComboBoxBuilder<T> {

        private ComboBoxSize size;
        private ComboBoxModel<T> model;
        private T[] items;
        private String accessibleName;
        private Integer selectedIndex;
        private T selectedItem;
        private boolean enabled = true;
        private boolean searchable = false;
        private boolean isLowEmphasis = false;
        private boolean validationEnabled = false;
        private SBComboBoxRendererAdapter<T> renderer;
        private ActionListener actionListener;
        private ItemListener itemListener;

        /**
         * Leaves size null, which SBComboBox turns into MEDIUM.
         */
        public ComboBoxBuilder() {
        }

        /**
         * Private constructor used internally by the factory.
         *
         * @param size the desired {@link ComboBoxSize}
         */
        private ComboBoxBuilder(ComboBoxSize size) {
            this.size = size;
        }

        /**
         * Sets the model to use for the combo box.
         *
         * @param model the model to set
         * @return the builder instance
         */
        @SuppressWarnings("unchecked")
        public ComboBoxBuilder<T> model(ComboBoxModel<? extends T> model) {
            this.model = (ComboBoxModel<T>) model;
            return this;
        }

        /**
         * Adds an action listener to the combo box.
         *
         * @param actionListener the listener to add
         * @return the builder instance
         */
        public ComboBoxBuilder<T> actionListener(ActionListener actionListener) {
            this.actionListener = actionListener;
            return this;
        }

        /**
         * Sets a custom renderer for the combo box.
         *
         * @param renderer the renderer adapter
         * @return the builder instance
         */
        @SuppressWarnings("unchecked")
        public ComboBoxBuilder<T> renderer(SBComboBoxRendererAdapter<? extends T> renderer) {
            // A builder started without a type witness has T = Object; the renderer is for the
            // items the caller gives, so it is taken as one for T.
            this.renderer = (SBComboBoxRendererAdapter<T>) renderer;
            return this;
        }

        /**
         * Overrides the default size of the combo box.
         *
         * @param size the size to apply
         * @return the builder instance
         */
        public ComboBoxBuilder<T> size(ComboBoxSize size) {
            this.size = size;
            return this;
        }

        /**
         * Adds an item listener to the combo box.
         *
         * @param itemListener the listener to add
         * @return the builder instance
         */
        public ComboBoxBuilder<T> itemListener(ItemListener itemListener) {
            this.itemListener = itemListener;
            return this;
        }

        /**
         * Sets the items for the combo box.
         *
         * @param items array of items to populate the model
         * @return the builder instance
         */
        @SafeVarargs
        public final ComboBoxBuilder<T> items(T... items) {
            // Stores the caller's array as given. It is read only in build().
            this.items = items;
            return this;
        }

        /**
         * Sets the items from a collection.
         *
         * @param items list of items
         * @return the builder instance
         */
        public ComboBoxBuilder<T> items(Collection<? extends T> items) {
            if (items == null) {
                this.items = null;
            } else {
                // Unchecked: the array is really an Object[], which works because T is erased.
                // toArray takes a snapshot, so later changes to the collection are not seen.
                this.items = (T[]) items.toArray(new Object[0]);
            }
            return this;
        }

        /**
         * Sets a required accessible name for the combo box.
         *
         * @param accessibleName the accessible name
         * @return the builder instance
         */
        public ComboBoxBuilder<T> accessibleName(String accessibleName) {
            this.accessibleName = accessibleName;
            return this;
        }

        /**
         * Sets the index to be selected initially.
         *
         * @param selectedIndex the index of the selected item
         * @return the builder instance
         */
        public ComboBoxBuilder<T> selectedIndex(int selectedIndex) {
            // Boxed so that "not set" (null) can be told apart from index 0. It is ignored when
            // selectedItem is set.
            this.selectedIndex = selectedIndex;
            return this;
        }

        /**
         * Enables low emphasis UI style.
         *
         * @return the builder instance
         */
        public ComboBoxBuilder<T> lowEmphasis() {
            this.isLowEmphasis = true;
            return this;
        }

        /**
         * Sets the item to be selected initially.
         *
         * @param selectedItem the item to select
         * @return the builder instance
         */
        public ComboBoxBuilder<T> selectedItem(T selectedItem) {
            this.selectedItem = selectedItem;
            return this;
        }

        /**
         * Enables or disables the combo box.
         *
         * @param enabled whether the combo box is enabled
         * @return the builder instance
         */
        public ComboBoxBuilder<T> enabled(boolean enabled) {
            this.enabled = enabled;
            return this;
        }

        /**
         * Enables or disables validation for selected items.
         *
         * @param validationEnabled whether to enable validation
         * @return the builder instance
         */
        public ComboBoxBuilder<T> validationEnabled(boolean validationEnabled) {
            this.validationEnabled = validationEnabled;
            return this;
        }

        /**
         * Enables or disables the search functionality.
         *
         * @param searchable whether the combo box should support search
         * @return the builder instance
         */
        public ComboBoxBuilder<T> searchable(boolean searchable) {
            this.searchable = searchable;
            return this;
        }

        /**
         * Builds and returns the configured {@link SBComboBox} instance.
         * <p>
         * Configures the model, listeners, styles, selection, and optional search.
         * </p>
         *
         * @return the fully configured combo box
         * @throws IllegalStateException if the accessible name is not set
         */
        @SuppressWarnings("unchecked")
        public <U extends T> SBComboBox<U> build() {
            // Only null and "" are rejected. A blank name such as "  " passes.
            if (accessibleName == null || accessibleName.isEmpty()) {
                throw new IllegalStateException("accessibleName must be set");
            }

            // An explicit model wins, and items are then ignored. A DefaultComboBoxModel built
            // from a non-empty array starts with its first item selected.
            if (model == null) {
                if (items != null) {
                    model = new DefaultComboBoxModel<>(items);
                } else {
                    model = new DefaultComboBoxModel<>();
                }
            }

            SBComboBox<T> comboBox = new SBComboBox<>(model, size, accessibleName, renderer, isLowEmphasis, validationEnabled);

            // Searchable mode is set up after the model is fixed, so the filter support binds to
            // the final model.
            comboBox.setEnabled(enabled);
            if (searchable) {
                comboBox.enableSearchableMode();
            }

            // Listeners are added before the initial selection below, so that selection change
            // reaches them.
            if (actionListener != null) {
                comboBox.addActionListener(actionListener);
            }
            if (itemListener != null) {
                comboBox.addItemListener(itemListener);
            }

            // selectedItem takes precedence over selectedIndex. It goes through the override, so
            // disabled items are ignored and, with validation on, invalid ones are replaced.
            if (selectedItem != null) {
                comboBox.setSelectedItem(selectedItem);
            } else if (selectedIndex != null) {
                // JComboBox throws IllegalArgumentException for an index below -1 or beyond the
                // item count.
                comboBox.setSelectedIndex(selectedIndex);
            }

            return (SBComboBox<U>) comboBox;
        }
    }
}
