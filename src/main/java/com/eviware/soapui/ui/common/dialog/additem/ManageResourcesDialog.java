/*
 * Collects one or more named resources, each with an optional set of checked items, and hands them
 * back as ResourceItem objects. Callers configure it through the setters. Those values are read
 * when buildContent assembles the header and the first entry, and again each time the add button
 * creates a ResourceObjectPanel. Each entry panel reports its close button through
 * onDeleteResourceItem, and the dialog keeps itemsList and itemSeparatorsList index-aligned so the
 * matching spacer leaves with the panel. On OK, handleOk runs the duplicate check and then the
 * optional ChannelCurator checks; only when both pass does it fill resultItems and set okClick for
 * the caller to read.
 */
package com.eviware.soapui.ui.common.dialog.additem;

import com.eviware.soapui.impl.wsdl.actions.project.SimpleDialog;
import com.eviware.soapui.impl.wsdl.support.PathUtils;
import com.eviware.soapui.support.SBPanel;
import com.eviware.soapui.support.StringUtils;
import com.eviware.soapui.support.UISupport;
import com.welvitro.ready.ui.components.designkit.buttons.SBButtonBuilder;
import com.welvitro.ready.ui.components.designkit.labels.LabelSize;
import com.welvitro.ready.ui.components.designkit.labels.SBLabel;
import com.welvitro.ready.ui.components.designkit.labels.SBLabelFactory;
import com.welvitro.ready.ui.style.GlobalStyles;
import com.welvitro.soapui.ui.common.GridBagConstraintsHelper;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;
import javax.swing.border.Border;

public class ManageResourcesDialog extends SimpleDialog implements ActionListener, DeleteResourceItemListener {
    /**
     * Matches the value List.indexOf returns when the panel is not in itemsList.
     */
    private final static int INVALID_INDEX = -1;
    private static final int DAFAULT_DIALOG_WIDTH = 1000;
    private static final int DAFAULT_DIALOG_HEIGHT = 540;
    private static final int DIALOG_BORDER_OFFSET = 20;
    private static final int DIALOG_TITLE_VERTICAL_OFFSET = 18;
    private static final int VERTICAL_OFFSET_BETWEEN_RESOURCE_ITEMS = 10;
    private static final int ADD_ITEM_BUTTON_VERTICAL_OFFSET = 14;
    private static final Color CONTENT_BACKGROUND_COLOR = GlobalStyles.Dialog.DIALOG_BACKGROUND_COLOR;
    private static final String OK_BUTTON_TEXT = "Add";
    private static final String RESOURCE_ALREADY_EXIST_ERROR_MESSAGE = "The %s with value \"%s\" already exists.";
    private static final String METHOD_ALREADY_EXIST_ERROR_MESSAGE = "The \"%s\" with \"%s\" already exists.";
    private static final String ATTEMPT_TO_ADD_RESOURCE_TWICE_ERROR_MESSAGE = "The %s with value \"%s\" must be unique.";

    private static final String INVALID_ITEM_NAME_ERROR_MESSAGE = "The %s name \"%s\" is invalid.";

    /**
     * Stays false until handleOk passes validation; isOkClick exposes it so the caller can tell
     * whether results were accepted.
     */
    private boolean okClick = false;
    private String dialogDescription;
    private String itemName;
    private String itemHint;
    private String propertyTitle;
    private List<String> propertyItems;

    private Set<String> defaultSelectedItems;
    private String addItemButtonTitle;

    /**
     * Optional source of existing channels; when it is null, externalResultsValidation accepts
     * every entry.
     */
    private ChannelCurator channelCurator;

    private JPanel itemsContainerPanel;
    private JScrollPane rootScrollPane;

    /**
     * Entry panels in display order. itemSeparatorsList holds, at the same index, the strut shown
     * above that panel, or null for the first panel. deleteResourceItem relies on that pairing.
     */
    private List<ResourceObjectPanel> itemsList = new ArrayList<>();
    private List<Component> itemSeparatorsList = new ArrayList<>();

