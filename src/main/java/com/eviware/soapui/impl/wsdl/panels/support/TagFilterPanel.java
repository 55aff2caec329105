/*
 * Builds a horizontal Swing panel with a filter-mode combo box and a multi-select tag combo box.
 * User choices in either box are mirrored into a shared TagFilterModel. The mode box writes
 * through updateFilterMode, while the tag box and setTags write through updateSelectedTags. The
 * model calls its registered consumers only when the mode or the tag set actually changes. setTags
 * rebuilds the tag list from outside and keeps earlier checks on tags that are still offered.
 */
package com.eviware.soapui.impl.wsdl.panels.support;

import com.eviware.soapui.support.SBPanel;
import com.welvitro.ready.ui.components.designkit.combobox.SBComboBox;
import com.welvitro.ready.ui.components.designkit.combobox.SBComboBoxFactory;
import com.welvitro.ready.ui.components.designkit.combobox.SBComboBoxRendererAdapter;
import com.welvitro.ready.ui.components.designkit.combobox.SBMultiSelectComboBox;
import com.welvitro.ready.ui.components.designkit.combobox.SBMultiSelectComboBox.CheckBoxItem;
import com.welvitro.ready.ui.components.designkit.combobox.SBMultiSelectComboBoxFactory;

import java.awt.Dimension;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.Consumer;

