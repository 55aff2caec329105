/*
 * Undecorated modal popup over a GetDataWizard for creating a property from a name and a value.
 * The constructor builds the fixed 200x228 layout once: a title row with a close button, the two
 * fields, and Create as the default button, with Escape closing the popup. showPopup stores the
 * global flag, fills the name from the target's getNameForCreation, clears the value and shows the
 * popup. Create passes the name, value and flag to propertySelector.createProperty. Only when that
 * returns true is the popup hidden and focus returned to the selector; otherwise it stays open
 * with the input kept. Close and Escape dispose the dialog, whereas a successful Create only hides
 * it.
 */
package com.welvitro.ready.ui.dialogs;

import com.eviware.soapui.support.SBPanel;
import com.eviware.soapui.support.UISupport;
import com.eviware.soapui.support.icons.ImageLoaderSingleton;
import com.eviware.soapui.support.icons.ImagePath;
import com.eviware.soapui.support.propertyexpansion.GetDataWizard;
import com.eviware.soapui.support.propertyexpansion.PropertyExpansionTarget;
import com.eviware.soapui.support.propertyexpansion.PropertySelector;
import com.welvitro.ready.ui.components.designkit.buttons.SBButton;
import com.welvitro.ready.ui.components.designkit.buttons.SBButtonBuilder;
import com.welvitro.ready.ui.components.designkit.labels.LabelSize;
import com.welvitro.ready.ui.components.designkit.labels.SBLabel;
import com.welvitro.ready.ui.components.designkit.textfield.SBTextField;
import com.welvitro.ready.ui.components.designkit.textfield.TextFieldSize;
import com.welvitro.ready.ui.style.GlobalStyles;
import com.welvitro.soapui.ui.components.textfield.TextFieldFactory;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JRootPane;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;

import net.miginfocom.swing.MigLayout;

public class AddPropertyPopupDialog extends JDialog {
    private static final int POPUP_WIDTH = 200;
    private static final int POPUP_HEIGHT = 228;
    public static final String NAME_TITLE = "Name";
    public static final String VALUE_TITLE = "Value";
    public static final String CREATE_BUTTON_TITLE = "Create";
    public static final String ADD_SOURCE_PROPERTY_TEXT = "Add source property";
    private static final String CLOSE_BUTTON_TEXT = "Close";
    private final SBTextField nameField;
    private final SBTextField valueField;

    private final PropertyExpansionTarget target;
    /**
     * Set on every showPopup call and read when Create is pressed, so each opening may create
     * either a global or a local property.
     */
    private boolean isGlobal;

    public AddPropertyPopupDialog(GetDataWizard wizard, PropertySelector propertySelector) {
        super(wizard);
        // The target is read once here, so every later showPopup takes its suggested name from
        // this same target.
        this.target = propertySelector.getTarget();
        setUndecorated(true);
        getRootPane().setWindowDecorationStyle(JRootPane.NONE);
        // Because the dialog is modal, setVisible(true) in showPopup blocks the caller until the
        // popup is hidden or disposed.
        setModal(true);
        setResizable(false);
        setPreferredSize(new Dimension(POPUP_WIDTH, POPUP_HEIGHT));
        setMaximumSize(new Dimension(POPUP_WIDTH, POPUP_HEIGHT));
        // The six rows hold the title, name label, name field, value label, value field and Create
        // button; the left inset is 16 and the right is 0, so each field adds gapright 16 to even
        // the margins.
        JPanel panel = new SBPanel(new MigLayout("wrap", "16[grow,fill]0", "0[grow,fill]16[]2[]14[]2[]16[grow,fill]16"));
        setContentPane(panel);
        // The popup has no window frame, so this line border is its only visible edge.
        panel.setBorder(BorderFactory.createLineBorder(GlobalStyles.Common.LIGHT_BORDER_COLOR));
        AbstractAction action = new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent e) {
                dispose();
            }
        };
        action.putValue(AbstractAction.SMALL_ICON, ImageLoaderSingleton.INSTANCE.load(ImagePath.themed("/close.svg")));
        action.putValue(AbstractAction.SHORT_DESCRIPTION, CLOSE_BUTTON_TEXT);
        JButton closeButton = UISupport.createToolbarButton(action);
        JPanel titlePanel = new SBPanel(new MigLayout("", "0[grow,fill][align right]0", "0[]0"));
        SBLabel title = new SBLabel(LabelSize.LARGE);
        title.setText(ADD_SOURCE_PROPERTY_TEXT);
        closeButton.setContentAreaFilled(false);
        titlePanel.add(title, "gaptop 8");
        titlePanel.add(closeButton);
        panel.add(titlePanel);
        SBLabel nameLabel = new SBLabel(NAME_TITLE, LabelSize.SMALL);
        nameLabel.setHorizontalAlignment(SwingConstants.LEFT);
        panel.add(nameLabel);
        nameField = TextFieldFactory.createTextFieldWithSize(TextFieldSize.SMALL);
        panel.add(nameField, "gapright 16");
        panel.add(new SBLabel(VALUE_TITLE, LabelSize.SMALL));
        valueField = TextFieldFactory.createTextFieldWithSize(TextFieldSize.SMALL);
        panel.add(valueField, "gapright 16");
        SBButton createButton = SBButtonBuilder.createPrimaryButton()
                .setAction(new AbstractAction(CREATE_BUTTON_TITLE) {
                    @Override
                    public void actionPerformed(ActionEvent e) {
                        // A false result leaves the popup open with both fields unchanged, so the
                        // user can correct the name.
                        if (propertySelector.createProperty(nameField.getText(), valueField.getText(), isGlobal)) {
                            AddPropertyPopupDialog.this.setVisible(false);
                            propertySelector.requestFocus();
                        }
                    }
                }).build();
        panel.add(createButton, "gapright 16");
        // Pressing Enter in either field runs the Create action.
        getRootPane().setDefaultButton(createButton);
        // Escape disposes the popup, the same as the close button, instead of only hiding it.
        getRootPane().registerKeyboardAction(event -> dispose(), KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), JComponent.WHEN_IN_FOCUSED_WINDOW);
        pack();
    }

    public void showPopup(boolean isGlobal) {
        this.isGlobal = isGlobal;
        nameField.setText(target.getNameForCreation());
        // Cleared on each opening so the value typed for the previous property does not carry
        // over.
        valueField.setText(null);
        this.setVisible(true);
    }
}
