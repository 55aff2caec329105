/*
 * Lays out the transactions tab around a DiscoveryFilterItemBase, which owns the filter widgets,
 * the transactions list and the generate action. This class only places them, wires its buttons to
 * them and forwards refresh and release. The list is filled once during construction and again
 * each time the panel becomes visible.
 */
package com.eviware.soapui.impl.rest.panels.discovery;

import com.eviware.soapui.impl.rest.panels.discovery.base.DiscoveryFilterItemBase;
import com.eviware.soapui.impl.rest.panels.discovery.base.DiscoveryTransactionView;
import com.eviware.soapui.support.SBPanel;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.HierarchyEvent;

import javax.swing.JButton;
import javax.swing.JLabel;

/**
 * The Transactions tab of REST discovery: URL and method filters on top, the recorded
 * transactions with their selection in the middle, and the generate button below.
 */
public class DiscoveryTransactionViewAPI extends DiscoveryTransactionView {
    private final DiscoveryFilterItemBase filterItem;

    public DiscoveryTransactionViewAPI(DiscoveryFilterItemBase filterItem) {
        this.filterItem = filterItem;

        SBPanel filters = new SBPanel(new FlowLayout(FlowLayout.LEFT));
        filters.add(new JLabel("URL contains:"));
        // The filter item's document listener is already attached here, so a non-empty default URL
        // fires it, marks the filters as manually changed and triggers a refresh; an empty default
        // fires nothing.
        filterItem.getUrlFilterField().setText(filterItem.getDefaultUrlContent());
        filterItem.getUrlFilterField().setEditable(filterItem.isUrlFieldEditable());
        filterItem.getUrlFilterField().getAccessibleContext().setAccessibleName("urlFilterField");
        filters.add(filterItem.getUrlFilterField());
        filters.add(new JLabel("Method:"));
        filters.add(filterItem.getRequestMethodComboBox());
        JButton selectAll = new JButton("Select all");
        // Select all and Select none change every listed transaction at once, but transactions
        // that are not selectable stay unselected.
        selectAll.addActionListener(e -> filterItem.getDiscoveryFilterView().setAllSelected(true));
        JButton selectNone = new JButton("Select none");
        selectNone.addActionListener(e -> filterItem.getDiscoveryFilterView().setAllSelected(false));
        filters.add(selectAll);
        filters.add(selectNone);
        add(filters, BorderLayout.NORTH);

        add(filterItem.getDiscoveryFilterView(), BorderLayout.CENTER);

        SBPanel actions = new SBPanel(new FlowLayout(FlowLayout.RIGHT));
        JButton saveButton = new JButton(filterItem.getSaveDiscoveredRequestButtonText());
        saveButton.addActionListener(e -> filterItem.saveDiscoveredRequests());
        actions.add(saveButton);
        add(actions, BorderLayout.SOUTH);

        // Shown means the user looked at the transactions; the list is brought up to date then.
        addHierarchyListener(e -> {
            // Acts only when the showing state changed and the panel is now showing, so hiding the
            // tab neither marks the transactions viewed nor refreshes them.
            if ((e.getChangeFlags() & HierarchyEvent.SHOWING_CHANGED) != 0 && isShowing()) {
                if (filterItem instanceof DiscoveryFilterItemAPI) {
                    ((DiscoveryFilterItemAPI) filterItem).setTransactionsViewed();
                }
                refresh();
            }
        });
        refresh();
    }

    @Override
    public void refresh() {
        filterItem.refresh();
    }

    @Override
    public void release() {
        filterItem.release();
        removeAll();
    }
}
