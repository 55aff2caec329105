/*
 * Builds one entry of the resource dialog as a bordered panel. It holds an icon close button at
 * top right, a title label with a name text field, and, when option strings are given, a titled
 * row of checkboxes. selectedOperations mirrors the checked boxes: defaults are added directly
 * while building, and later toggles reach it through itemStateChanged. The close button forwards
 * this panel to the DeleteResourceItemListener, and release detaches the button and checkbox
 * listeners and drops the listener reference.
 */
package com.eviware.soapui.ui.common.dialog.additem;

import com.eviware.soapui.model.Releasable;
import com.eviware.soapui.support.SBPanel;
import com.eviware.soapui.support.StringUtils;
import com.eviware.soapui.support.icons.ImagePath;
import com.welvitro.ready.ui.components.designkit.buttons.SBButtonBuilder;
import com.welvitro.ready.ui.components.designkit.labels.SBLabel;
import com.welvitro.ready.ui.components.designkit.labels.SBLabelFactory;
import com.welvitro.ready.ui.style.GlobalStyles;
import com.welvitro.soapui.ui.common.GridBagConstraintsHelper;
import com.welvitro.soapui.ui.components.ButtonFactory;
import com.welvitro.soapui.ui.components.textfield.TextField;
import com.welvitro.soapui.ui.components.textfield.TextFieldFactory;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.border.Border;

class ResourceObjectPanel extends SBPanel implements ActionListener, Releasable, ItemListener {
    public static final Color BACKGROUND_COLOR = GlobalStyles.Common.BACKGROUND_COLOR;

    /**
     * Side padding of the content area. The left side is reduced by
     * CHECKBOX_ICON_INVISIBLE_OFFSET, which the title and name field get back through their
     * insets.
     */
    private static final int DIALOG_BOREDR_OFFSET = 15;
    private static final int DIALOG_BORDER_BOTTOM_OFFSET = 10;

    private static final int CLOSE_BUTTON_BORDER_OFFSET = 4;
    private static final int CHECKBOX_ICON_INVISIBLE_OFFSET = 2;
    private static final int CHECKBOX_ICON_TEXT_GAP = 2;

    private static final int VERTICAL_OFFSET_BETWEEN_RESOURCE_TITLE_AND_FIELD = 5;

    private static final int VERTICAL_OFFSET_BETWEEN_RESOURCE_AND_METHOD_ITEMS = 10;
    private static final int VERTICAL_OFFSET_BETWEEN_METHOD_TITLE_AND_FIELD = 5;
    private static final int DISTANCE_BETWEEN_METHOD_CHECKBOXES = 12;

    private static final ImagePath CLOSE_BUTTON_ICON = ImagePath.themed("/remove-resource-icon.svg");

    private String resourceTitle;

    private String resourceFieldHint;

    private String methodsTitle;

    private List<String> items;
    private Set<String> defaultSelectedItems;
    /**
     * Live set of checked option texts. getSelectedOperations hands out this same object, so it
     * keeps changing as boxes are toggled.
     */
    private Set<String> selectedOperations = new HashSet<>();

    // Components
    private JButton closeButton;
    private TextField nameTextField;

    // listeners
    private DeleteResourceItemListener deleteResourceItemListener;

    /**
     * Stays null when no option strings are given; release checks for that.
     */
    private List<JCheckBox> methodList;

    private JPanel buildHeader(){
        JPanel result = new SBPanel(new BorderLayout());
        Border headerBorder = BorderFactory.createEmptyBorder(
            CLOSE_BUTTON_BORDER_OFFSET,
            0,
            0,
            CLOSE_BUTTON_BORDER_OFFSET
        );

        result.setBorder(headerBorder);

        closeButton = SBButtonBuilder.createIconButton(CLOSE_BUTTON_ICON, "Close").build();
        result.add(closeButton, BorderLayout.EAST);

        // listener
        closeButton.addActionListener(this);

        return result;
    }

    /**
     * Places the title, the name field and the optional options title and checkbox row in one
     * GridBagLayout column, separated by empty rows.
     */
    private JPanel buildContent(){
        SBLabel titleLabel = SBLabelFactory.createDefaultLabel(resourceTitle).build();

        nameTextField = TextFieldFactory.createTextField();
        nameTextField.setHintText(resourceFieldHint);

        SBLabel itemsTitleLabel = SBLabelFactory.createDefaultLabel(methodsTitle).build();

        JPanel itemsPanel = null;

        // A null or empty item list leaves itemsPanel null, so neither the options title nor the
        // checkbox row is added.
        if(items != null && !items.isEmpty()){
            methodList = new ArrayList<>();
            itemsPanel = new SBPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));

