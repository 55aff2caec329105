/*
 * Shows the given model items in a scrolling list that displays each item's name. A double-click
 * with an item selected passes that item to UISupport.selectAndShow. The list is built in the
 * constructor and placed in the centre of the panel that the superclass holds as this desktop
 * panel's component.
 */
package com.eviware.soapui.support.components;

import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.support.CommonJScrollPane;
import com.eviware.soapui.support.SBPanel;
import com.eviware.soapui.support.UISupport;
import com.eviware.soapui.ui.support.DefaultDesktopPanel;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;
import javax.swing.JPanel;

/**
 * Lists model items by name; double-clicking one selects and shows it.
 */
public class ModelItemListDesktopPanel extends DefaultDesktopPanel {

    public ModelItemListDesktopPanel(String title, String description, ModelItem[] modelItems) {
        super(title, description, new SBPanel(new BorderLayout()));

        // The list is built over the array as given; it is not re-read if the array changes later.
        final JList<ModelItem> list = new JList<>(modelItems);
        list.setCellRenderer(new DefaultListCellRenderer() {
            @Override
            public Component getListCellRendererComponent(JList<?> list, Object value, int index, boolean isSelected,
                                                          boolean cellHasFocus) {
                // Hands the item's name to the default renderer instead of the item itself, so
                // each cell shows getName() rather than toString(); every value must be a
                // ModelItem or the cast fails.
                return super.getListCellRendererComponent(list, ((ModelItem) value).getName(), index, isSelected,
                        cellHasFocus);
            }
        });
        list.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent e) {
                // Two clicks are needed, and the null check covers a double-click when no item is
                // selected, for example on an empty list.
                if (e.getClickCount() == 2 && list.getSelectedValue() != null) {
                    UISupport.selectAndShow(list.getSelectedValue());
                }
            }
        });
        ((JPanel) getComponent()).add(new CommonJScrollPane(list), BorderLayout.CENTER);
    }
}
