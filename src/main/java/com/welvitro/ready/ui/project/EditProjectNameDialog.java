/*
 * Shows a dialog for editing a project's name and description and writes both back to the project
 * on Save. buildContent creates the Save and Cancel buttons and two editors pre-filled from the
 * project. show then may move focus to the description editor, so buildContent must have run
 * before show when that flag is set, or the editor field is still null. Save sends an analytics
 * event and rejects an empty name with an error message, leaving the dialog open. Otherwise it
 * sets the name and description and disposes the dialog, while Cancel only disposes it.
 */
package com.welvitro.ready.ui.project;

import com.eviware.soapui.impl.wsdl.WsdlProjectPro;
import com.eviware.soapui.support.MessageSupport;
import com.eviware.soapui.support.SBPanel;
import com.eviware.soapui.support.UISupport;
import com.eviware.soapui.ui.common.dialog.ReadyApiBaseDialog;
import com.welvitro.analytics.Analytics;
import com.welvitro.analytics.impl.events.editor.project.ClickSaveProjectNameEvent;
import com.welvitro.ready.ui.components.designkit.buttons.SBButtonBuilder;
import com.welvitro.ready.ui.components.designkit.labels.SBLabel;
import com.welvitro.ready.ui.components.designkit.labels.SBLabelFactory;
import com.welvitro.ready.ui.components.designkit.textfield.SBTextArea;
import com.welvitro.ready.ui.components.designkit.textfield.SBTextAreaFactory;
import com.welvitro.ready.ui.components.designkit.textfield.SBTextField;
import com.welvitro.soapui.ui.components.textfield.TextFieldFactory;

import java.awt.Dimension;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import net.miginfocom.swing.MigLayout;

import org.apache.commons.lang3.StringUtils;

public class EditProjectNameDialog extends ReadyApiBaseDialog {
    private static final MessageSupport messages = MessageSupport.getMessages(EditProjectNameDialog.class);
    private static final Dimension PREFERRED_SIZE = new Dimension(540, 400);

    private final WsdlProjectPro project;
    /**
     * When true, show puts keyboard focus in the description editor rather than leaving the
     * dialog's default focus.
     */
    private final boolean isDescriptionFocused;

    private SBTextField projectNameEditor;
    private SBTextArea projectDescriptionEditor;

    EditProjectNameDialog(WsdlProjectPro project, boolean isDescriptionFocused) {
        super("Edit Project Name And Description", PREFERRED_SIZE);
        this.project = project;
        this.isDescriptionFocused = isDescriptionFocused;
    }

    @Override
    public void show() {
        super.show();
        // Focus is requested after super.show(), because Swing only grants focus to a component
        // that is displayable and visible.
        if (isDescriptionFocused) {
            projectDescriptionEditor.requestFocus();
        }
    }

    public JComponent buildContent() {
        JButton saveButton = SBButtonBuilder
                .createPrimaryButton()
                .setText("Save")
                .build();
        saveButton.addActionListener(e -> editProjectTitleAndDescription());
        // One 80x28 size is used as minimum, preferred and maximum on both buttons, so the layout
        // can neither stretch nor shrink them.
        Dimension size = new Dimension(80, 28);
        saveButton.setMinimumSize(size);
        saveButton.setPreferredSize(size);
        saveButton.setMaximumSize(size);

        JButton cancelButton = SBButtonBuilder
                .createSecondaryButton()
                .setText("Cancel")
                .build();
        cancelButton.addActionListener(e -> dispose());
        cancelButton.setMinimumSize(size);
        cancelButton.setPreferredSize(size);
        cancelButton.setMaximumSize(size);

        addButton(cancelButton);
        addButton(saveButton);

        // There is one column that fills the width with 20px side margins. The rows are name
        // label, name field, description label and description area, with a 4px gap under each
        // label and 16px between the two pairs. Only the last row grows, so the description takes
        // any spare height.
        JPanel editProjectNamePanel = new SBPanel(new MigLayout("wrap", "20[fill, grow]20", "20[]4[]16[]4[grow,fill]20"));
        SBLabel projectNameLabel = SBLabelFactory.createDefaultLabel("Project Name")
                .build();
        projectNameEditor = TextFieldFactory.createTextField().withText(project.getName());
        SBLabel projectDescriptionLabel = SBLabelFactory.createDefaultLabel("Project Description")
                .build();
        projectDescriptionEditor = SBTextAreaFactory
                .createTextAreaWithText(project.getDescription())
                .build();

        projectDescriptionEditor.setLineWrap(true);
        projectDescriptionEditor.setWrapStyleWord(true);

        // Horizontal scrolling is turned off because the area wraps at word boundaries. A vertical
        // bar appears only when the text is taller than the view.
        JScrollPane scrollPane = new JScrollPane(projectDescriptionEditor, JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
        scrollPane.setBorder(null);

        editProjectNamePanel.add(projectNameLabel);
        editProjectNamePanel.add(projectNameEditor);
        editProjectNamePanel.add(projectDescriptionLabel);
        editProjectNamePanel.add(scrollPane);

        return editProjectNamePanel;
    }

    private void editProjectTitleAndDescription() {
        Analytics.getAnalyticsManager().trackEvent(new ClickSaveProjectNameEvent());
        String projectName = projectNameEditor.getText();
        String projectDescription = projectDescriptionEditor.getText();

        // isEmpty catches null and "" but not whitespace, so a name like "   " is saved as typed.
        // The description is not checked at all.
        if (StringUtils.isEmpty(projectName)) {
            UISupport.showErrorMessage(messages.get("ProjectNameIsEmpty.ErrorMessage"));
            return;
        }

        project.setName(projectName);
        project.setDescription(projectDescription);

        // The dialog closes only after a successful save; an empty name returns early and keeps it
        // open.
        dispose();
    }
}
