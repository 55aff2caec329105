/*
 * Builds a vertical panel of clickable preference entries, each placed under a bold caption for
 * its group, with a separator before every group after the first. Registering a pref appends it to
 * the ordered list, finds or creates its group panel by name, and maps it to a rounded label whose
 * click or Enter/Space key selects it. Selection lives in one field; selecting repaints every
 * label's background and accessible name, then tells the single listener with a null event. The
 * prefs list, group map and label map must change together, because removal and selection look
 * labels and groups up through them.
 */
package com.eviware.soapui.actions;

import com.eviware.soapui.support.SBPanel;
import com.eviware.soapui.support.StringUtils;
import com.welvitro.ready.ui.components.designkit.labels.LabelForegroundColor;
import com.welvitro.ready.ui.components.designkit.labels.LabelSize;
import com.welvitro.ready.ui.components.designkit.labels.SBLabel;
import com.welvitro.ready.ui.components.designkit.labels.SBLabelFactory;
import com.welvitro.ready.ui.components.designkit.labels.SBPreferencesRoundedLabel;
import com.welvitro.ready.ui.style.PreferenceStyle;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.lang.reflect.UndeclaredThrowableException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.border.CompoundBorder;
import javax.swing.event.ListSelectionListener;

import net.miginfocom.swing.MigLayout;

/**
 * Component which lists preferences as selectable items, arranged in captioned groups
 * separated from each other.
 */
public class GroupedPrefsList extends SBPanel {

    /**
     * Marker for "not found" in the index scan of isPreviousSelected; real component indexes start
     * at zero, so -1 cannot collide with one.
     */
    private static final int INCORRECT_INDEX = -1;
    /**
     * Appended to a pref title to form its accessible name, so a title "Proxy" becomes "Proxy
     * button selected".
     */
    private static final String BUTTON_SELECTED = " button selected";
    private static final String BUTTON = " button ";
    private final List<Prefs> prefs = new ArrayList<>();
    /**
     * Group panels keyed by the name getGroupName returns; their on-screen order comes from the
     * add calls, not from this map.
     */
    private final Map<String, JPanel> groups = new HashMap<>();
    private final Map<Prefs, SBLabel> prefControls = new HashMap<>();
    /**
     * Only one listener is held; a later addListSelectionListener call replaces the earlier one.
     */
    private ListSelectionListener listSelectionListener;
    private Prefs selectedPref = null;

    private static final String SEPARATOR_COLOR_PROPERTY = "Separator.properties.menu.foreground";

    public GroupedPrefsList(List<Prefs> preferences) {
        super(new MigLayout("wrap", "0[grow,fill]0", "0[]0"));

        setBorder(BorderFactory.createEmptyBorder());
        // Prefs are registered in list order, so groups appear in the order their first member is
        // met.
        preferences.forEach(this::registerPref);
        // Selects the first pref if none is chosen yet; an empty list leaves the selection null.
        validateSelection();
    }

    public void registerPref(Prefs pref) {
        registerPref(pref, null);
    }

    /**
     * A pref already in the list (by equals) gets no second control; only its caption changes. A
     * null caption keeps the pref title as text.
     */
    public void registerPref(Prefs pref, String customCaption) {
        if (prefs.contains(pref)) {
            setControlCaption(prefControls.get(pref), customCaption);
            return;
        }
        prefs.add(pref);
        createPrefControl(pref);
        setControlCaption(prefControls.get(pref), customCaption);
    }

    private void setControlCaption(SBLabel control, String customCaption) {
        if (control != null && customCaption != null) {
            control.setText(customCaption);
        }
    }