import javax.swing.BoxLayout;
import javax.swing.DefaultComboBoxModel;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class TagFilterPanel extends SBPanel
{
    private static final Logger logger = LoggerFactory.getLogger(TagFilterPanel.class.getName());

    private SBMultiSelectComboBox tagComboBox;
    private DefaultComboBoxModel<CheckBoxItem> tagComboBoxModel;
    private final TagFilterModel filterModel;

    public TagFilterPanel(Consumer<TagFilterModel> filterListener)
    {
        this.filterModel = new TagFilterModel();

        if(filterListener != null)
        {
            filterModel.addListener(filterListener);
        }

        buildComponents();
    }

    private void buildComponents()
    {
        setLayout(new BoxLayout(this, BoxLayout.X_AXIS));

        // Filter Mode
        SBComboBox modeComboBox = SBComboBoxFactory.small()
                .items(List.of(FilterMode.ALL, FilterMode.ANY, FilterMode.NONE))
                .accessibleName("Tag Filter Mode")
                .selectedItem(FilterMode.ALL)
                .renderer(new FilterModeRenderer())
                .actionListener(e -> {
                    // The cast holds because the box is filled only with FilterMode constants by
                    // the items call above.
                    FilterMode selectedMode = (FilterMode) ((SBComboBox) e.getSource()).getSelectedItem();
                    filterModel.updateFilterMode(selectedMode);
                })
                .build();

        // Fixes the preferred width at 120 pixels while keeping the box's own preferred height.
        modeComboBox.setPreferredSize(new Dimension(120, modeComboBox.getPreferredSize().height));
        add(modeComboBox);

        // Tag Selection
        tagComboBox = SBMultiSelectComboBoxFactory.small()
                .accessibleName("Tags")
                .itemListener(e -> {
                    // Item events with ID -1 are ignored and never reach the model.
                    if(e.getID() != -1)
                    {
                        List<String> selectedTags = tagComboBox.getSelectedItems();
                        // Copying into a set drops duplicate tags, and the model compares
                        // selections by set equality.
                        filterModel.updateSelectedTags(new HashSet<>(selectedTags));
                    }
                })
                .build();

        // This cast assumes the factory builds a DefaultComboBoxModel of CheckBoxItem; setTags
        // edits the list through this field.
        tagComboBoxModel = (DefaultComboBoxModel<CheckBoxItem>)tagComboBox.getModel();
        tagComboBox.setPreferredSize(new Dimension(150, tagComboBox.getPreferredSize().height));
        add(tagComboBox);
    }

    /**
     * Updates the available tags, keeping currently selected ones checked
     * @param availableTags Set of currently available tags
     */
    public void setTags(Set<String> availableTags)
    {
        // Returns without change when the model field is unset. availableTags itself must not be
        // null, or the stream call throws.
        if(tagComboBoxModel == null)
        {
            return;
        }
        // Store current selections
        List<String> currentSelections = tagComboBox.getSelectedItems();

        // Update tag model
        tagComboBoxModel.removeAllElements();
        // Sorted and rechecked. For example, offered {"b","a"} with "b" and "c" checked gives a
        // unchecked then b checked, and "c" is dropped.
        List<CheckBoxItem> checkBoxItems = availableTags.stream().sorted().map(t -> new CheckBoxItem(t, currentSelections.contains(t))).toList();
        tagComboBoxModel.addAll(checkBoxItems);

        // Update display text and filter model
        tagComboBox.updateComboboxName();
        // A previously checked tag that is no longer offered leaves the model's selection here,
        // and listeners are told only if the set really changed.
        filterModel.updateSelectedTags(new HashSet<>(tagComboBox.getSelectedItems()));

    }

    public TagFilterModel getFilterModel()
    {
        return filterModel;
    }

    public void addFilterChangeListener(Consumer<TagFilterModel> listener)
    {
        filterModel.addListener(listener);
    }

    public void removeFilterChangeListener(Consumer<TagFilterModel> listener)
    {
        filterModel.removeListener(listener);
    }

    /**
     * Holds the current mode and tag set and pushes itself to each listener after a real change.
     */
    public static class TagFilterModel
    {
        private Set<String> selectedTags;
        /**
         * Null until the first updateFilterMode call. While null, isAllMode, isAnyMode and
         * isExcludeMode all return false.
         */
        private FilterMode filterMode;
        private final List<Consumer<TagFilterModel>> listeners;

        public TagFilterModel()
        {
            this.selectedTags = new HashSet<>();
            this.listeners = new ArrayList<>();
        }

        public void updateFilterMode(FilterMode newFilterMode)
        {
            FilterMode oldMode = this.filterMode;
            this.filterMode = newFilterMode;

            // Reselecting the same mode sends no notification. Identity comparison is exact for
            // enum constants.
            if(oldMode != this.filterMode)
            {
                notifyListeners();
            }
        }

        public void updateSelectedTags(Set<String> newSelectedTags)
        {
            // Compares by content. On a change, a copy is stored, so later edits to the caller's
            // set do not reach the model.
            if(!this.selectedTags.equals(newSelectedTags))
            {
                this.selectedTags = new HashSet<>(newSelectedTags);
                notifyListeners();
            }
        }

        public List<String> getSelectedTags()
        {
            // Returns a fresh list in HashSet iteration order, so callers may modify it freely.
            return new ArrayList<>(selectedTags);
        }

        public boolean isExcludeMode()
        {
            return filterMode == FilterMode.NONE;
        }

        public boolean isAllMode()
        {
            return filterMode == FilterMode.ALL;
        }

        public boolean isAnyMode()
        {
            return filterMode == FilterMode.ANY;
        }

        public void addListener(Consumer<TagFilterModel> listener)
        {
            // Null and duplicate listeners are skipped, so each listener is called once per
            // change.
            if(listener != null && !listeners.contains(listener))
            {
                listeners.add(listener);
            }
        }

        public void removeListener(Consumer<TagFilterModel> listener)
        {
            listeners.remove(listener);
        }

        private void notifyListeners()
        {
            // The list is iterated directly in registration order, so listeners must not add or
            // remove listeners from inside accept.
            for(Consumer<TagFilterModel> listener : listeners)
            {
                try
                {
                    listener.accept(this);
                }
                catch(Exception e)
                {
                    // Only the message is logged, and the remaining listeners are still called.
                    logger.error("Error notifying filter state listener: {}", e.getMessage());
                }
            }
        }
    }

    /**
     * Each constant carries the short label and the explanatory text used by FilterModeRenderer.
     */
    public enum FilterMode
    {
        ALL("All", "Must contain all of the selected tags"),
        ANY("Any", "Contains at least one of the selected tags"),
        NONE("None", "Must not contain any of the selected tags");

        private final String displayName;
        private final String description;

        FilterMode(String displayName, String description)
        {
            this.displayName = displayName;
            this.description = description;
        }

        public String getDisplayName()
        {
            return displayName;
        }

        public String getDescription()
        {
            return description;
        }
    }

    /**
     * Supplies the combo box with each mode's label and description text.
     */
    static class FilterModeRenderer implements SBComboBoxRendererAdapter<FilterMode>
    {
        @Override
        public String getDisplayText(FilterMode mode)
        {
            return mode.getDisplayName();
        }

        @Override
        public String getDescription(FilterMode mode)
        {
            return mode.getDescription();
        }
    }
}