    /**
     * Null until a successful handleOk replaces it with one ResourceItem per entry.
     */
    private List<ResourceItem> resultItems;

    private JPanel buildHeaderUI(){
        JPanel header = new SBPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
        header.setBorder(BorderFactory.createEmptyBorder(DIALOG_BORDER_OFFSET, DIALOG_BORDER_OFFSET, DIALOG_TITLE_VERTICAL_OFFSET, 0));
        SBLabel dialogDescriptionLabel = SBLabelFactory.createSemiboldLabel(dialogDescription)
            .labelSize(LabelSize.H5).build();
        header.add(dialogDescriptionLabel);
        return header;
    }

    /**
     * Entries stack vertically above the add button. The grid sits in the NORTH of a BorderLayout
     * panel inside the scroll pane, so extra height stays below the content rather than stretching
     * the rows.
     */
    private Component buildContentUI(){
        JPanel contentPanel = new SBPanel(new GridBagLayout());
        contentPanel.setBorder(BorderFactory.createEmptyBorder(0, DIALOG_BORDER_OFFSET, DIALOG_BORDER_OFFSET, DIALOG_BORDER_OFFSET));

        itemsContainerPanel = new SBPanel();
        itemsContainerPanel.setLayout(new BoxLayout(itemsContainerPanel, BoxLayout.Y_AXIS));

        JButton addItemButton = SBButtonBuilder.createSecondaryButton().setText(addItemButtonTitle).build();

        // listener
        addItemButton.addActionListener(this);

        GridBagConstraintsHelper constraintsHelper = new GridBagConstraintsHelper();
        // On first column
        constraintsHelper.fillHorizontally().setAnchor(GridBagConstraints.WEST).setWeights(1, 0);
        contentPanel.add(itemsContainerPanel, constraintsHelper);

        constraintsHelper.insertEmptyRow(contentPanel, ADD_ITEM_BUTTON_VERTICAL_OFFSET);
        constraintsHelper.nextRow().setWeights(0, 0).fillNone();
        contentPanel.add(addItemButton, constraintsHelper);

        JPanel rootPanel = new SBPanel(new BorderLayout());
        rootPanel.setBorder(BorderFactory.createEmptyBorder());
        rootPanel.add(contentPanel, BorderLayout.NORTH);

        rootScrollPane = new JScrollPane(rootPanel);
        rootScrollPane.setBorder(BorderFactory.createEmptyBorder());

        // Starts with one blank entry. It runs after rootScrollPane is assigned, so scrollDown
        // inside addEmptyItem has a pane to work on.
        addEmptyItem();
        return rootScrollPane;
    }

    @Override
    protected Component buildContent() {
        JPanel result = new SBPanel(new BorderLayout());
        Border border = BorderFactory.createMatteBorder(1,0,0,0, GlobalStyles.Borders.DEFAULT_COLOR);
        result.setBorder(border);
        result.add(buildHeaderUI(), BorderLayout.NORTH);
        result.add(buildContentUI());
        return result;
    }

    /**
     * The 1000 by 540 default serves as both the minimum and the initial size, so the dialog
     * cannot be shrunk below it.
     */
    public ManageResourcesDialog(String title){
        super(title, null, null);
        setMinimumSize(new Dimension(DAFAULT_DIALOG_WIDTH, DAFAULT_DIALOG_HEIGHT));
        setSize(DAFAULT_DIALOG_WIDTH, DAFAULT_DIALOG_HEIGHT);
        UISupport.centerDialog(this);

        setOkButtonLabel(OK_BUTTON_TEXT);
    }

    public boolean isOkClick(){
        return okClick;
    }

    public List<ResourceItem> getResultItems(){
        return resultItems;
    }

