/*
 * Shows a sorted, filterable list of unique strings, each drawn as a checkbox, with Select All and
 * Deselect All buttons below it. Check state lives in the items map keyed by item text, while
 * listModel holds the rows. The renderer reads the map for every cell, and the mouse listener and
 * both button actions write to it and then repaint. getComponent returns the wrapping panel, not
 * the list given to the superclass, so the list is reached through getCheckList. setValue and
 * getValue do nothing; the state is read through getCheckedItems and isChecked.
 */
package com.eviware.x.impl.swing;

import com.eviware.soapui.support.CommonJScrollPane;
import com.eviware.soapui.support.MessageSupport;
import com.eviware.soapui.support.SBPanel;
import com.eviware.soapui.support.StringUtils;
import com.eviware.soapui.support.UISupport;
import com.welvitro.ready.ui.components.designkit.buttons.SBButtonBuilder;
import com.welvitro.ready.ui.style.GlobalStyles;
import com.welvitro.soapui.ui.components.ButtonFactory;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.ListCellRenderer;
import javax.swing.ListSelectionModel;

import net.miginfocom.swing.MigLayout;

import org.jdesktop.swingx.JXList;
import org.jdesktop.swingx.decorator.SortOrder;

public class JCheckListFormField extends AbstractSwingXFormField<JComponent> {

    private static final MessageSupport messages = MessageSupport.getMessages(JCheckListFormField.class);

    private static final String SELECT_TEST_CASES_CONTAINING = "Select test cases containing";
    /**
     * Holds the items in insertion order; the list view sorts them, so a model index can differ
     * from the row shown on screen.
     */
    private final DefaultListModel listModel;
    /**
     * Check state per item; addItem and clear update it together with listModel, so its keys match
     * the model's rows.
     */
    private final Map<String, Boolean> items = new HashMap<String, Boolean>();
    private final JPanel panel;

    public JCheckListFormField() {
        // The JXList becomes the superclass component, and getCheckList casts it back from there.
        super(new JXList());

        listModel = new DefaultListModel();

        JXList checkList = getCheckList();
        checkList.setCellRenderer(new CheckListRenderer());
        checkList.setModel(listModel);
        // Filtering is switched on so that the comparator and sort order set below take effect on
        // the view.
        checkList.setFilterEnabled(true);
        checkList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        // On Mac the selected row keeps the normal text colour.
        if (UISupport.isMac()) {
            checkList.setSelectionForeground(checkList.getForeground());
        }
        checkList.setSelectionBackground(GlobalStyles.getDefaultSelectedColor());
        checkList.setComparator(String.CASE_INSENSITIVE_ORDER);
        checkList.setSortOrder(SortOrder.ASCENDING);

        // A press on any row flips the check of the selected value, which with single selection is
        // normally the pressed row. The index test ignores presses that hit no row
        // (locationToIndex gives -1, for example on an empty list) and presses while the list is
        // disabled.
        checkList.addMouseListener(new MouseAdapter() {
            public void mousePressed(MouseEvent e) {
                JXList checkList = getCheckList();
                int index = checkList.locationToIndex(e.getPoint());
                if (index >= 0 && checkList.isEnabled()) {
                    String tag = (String) checkList.getSelectedValue();
                    items.put(tag, !items.get(tag));
                    // A repaint is needed because the renderer takes check state from the map, not
                    // from the list.
                    checkList.repaint();
                }
            }
        });

        CommonJScrollPane scrollPane = new CommonJScrollPane(checkList);

        // The scroll pane spans two columns and ends the first row; the second row holds the
        // select button, aligned right, and then the deselect button.
        panel = new SBPanel(new MigLayout("fill", "0[grow][][grow]3[]0", "0[]3[]0"));
        panel.setBorder(BorderFactory.createEmptyBorder());
        panel.add(scrollPane, "span 2, grow, wrap");
        panel.add(createSelectButton(true), "right");
        panel.add(createSelectButton(false));
    }