            for(String item : items){
                JCheckBox itemCheckbox = ButtonFactory.createCheckBox(item);
                itemCheckbox.setFocusPainted(false);
                itemCheckbox.setIconTextGap(CHECKBOX_ICON_TEXT_GAP);

                // Pre-selection happens before the item listener is attached, so setSelected fires
                // no itemStateChanged here and the text is added to selectedOperations by hand.
                if(defaultSelectedItems != null && defaultSelectedItems.contains(item)){
                    itemCheckbox.setSelected(true);
                    selectedOperations.add(item);
                }

                // A spacer goes before every checkbox except the first, because methodList is
                // still empty when the first one is reached.
                if(! methodList.isEmpty()){
                    itemsPanel.add(Box.createHorizontalStrut(DISTANCE_BETWEEN_METHOD_CHECKBOXES));
                }
                itemsPanel.add(itemCheckbox);

                // listener
                itemCheckbox.addItemListener(this);

                methodList.add(itemCheckbox);
            }
        }

        JPanel content = new SBPanel(new GridBagLayout());
        // The left border is 15 minus 2, giving 13 pixels. The title and field rows add a 2-pixel
        // left inset to reach 15, while the checkbox row resets insets to zero and starts at 13.
        Border contentBorder = BorderFactory.createEmptyBorder(
            0,
            DIALOG_BOREDR_OFFSET - CHECKBOX_ICON_INVISIBLE_OFFSET,
            DIALOG_BORDER_BOTTOM_OFFSET,
            DIALOG_BOREDR_OFFSET
        );

        content.setBorder(contentBorder);

        GridBagConstraintsHelper constraintsHelper = new GridBagConstraintsHelper();
        //On first column
        constraintsHelper.fillNone().setAnchor(GridBagConstraints.WEST).setInsets(
            new Insets(0, CHECKBOX_ICON_INVISIBLE_OFFSET, 0, 0)
        );
        content.add(titleLabel, constraintsHelper);

        // Space between Resource Field and Title
        constraintsHelper.insertEmptyRow(content, VERTICAL_OFFSET_BETWEEN_RESOURCE_TITLE_AND_FIELD);
        constraintsHelper.nextRow().fillHorizontally().setWeights(1, 0);
        content.add(nameTextField, constraintsHelper);

        if(itemsPanel != null){
            // Space between Field and Items title
            constraintsHelper.insertEmptyRow(content, VERTICAL_OFFSET_BETWEEN_RESOURCE_AND_METHOD_ITEMS);
            constraintsHelper.nextRow().fillNone().setWeights(0,0);
            content.add(itemsTitleLabel, constraintsHelper);

            // Space between Items title and Items
            constraintsHelper.insertEmptyRow(content, VERTICAL_OFFSET_BETWEEN_METHOD_TITLE_AND_FIELD);
            // Zero insets undo the 2-pixel left inset carried over from the earlier rows.
            constraintsHelper.nextRow().fillHorizontally().setInsets(new Insets(0,0,0,0));
            content.add(itemsPanel, constraintsHelper);
        }

        return content;
    }

    private void buildUI(){
        setLayout(new BorderLayout());

        Border border = BorderFactory.createLineBorder(GlobalStyles.Borders.DEFAULT_COLOR, 1);
        setBorder(border);

        add(buildHeader(), BorderLayout.NORTH);
        add(buildContent());
    }

    /**
     * All settings are stored before buildUI because the builders read them; the name field
     * therefore exists once the constructor returns.
     */
    ResourceObjectPanel(String resourceTitle, String resourceFieldHint, String methodsTitle, List<String> items, Set<String> defaultSelectedItems){
        this.resourceTitle = resourceTitle;
        this.resourceFieldHint = resourceFieldHint;
        this.methodsTitle = methodsTitle;
        this.items = items;
        this.defaultSelectedItems = defaultSelectedItems;

        buildUI();
    }

    /**
     * Checks the raw text, so a name made only of spaces counts as non-empty here, although
     * getResourceName returns an empty string for it.
     */
    boolean isEmptyResourceName(){
        String name = nameTextField.getText();
        return StringUtils.isNullOrEmpty(name);

    }

    /**
     * Strips leading and trailing whitespace, so the dialog validates and stores trimmed names.
     */
    String getResourceName(){
        String name = nameTextField.getText().strip();
        return name;
    }

    Set<String> getSelectedOperations(){
        return selectedOperations;
    }

    void setDeleteResourceItemListener(DeleteResourceItemListener deleteResourceItemListener){
        this.deleteResourceItemListener = deleteResourceItemListener;
    }

    void setFocus(){
        if(nameTextField != null){
            nameTextField.requestFocus();
        }
    }

    @Override
    public void actionPerformed(ActionEvent actionEvent) {
        if(deleteResourceItemListener != null){
            deleteResourceItemListener.onDeleteResourceItem(this);
        }
    }

    @Override
    public void release() {
        if(closeButton != null){
            // listener
            closeButton.removeActionListener(this);
            closeButton = null;
        }

        if(deleteResourceItemListener != null){
            deleteResourceItemListener = null;
        }

        if(methodList != null){
            for(JCheckBox item : methodList){
                // listener
                item.removeItemListener(this);
            }

            methodList.clear();
            methodList = null;
        }
    }

    @Override
    public void itemStateChanged(ItemEvent itemEvent) {
        Object sourceObject = itemEvent.getSource();
        if(sourceObject == null){
            return;
        }

        if( !(sourceObject instanceof JCheckBox) ){
            return;
        }
        JCheckBox checkBox = (JCheckBox) sourceObject;
        boolean isSelected = checkBox.isSelected();
        String text = checkBox.getText();

        if(isSelected){
            selectedOperations.add(text);
        }
        else{
            selectedOperations.remove(text);
        }
    }
}
