/*
 * Shows model items of type T in a single-selection list under a small toolbar whose add and
 * delete buttons run caller-supplied actions. Selecting an item enables the delete button and
 * clearing the selection disables it. A left double-click or Enter passes the selected item to
 * UISupport.selectAndShow. Callers fill and read the list through getListModel, getSelectedItem
 * and setSelectedItem. Subclasses may build the panel without actions and install them later with
 * the protected setters, which rebind the already built buttons.
 */
package com.eviware.soapui.ui;

import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.support.CommonJScrollPane;
import com.eviware.soapui.support.SBPanel;
import com.eviware.soapui.support.UISupport;
import com.eviware.soapui.support.icons.ImagePath;
import com.eviware.soapui.support.svg.SVGCollectionManager;
import com.eviware.soapui.support.svg.SVGIconState;
import com.welvitro.ready.ui.components.designkit.buttons.SBButtonBuilder;
import com.welvitro.ready.ui.style.GlobalStyles;

import java.awt.Color;
import java.awt.Component;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.DefaultListCellRenderer;
import javax.swing.DefaultListModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.ListCellRenderer;
import javax.swing.ListSelectionModel;
import javax.swing.border.Border;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import net.miginfocom.swing.MigLayout;

/**
 * Simple model item list panel with editing tool bar
 */
public class ApisModelItemListPanel<T extends ModelItem> extends SBPanel {

    /**
     * Fixes each toolbar button at 22 by 22 pixels, which fits inside the 24-pixel toolbar row set
     * in the constructor.
     */
    private static final String TOOLBAR_BUTTON_CONSTRAINT = "w 22!, h 22!";

    private JButton newItemButton;
    private JButton deleteItemButton;
    private JList modelItemList;
    private DefaultListModel<T> listModel;
    private AbstractAction newItemAction;
    private AbstractAction deleteItemAction;
    /**
     * Kept so the setters can put the icon back after setAction, because Swing's setAction
     * reconfigures a button's icon from the action.
     */
    private ImageIcon addIcon = SVGCollectionManager.getOrCreateImage("/add.svg", SVGIconState.DEFAULT);
    private ImageIcon deleteIcon = SVGCollectionManager.getOrCreateImage("/delete.svg", SVGIconState.DEFAULT);
    protected CommonJScrollPane itemsScrollPane;

    public ApisModelItemListPanel(AbstractAction newItemAction, AbstractAction deleteItemAction) {
        super(GlobalStyles.growFillLayout());
        this.newItemAction = newItemAction;
        this.deleteItemAction = deleteItemAction;
        // One column fills the width. The first row is fixed at 24 pixels for the toolbar, with
        // 4-pixel gaps around it, and the second row grows to take the remaining height for the
        // list. The toolbar is added before the list so each lands in its row.
        this.setLayout(new MigLayout("wrap 1", "0[grow, fill]0", "4[24!]4[grow, fill]0"));
        add(buildToolBar());
        add(buildModelItemList());
    }

    /**
     * Builds the panel with null actions so a subclass can supply them later through
     * setNewItemAction and setDeleteItemAction.
     */
    protected ApisModelItemListPanel() {
        this(null,null);
    }

    private JPanel buildToolBar() {
        JPanel toolBarPanel = new SBPanel(new MigLayout("", "4[]8[]8[grow, fill]", "0[]0"));

        newItemButton = SBButtonBuilder.createIconButton(ImagePath.themed("/add.svg"), "Add new item")
                .setAction(newItemAction)
                .build();
        newItemButton.setName("newItemButton");

        // Starts disabled because the list starts with no selection; the selection listener
        // enables it later.
        deleteItemButton = SBButtonBuilder.createIconButton(ImagePath.themed("/delete.svg"), "Delete item")
                .setAction(deleteItemAction)
                .setEnabled(false)
                .build();
        deleteItemButton.setName("deleteItemButton");

        toolBarPanel.add(newItemButton, TOOLBAR_BUTTON_CONSTRAINT);
        toolBarPanel.add(deleteItemButton, TOOLBAR_BUTTON_CONSTRAINT);

        return toolBarPanel;
    }

