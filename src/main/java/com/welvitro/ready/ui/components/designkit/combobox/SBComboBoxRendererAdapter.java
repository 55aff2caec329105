package com.welvitro.ready.ui.components.designkit.combobox;

import javax.swing.Icon;

/**
 * Adapter interface for customizing the rendering and behavior of items within an {@link SBComboBox}.
 *
 * This interface provides hooks for determining how each item should be displayed in both the
 * main editor and popup dropdown. It also allows for custom descriptions, icons, enablement,
 * and the concept of "Pro" features.
 *
 * @param <T> the type of items in the combo box
 */
public interface SBComboBoxRendererAdapter<T> {

    /**
     * Returns the primary display text used to represent the item in the combo box.
     *
     * @param item the item to render
     * @return the display text
     */
    String getDisplayText(T item);

    /**
     * Returns the description text used in the popup menu.
     * The description is appended to the display text depending on {@link #shouldShowDescriptionInPopup(Object)}.
     *
     * @param item the item to render
     * @return the description text
     */
    String getDescription(T item);

    /**
     * Optionally returns an {@link Icon} to be shown alongside the item.
     *
     * @param item the item to render
     * @return the icon to display, or {@code null} if no icon should be shown
     */
    default Icon getIcon(T item) {
        // Null means the label is drawn without an icon.
        return null;
    }

    /**
     * Determines whether the description should be included in the popup display text.
     * If true, the display text will be shown as "Text (Description)" in the popup.
     *
     * @param item the item to render
     * @return {@code true} if the description should be shown in the popup, otherwise {@code false}
     */
    default boolean shouldShowDescriptionInPopup(T item) {
        // The description is fetched up to twice here and once more when appended, so it should be
        // cheap and return the same value each time. Null or empty suppresses the " (description)"
        // suffix.
        if (getDescription(item) == null || getDescription(item).isEmpty()) {
            return false;
        }
        return true;
    }

    /**
     * Indicates whether the item is a "Pro" feature.
     * If {@code true}, the item will be styled to indicate it's a premium feature.
     *
     * @param item the item to render
     * @return {@code true} if the item is a "Pro" feature, otherwise {@code false}
     */
    default boolean isProFeature(T item) {
        // Only disabled Pro items get the Pro icon, and only in popup rows.
        return false;
    }

    /**
     * Indicates whether the item should be enabled in the dropdown.
     * Disabled items may be styled differently and are non-selectable.
     *
     * @param item the item to render
     * @return {@code true} if the item is selectable, otherwise {@code false}
     */
    default boolean isEnabled(T item) {
        // SBComboBox.setSelectedItem silently ignores items for which this returns false.
        return true;
    }

    /**
     * Returns the placeholder text displayed when no item is selected.
     *
     * @return the placeholder text
     */
    default String getPlaceholderText() {
        // Used only when an adapter is set. Without one, SBComboBox shows its own fixed text.
        return "< Select >";
    }
}