    private void createPrefControl(Prefs pref) {
        String groupName = getGroupName(pref);

        JPanel group = groups.get(groupName);
        // The first member of a group creates the group panel and appends it to the end of this
        // panel.
        if (group == null) {
            group = new SBPanel(new MigLayout("wrap", "0[grow,fill]0", "0[]0"));

            // Checked before the new group is put in the map, so the first group gets no separator
            // and each later group gets one above it.
            if (!groups.isEmpty()) {
                JSeparator separator = new JSeparator();
                separator.setForeground(UIManager.getColor(SEPARATOR_COLOR_PROPERTY));
                add(separator, "gaptop 10, gapbottom 10");
            }

            add(group);
            groups.put(groupName, group);

            SBLabel label = SBLabelFactory.createBoldLabel(groupName)
                    .labelSize(LabelSize.H5)
                    .foregroundColor(LabelForegroundColor.BODY_TEXT_NEUTRAL_1)
                    .build();

            // Fixed minimum sizes keep captions and items aligned in the single fill column.
            label.setMinimumSize(new Dimension(280, 24));
            label.setBackground(getBackground());
            label.setFocusable(true);
            label.setOpaque(true);
            label.setBorder(BorderFactory.createEmptyBorder(0, 16, 0, 0));
            group.add(label);
        }

        SBLabel prefControl = new SBPreferencesRoundedLabel(pref.getTitle(), 20, 20);
        prefControl.setMinimumSize(new Dimension(280, 40));
        prefControl.setFocusable(true);
        prefControl.setBackground(group.getBackground());
        prefControl.setOpaque(true);
        // Both listeners capture pref, so a click or key maps straight back to its pref without a
        // lookup.
        prefControl.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent e) {
                selectItem(pref);
            }
        });
        prefControl.addKeyListener(new KeyAdapter() {
            @Override
            public void keyPressed(KeyEvent e) {
                // Enter and Space select like a click; consuming the event stops further handling
                // of that key.
                if (e.getKeyCode() == KeyEvent.VK_ENTER || e.getKeyCode() == KeyEvent.VK_SPACE) {
                    selectItem(pref);
                    e.consume();
                }
            }
        });

        prefControls.put(pref, prefControl);
        group.add(prefControl);
    }

    /**
     * Prefs implementing GroupedPreferences supply their own group, others go under
     * "Integrations", and "Other" is used when getGroup throws UndeclaredThrowableException, the
     * wrapper Java uses for an undeclared checked exception thrown through a proxy.
     */
    private String getGroupName(Prefs pref) {
        String groupName;
        try {
            if (pref instanceof GroupedPreferences) {
                groupName = ((GroupedPreferences) pref).getGroup();
            } else {
                groupName = "Integrations";
            }
        } catch (UndeclaredThrowableException e) {
            groupName = "Other";
        }
        return groupName;
    }

    /**
     * A pref that has no control only gets removed from the list; nothing on screen changes.
     */
    public void unRegisterPref(Prefs pref) {
        removePrefControl(pref);
        prefs.remove(pref);
    }

    private void removePrefControl(Prefs pref) {
        SBLabel prefControl = prefControls.get(pref);
        if (prefControl == null) {
            return;
        }
        prefControls.remove(pref);

        // The group is found by recomputing its name, so getGroup must return the same value it
        // gave at registration or the control stays on screen.
        String groupName = getGroupName(pref);
        JPanel group = groups.get(groupName);
        if (group != null) {
            group.remove(prefControl);

            // Index 0 of a group panel is its caption, so a count of 1 means the last item went
            // and the whole group panel is dropped; its separator is left in place.
            if (group.getComponentCount() == 1) {   // if only caption left
                groups.remove(groupName);
                remove(group);
            }
        }
    }

    public void addListSelectionListener(ListSelectionListener listSelectionListener) {
        this.listSelectionListener = listSelectionListener;
    }

    /**
     * Every control is repainted, not just the old and new one, so no previous selection needs
     * tracking. A pref with no control makes selectedItem null, leaving all controls unselected.
     */
    private void selectItem(Prefs pref) {
        selectedPref = pref;
        SBLabel selectedItem = prefControls.get(pref);

        prefControls.forEach((key, control) -> {
            control.setOpaque(false);
            boolean isSelected = control == selectedItem;
            if (isSelected) {
                // The cast holds because createPrefControl builds every control as an
                // SBPreferencesRoundedLabel.
                SBPreferencesRoundedLabel roundedLabel = (SBPreferencesRoundedLabel) control;
                roundedLabel.setBackground(roundedLabel.getSelectedColor());
                roundedLabel.getAccessibleContext().setAccessibleName(key.getTitle() + BUTTON_SELECTED);
            } else {
                control.setBackground(getBackground());
                control.getAccessibleContext().setAccessibleName(key.getTitle() + BUTTON);
            }
        });

        // The listener receives null instead of an event, so it has to read the new selection
        // through getSelected.
        if (listSelectionListener != null) {
            listSelectionListener.valueChanged(null);
        }
    }

    /**
     * The selected label gets selected-colour top, left and right sides; the label just after it
     * gets a selected top over usual sides; others get usual sides; all get 4 pixels of padding
     * inside.
     */
    private void setOuterBorder(SBLabel label, boolean isSelected) {

        if (label == null) {
            return;
        }

        Color selectedColor = PreferenceStyle.SELECTED_BORDER_COLOR;
        Color usualColor = PreferenceStyle.BORDER_COLOR;

        //drawing a line in a group after the last rectangle
        if (isLastInGroup(label)) {
            ((JPanel) label.getParent()).setBorder(BorderFactory.createMatteBorder(0, 0, 1, 0,
                    isSelected ? selectedColor : usualColor));
        }
        Border outerBorder;
        if (isSelected) {
            outerBorder = BorderFactory.createMatteBorder(1, 1, 0, 1, selectedColor);
        } else if (isPreviousSelected(label)) {
            Border selectedBorder = BorderFactory.createMatteBorder(1, 0, 0, 0, selectedColor);
            Border usualBorder = BorderFactory.createMatteBorder(0, 1, 0, 1, usualColor);
            outerBorder = new CompoundBorder(selectedBorder, usualBorder);
        } else {
            outerBorder = BorderFactory.createMatteBorder(1, 1, 0, 1, usualColor);
        }

        Border emptyBorder = BorderFactory.createEmptyBorder(4, 4, 4, 4);
        label.setBorder(new CompoundBorder(outerBorder, emptyBorder));
    }

    /**
     * Finds the pref owning the label by an identity scan of the map, then tests whether the label
     * is the last component of that pref's group panel.
     */
    private boolean isLastInGroup(SBLabel label) {
        Optional<Map.Entry<Prefs, SBLabel>> labelInPrefsCondition =
                prefControls.entrySet().stream().filter(entry -> entry.getValue() == label).findFirst();

        if (labelInPrefsCondition.isEmpty()) {
            return false;
        }

        Map.Entry<Prefs, SBLabel> prefsSBLabelEntry = labelInPrefsCondition.get();
        String groupName = getGroupName(prefsSBLabelEntry.getKey());
        JPanel groupPanel = groups.get(groupName);
        int groupPanelSize = groupPanel.getComponents().length;
        for (int i = 0; i < groupPanelSize; i++) {
            if (groupPanel.getComponent(i) == label) {
                if (i == groupPanelSize - 1) {
                    return true;
                } else {
                    return false;
                }
            }
        }
        return false;
    }

    /**
     * Compares positions inside the selected pref's group; true only when the label sits right
     * after the selected one, e.g. selected at index 2 and label at 3 gives difference 1. A label
     * from another group keeps index -1, so the difference cannot be 1.
     */
    private boolean isPreviousSelected(SBLabel label) {
        SBLabel selectedItem = prefControls.get(selectedPref);
        String selectedGroupName = getGroupName(selectedPref);
        JPanel selectedGroup = groups.get(selectedGroupName);

        int selectedComponentsSize = selectedGroup.getComponents().length;
        int currentItemIndex = INCORRECT_INDEX;
        int selectedItemIndex = INCORRECT_INDEX;
        for (int i = 0; i < selectedComponentsSize; i++) {
            Component currentComponent = selectedGroup.getComponent(i);
            if (currentComponent == selectedItem) {
                selectedItemIndex = i;
            }
            if (currentComponent == label) {
                currentItemIndex = i;
            }
        }

        int difference = currentItemIndex - selectedItemIndex;
        if (selectedItemIndex != INCORRECT_INDEX && difference == 1) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Matches the exact title and selects the first pref that has it; a null or empty name, or no
     * match, leaves the selection as it is.
     */
    public void setSelectedValue(String tabName, boolean selected) {
        if (StringUtils.isNullOrEmpty(tabName)) {
            return;
        }
        for (Prefs pref : prefs) {
            String title = pref.getTitle();

            if (tabName.equals(title)) {
                selectItem(pref);
                break;
            }
        }
    }

    /**
     * Empties the panel and all three collections together so they stay in step; the listener is
     * told because the selection is now null.
     */
    public void clear() {
        removeAll();
        prefs.clear();
        groups.clear();
        prefControls.clear();
        selectedPref = null;
        revalidate();

        if (listSelectionListener != null) {
            listSelectionListener.valueChanged(null);
        }

    }

    public Prefs getSelected() {
        return selectedPref;
    }

    /**
     * Call after registering prefs so that a non-empty list always has something selected.
     */
    public void validateSelection() {
        if (selectedPref == null && !prefs.isEmpty()) {
            selectItem(prefs.get(0));
        }
    }

}