    private CommonJScrollPane buildModelItemList() {
        modelItemList = new JList();
        modelItemList.setCellRenderer(new ModelItemListCellRenderer());
        modelItemList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        modelItemList.setSelectionForeground(Color.BLACK);
        modelItemList.setSelectionBackground(GlobalStyles.getDefaultSelectedColor());
        modelItemList.addListSelectionListener(new ListSelectionListener() {
            @Override
            public void valueChanged(ListSelectionEvent e) {
                // The delete button is enabled exactly while some item is selected.
                if (modelItemList.getSelectedValue() == null) {
                    deleteItemButton.setEnabled(false);
                } else {
                    deleteItemButton.setEnabled(true);
                }
            }
        });

        modelItemList.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent e) {
                // Button 1 is the left mouse button; single clicks only change the selection and
                // do not open the item.
                if (e.getButton() == 1 && e.getClickCount() == 2) {
                    selectAndShowModelItem();
                }
            }
        });

        modelItemList.addKeyListener(new KeyAdapter() {
            @Override
            public void keyPressed(KeyEvent e) {
                if (e.getKeyCode() == KeyEvent.VK_ENTER) {
                    selectAndShowModelItem();
                }
            }
        });

        // The list reads items straight from this model, so adding to or removing from
        // getListModel updates the display.
        listModel = new DefaultListModel();
        modelItemList.setModel(listModel);

        itemsScrollPane = new CommonJScrollPane(modelItemList);
        itemsScrollPane.setBorder(createItemListBorder());

        return itemsScrollPane;
    }

    protected Border createItemListBorder() {
        return BorderFactory.createLineBorder(GlobalStyles.defaultBorderColor());
    }

    protected void setNewItemAction(AbstractAction newItemAction) {
        this.newItemAction = newItemAction;

        // setAction resets the enabled state and icon from the new action. The current enabled
        // state is saved first, then restored along with the add icon.
        boolean enabled = newItemButton.isEnabled();
        newItemButton.setAction(this.newItemAction);
        newItemButton.setIcon(addIcon);
        newItemButton.setEnabled(enabled);
    }

    protected void setDeleteItemAction(AbstractAction deleteItemAction) {
        this.deleteItemAction = deleteItemAction;

        // Same restore as for the add button, so a delete button disabled for lack of a selection
        // stays disabled when the action changes.
        boolean enabled = deleteItemButton.isEnabled();
        deleteItemButton.setAction(this.deleteItemAction);
        deleteItemButton.setIcon(deleteIcon);
        deleteItemButton.setEnabled(enabled);
    }

    /**
     * Replaces the default ModelItemListCellRenderer for every row of the list.
     */
    protected void setCellRenderer(ListCellRenderer cellRenderer) {
        this.modelItemList.setCellRenderer(cellRenderer);
    }

    private void selectAndShowModelItem() {
        // Passes null when nothing is selected, for example when Enter is pressed on an empty
        // list.
        UISupport.selectAndShow(getSelectedItem());
    }

    /**
     * Draws each entry from its ModelItem name and icon, with 4 pixels of vertical and 8 of
     * horizontal padding, on top of the default selection colours; a value that is not a ModelItem
     * fails the cast.
     */
    public class ModelItemListCellRenderer extends DefaultListCellRenderer {
        protected ModelItemListCellRenderer() {
        }

        @Override
        public Component getListCellRendererComponent(JList<?> list, Object value, int index, boolean isSelected,
                                                      boolean cellHasFocus) {

            JLabel label = (JLabel) super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
            ModelItem modelItem = (ModelItem) value;
            label.setText(modelItem.getName());
            label.setIcon(modelItem.getIcon());
            label.setBorder(BorderFactory.createEmptyBorder(4, 8, 4, 8));

            return label;
        }
    }

    public DefaultListModel<T> getListModel() {
        return this.listModel;
    }

    public T getSelectedItem() {
        // Unchecked cast; returns null when no item is selected.
        return (T) modelItemList.getSelectedValue();
    }

    public void setSelectedItem(T item) {
        // Scrolls the list so the item is visible; passing null, or an item not in the model,
        // clears the selection.
        modelItemList.setSelectedValue(item, true);
    }
}