    /**
     * Rejects the first entry whose normalized name was already seen. Comparing
     * normalizePathExtended output means spellings that normalize alike count as one, while the
     * message quotes the stripped raw name. Entries "a", "b", "a" fail on the third.
     */
    private boolean internalResultsValidation(){
        Set<String> namesSet = new HashSet<>();
        for(ResourceObjectPanel resourceObjectPanel : itemsList){
            String path = StringUtils.emptyIfNull(resourceObjectPanel.getResourceName());
            String normalizePath = PathUtils.normalizePathExtended(path);
            if(namesSet.contains(normalizePath)){
                String message = String.format(ATTEMPT_TO_ADD_RESOURCE_TWICE_ERROR_MESSAGE, itemName, path);
                UISupport.showErrorMessage(message);
                return false;
            }
            namesSet.add(normalizePath);
        }
        return true;
    }

    /**
     * Checks entries in order and stops at the first failure. The curator must accept the name. If
     * the channel already exists, at least one item must be checked and none of the checked items
     * may already exist under it. Example: an existing channel that already has GET passes with
     * only POST checked, but fails with GET checked or with nothing checked.
     */
    private boolean externalResultsValidation(){
        if(channelCurator == null){
            return true;
        }

        for(ResourceObjectPanel resourceObjectPanel : itemsList){
            String path = StringUtils.emptyIfNull(resourceObjectPanel.getResourceName());

            if(!channelCurator.isValidChannelName(path)){
                String message = String.format(INVALID_ITEM_NAME_ERROR_MESSAGE, itemName, path);
                UISupport.showErrorMessage(message);
                return false;
            }

            boolean resourceExist = channelCurator.containsChannel(path);

            if(resourceExist){
                Set<String> selectedOperationsSet = resourceObjectPanel.getSelectedOperations();

                if(selectedOperationsSet.isEmpty()){
                    String message = String.format(RESOURCE_ALREADY_EXIST_ERROR_MESSAGE, itemName, path);
                    UISupport.showErrorMessage(message);
                    return false;
                }

                for(String propertyItem : selectedOperationsSet){
                    if(channelCurator.containsChannelItem(path, propertyItem)){
                        String message = String.format(METHOD_ALREADY_EXIST_ERROR_MESSAGE, path, propertyItem);
                        UISupport.showErrorMessage(message);
                        return false;
                    }
                }
            }
        }

        return true;
    }

    /**
     * Duplicates are checked before the curator is consulted, so a repeated name is reported even
     * if the curator would also reject it.
     */
    private boolean validateResults(){
        if(! internalResultsValidation()){
            return false;
        }

        if(! externalResultsValidation()){
            return false;
        }

        return true;
    }

    /**
     * Returns false without touching resultItems or okClick when validation fails. Each
     * ResourceItem receives the name as stripped by getResourceName, together with the set object
     * the panel returns from getSelectedOperations.
     */
    @Override
    protected boolean handleOk() {
        if(! validateResults()){
            return false;
        }

        resultItems = new ArrayList<>();

        for(ResourceObjectPanel resourceObjectPanel : itemsList){
            String path = StringUtils.emptyIfNull(resourceObjectPanel.getResourceName());
            Set<String> selectedItems = resourceObjectPanel.getSelectedOperations();
            ResourceItem resourceItem = new ResourceItem(path, selectedItems);
            resultItems.add(resourceItem);
        }

        okClick = true;
        return true;
    }

    public void setDialogDescription(String dialogDescription) {
        this.dialogDescription = dialogDescription;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }

    public void setItemHint(String itemHint) {
        this.itemHint = itemHint;
    }

    public void setPropertyTitle(String propertyTitle) {
        this.propertyTitle = propertyTitle;
    }

    public void setPropertyItems(List<String> propertyItems) {
        this.propertyItems = propertyItems;
    }

    public void setDefaultSelectedItems(Set<String> defaultSelectedItems) {
        this.defaultSelectedItems = defaultSelectedItems;
    }

    public void setAddItemButtonTitle(String addItemButtonTitle) {
        this.addItemButtonTitle = addItemButtonTitle;
    }

