/*
 * Dialog that collects the settings of a data source loop: a data source step, a target step and a
 * discard-results flag. Callers first fill the two option lists, then preselect current values,
 * show the dialog and read the selections back after approval. Both option setters call initLayout
 * before refilling their models. The selection setters and getters use the combo and checkbox
 * fields, which stay null until buildContent assigns them.
 */
package com.eviware.soapui.impl.wsdl.teststeps.actions;

import com.eviware.soapui.impl.support.actions.ShowOnlineHelpAction;
import com.eviware.soapui.support.MessageSupport;
import com.eviware.soapui.support.SBPanel;
import com.eviware.soapui.ui.common.dialog.ReadyApiBaseDialog;
import com.welvitro.ready.ui.components.designkit.buttons.ButtonSize;
import com.welvitro.ready.ui.components.designkit.buttons.SBButton;
import com.welvitro.ready.ui.components.designkit.buttons.SBButtonBuilder;
import com.welvitro.ready.ui.components.designkit.checkbox.SBCheckBox;
import com.welvitro.ready.ui.components.designkit.combobox.SBComboBox;
import com.welvitro.ready.ui.components.designkit.combobox.SBComboBoxFactory;
import com.welvitro.ready.ui.components.designkit.labels.SBLabelFactory;
import com.welvitro.soapui.ui.components.ButtonFactory;

import java.awt.Dimension;
import java.util.List;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;

import net.miginfocom.swing.MigLayout;

public class ConfigureDataSourceLoopDialog extends ReadyApiBaseDialog {
    private static final MessageSupport messages = MessageSupport.getMessages(ConfigureDataSourceLoopStepAction.class);
    private static final String dialogTitle = messages.get("ConfigureDataSourceLoopStepAction.Form.Name");
    private static final String dataSourceLabel = messages.get("ConfigureDataSourceLoopStepAction.Form.DataSourceField.Name");
    private static final String targetStepLabel = messages.get("ConfigureDataSourceLoopStepAction.Form.TargetStepField.Name");
    private static final String discardDescription = messages.get("ConfigureDataSourceLoopStepAction.Form.DiscardField.Description");
    private static final String dataSourceDescription = messages.get("ConfigureDataSourceLoopStepAction.Form.DataSourceField.Description");
    private static final String targetStepDescription = messages.get("ConfigureDataSourceLoopStepAction.Form.TargetStepField..Description");

    private SBComboBox<Object> dataSourceCombo;
    private SBComboBox<Object> targetStepCombo;
    private SBCheckBox discardCheckBox;
    /**
     * The models are created with the dialog and handed to the combos in buildContent, so names
     * stored through the option setters appear in the built combos.
     */
    private final DefaultComboBoxModel<Object> dataSourceModel = new DefaultComboBoxModel<>();
    private final DefaultComboBoxModel<Object> targetStepModel = new DefaultComboBoxModel<>();

    public ConfigureDataSourceLoopDialog() {
        super(dialogTitle, new Dimension(500, 320));

    }

    @Override
    public boolean initLayout() {
        // The help icon is installed only when the base layout reports success.
        boolean successfulyInit = super.initLayout();
        if (successfulyInit) {
            addHelpButton();
        }
        return successfulyInit;
    }

    private void addHelpButton() {
        // Because each option setter calls initLayout, this can run more than once, and removeAll
        // keeps a repeat from stacking a second icon.
        helpLinkPanel.removeAll();
        SBButton linkButton = SBButtonBuilder.createIconButton(new ShowOnlineHelpAction("/soapui/steps/data-source-loop.html")).build();
        helpLinkPanel.add(linkButton);
        helpLinkPanel.setVisible(true);
    }

    public JComponent buildContent() {
        // Layout: one column growing between 24-pixel side insets; rows are label, combo, label,
        // combo, checkbox, with 4-pixel gaps under labels, 8 between groups and 24 top and bottom;
        // wrap puts each component on its own row.
        JPanel contentPanel = new SBPanel(new MigLayout(
                "wrap, hidemode 3", "24[grow, fill]24", "24[]4[]8[]4[]8[]24"
        ));
        contentPanel.add(SBLabelFactory.createBodyTextNeutral1Label(dataSourceLabel).build());
        dataSourceCombo = SBComboBoxFactory.medium().model(dataSourceModel).accessibleName(dataSourceDescription).searchable(true).build();
        // The combo height is pinned at exactly 40 pixels.
        contentPanel.add(dataSourceCombo, "h 40!");
        contentPanel.add(SBLabelFactory.createBodyTextNeutral1Label(targetStepLabel).build());
        targetStepCombo = SBComboBoxFactory.medium().model(targetStepModel).accessibleName(targetStepDescription).searchable(true).build();
        contentPanel.add(targetStepCombo, "h 40!");
        discardCheckBox = ButtonFactory.createCheckBox(discardDescription);
        contentPanel.add(discardCheckBox, "gaptop 8");

        addCancelButton(ButtonSize.MEDIUM);
        JButton okButton = addDefaultButton(ButtonSize.MEDIUM);
        // addCancelButton must run first so cancelButton exists; OK then takes Cancel's preferred
        // width and keeps its own height, so both buttons match in width.
        okButton.setPreferredSize(new Dimension(cancelButton.getPreferredSize().width, okButton.getPreferredSize().height));

        return contentPanel;
    }

    public void setDataSourceStepOptions(List<String> stepOptions) {
        initLayout();
        // The model is cleared before adding, so a second call replaces the list instead of
        // appending to it; duplicate names in the input show up twice.
        dataSourceModel.removeAllElements();
        dataSourceModel.addAll(stepOptions);
    }

    public void setTargetStepOptions(List<String> stepOptions) {
        initLayout();
        targetStepModel.removeAllElements();
        targetStepModel.addAll(stepOptions);
    }

    public String getDataSourceStep() {
        Object item = dataSourceCombo.getSelectedItem();
        // Returns null when nothing is selected, otherwise the item's string form.
        return item != null ? item.toString() : null;
    }

    public void setDataSourceStep(String stepName) {
        // A null name leaves the current selection untouched rather than clearing it.
        if (stepName != null) {
            dataSourceCombo.setSelectedItem(stepName);
        }
    }

    public String getTargetStep() {
        Object item = targetStepCombo.getSelectedItem();
        return item != null ? item.toString() : null;
    }

    public void setTargetStep(String stepName) {
        if (stepName != null) {
            targetStepCombo.setSelectedItem(stepName);
        }
    }

    public boolean isDiscardResults() {
        return discardCheckBox.isSelected();
    }

    public void setDiscardResults(boolean discard) {
        discardCheckBox.setSelected(discard);
    }
}