    /**
     * Picks the message keys for select or deselect. The action's short description also becomes
     * the button's accessible tooltip.
     */
    private JButton createSelectButton(boolean select) {
        String name = messages.get("JCheckListFormField.Select.All.Button.Name");
        String description = messages.get("JCheckListFormField.Select.All.Button.Tooltip");
        if (!select) {
            name = messages.get("JCheckListFormField.Deselect.All.Button.Name");
            description = messages.get("JCheckListFormField.Deselect.All.Button.Tooltip");
        }

        SelectItemsAction action = new SelectItemsAction(name, description, select);
        JButton button= SBButtonBuilder.createSecondaryButton().setAction(action).build();
        UISupport.enableAccessibleTooltip(button, (String)action.getValue("ShortDescription"));
        return button;
    }

    /**
     * Items with no content and items already present are ignored, so adding "a" twice leaves one
     * row that keeps its first check state.
     */
    public void addItem(String item, boolean checked) {
        if (StringUtils.hasContent(item) && !items.containsKey(item)) {
            items.put(item, checked);
            listModel.addElement(item);
        }
    }

    public void clear() {
        items.clear();
        listModel.clear();
    }

    /**
     * The index is a model index in insertion order, not a position in the sorted view.
     */
    public String getItem(int index) {
        return (String) listModel.get(index);
    }

    /**
     * Walks the HashMap, so the result order is not defined and need not match the list order.
     */
    public String[] getCheckedItems() {
        ArrayList<String> checkedItems = new ArrayList<String>();

        for (String item : items.keySet()) {
            if (items.get(item)) {
                checkedItems.add(item);
            }
        }

        return checkedItems.toArray(new String[checkedItems.size()]);
    }

    public boolean isChecked(String item) {
        return items.get(item);
    }

    /**
     * Counts map entries, which equals the number of model rows.
     */
    public int size() {
        return items.size();
    }

    /**
     * A single checkbox is reused for every cell, so text, check state and colours are all reset
     * on each call.
     */
    private class CheckListRenderer extends JCheckBox implements ListCellRenderer {
        public CheckListRenderer() {
            ButtonFactory.setCheckBoxStyles(this);
            setBorder(BorderFactory.createEmptyBorder(3, 3, 3, 3));
        }

        /**
         * The accessible name is the fixed prefix followed by the item text.
         */
        public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected,
                                                      boolean cellHasFocus) {

            setText(value.toString());
            setSelected(items.get(value.toString()));
            getAccessibleContext().setAccessibleName(SELECT_TEST_CASES_CONTAINING + " " + value.toString());
            if (isSelected) {
                setBackground(list.getSelectionBackground());
                setForeground(list.getSelectionForeground());
            } else {
                setBackground(list.getBackground());
                setForeground(list.getForeground());
            }
            return this;
        }
    }

    /**
     * Sets every item to the one check state given at construction.
     */
    private class SelectItemsAction extends AbstractAction {
        private final boolean checked;

        public SelectItemsAction(String name, String description, boolean select) {
            super(name);
            putValue( SHORT_DESCRIPTION, description );
            checked = select;
        }

        public void actionPerformed(ActionEvent e) {
            // Replacing values for keys that already exist is not a structural change, so the
            // keySet iteration can continue safely.
            for (String item : items.keySet()) {
                items.put(item, checked);
            }
            getCheckList().repaint();
        }
    }

    /**
     * Returns the panel holding the list and the buttons, so it is the panel that gets placed on
     * the form.
     */
    @Override
    public JComponent getComponent() {
        return panel;
    }

    private JXList getCheckList() {
        return (JXList) super.getComponent();
    }

    /**
     * The field has no single string value; read the checks through getCheckedItems.
     */
    @Override
    public void setValue(String value) {
        // no-op
    }

    @Override
    public String getValue() {
        // no-op
        return null;
    }
}