    /**
     * Moves the vertical bar to its maximum so the newest entry is visible. Off the event dispatch
     * thread the change is queued with invokeLater, since Swing components are meant to be touched
     * on that thread. Before the pane exists it does nothing.
     */
    private void scrollDown(){
        if(rootScrollPane == null){
            return;
        }

        if(SwingUtilities.isEventDispatchThread()){
            JScrollBar verticalScrollBar = rootScrollPane.getVerticalScrollBar();
            verticalScrollBar.setValue(verticalScrollBar.getMaximum());
        }
        else{
            SwingUtilities.invokeLater(() -> {
                JScrollBar verticalScrollBar = rootScrollPane.getVerticalScrollBar();
                verticalScrollBar.setValue(verticalScrollBar.getMaximum());
            });
        }
    }

    /**
     * Setting the preferred size to the current size makes the later pack keep the window's
     * present dimensions, so the new entry goes into the scroll pane instead of enlarging the
     * dialog.
     */
    private void addEmptyItem(){
        Dimension currentSize = getSize();
        setPreferredSize(currentSize);

        Component separatorComponent = null;

        // Only entries after the first get a spacer above them. The first records null in
        // itemSeparatorsList so both lists keep the same length.
        if(! itemsList.isEmpty()){
            separatorComponent = Box.createVerticalStrut(VERTICAL_OFFSET_BETWEEN_RESOURCE_ITEMS);
            itemsContainerPanel.add(separatorComponent);
        }

        ResourceObjectPanel itemsPanel = new ResourceObjectPanel(itemName, itemHint, propertyTitle, propertyItems, defaultSelectedItems);
        itemsPanel.setDeleteResourceItemListener(this);

        itemsContainerPanel.add(itemsPanel);

        itemsList.add(itemsPanel);
        itemSeparatorsList.add(separatorComponent);

        // Packs before scrolling so the layout, and with it the scroll maximum, is settled first;
        // focus then goes to the new name field.
        pack();
        scrollDown();

        itemsPanel.setFocus();
    }

    /**
     * Removes the panel plus one spacer while keeping both lists aligned. For the entry at index i
     * above zero, it removes spacer i, the one above that entry. For the first entry it removes
     * spacer 1 instead, because the next entry becomes first: panels A,B,C with spacers null,s1,s2
     * become B,C with null,s2 after deleting A. Deleting a lone entry removes only its null slot.
     */
    private void deleteResourceItem(ResourceObjectPanel resourceObjectPanel){
        int panelIndex = itemsList.indexOf(resourceObjectPanel);
        Component separatorComponent = null;

        if(INVALID_INDEX != panelIndex){
            itemsList.remove(panelIndex);

            if(panelIndex < itemSeparatorsList.size()){
                if(panelIndex == 0 && itemSeparatorsList.size() > 1){
                    ++panelIndex;
                }

                separatorComponent = itemSeparatorsList.get(panelIndex);
                itemSeparatorsList.remove(panelIndex);
            }
        }

        // The panel is removed from the container even when it was not found in itemsList.
        itemsContainerPanel.remove(resourceObjectPanel);

        if(separatorComponent != null){
            itemsContainerPanel.remove(separatorComponent);
        }

        pack();
    }

    /**
     * Add button handler: appends an entry and re-enables OK, which onDeleteResourceItem disables
     * once the last entry is gone.
     */
    @Override
    public void actionPerformed(ActionEvent actionEvent) {
        addEmptyItem();

        if(! isOkButtonEnable()){
            setOkButtonEnabled(true);
        }
    }

    /**
     * Called from an entry's close button. With no entries left, OK is disabled so an empty list
     * cannot be confirmed.
     */
    @Override
    public void onDeleteResourceItem(ResourceObjectPanel resourceObjectPanel) {
        deleteResourceItem(resourceObjectPanel);

        if(itemsList.size() == 0){
            setOkButtonEnabled(false);
        }
    }

    public void setChannelCurator(ChannelCurator channelCurator){
        this.channelCurator = channelCurator;
    }
}
