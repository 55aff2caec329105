/*
 * Asks the user for an existing folder to use as a repository location. The Continue button
 * validates the typed path and, only when it passes, stores it and disposes the dialog. Otherwise
 * an error message is shown and the dialog stays open. Cancelling or closing leaves
 * getRepositoryLocation returning null, so callers read it after the dialog closes and treat null
 * as no choice.
 */
package com.welvitro.readyapi.integrations.vcs.git.ui;

import com.eviware.soapui.support.MessageSupport;
import com.eviware.soapui.support.SBPanel;
import com.eviware.soapui.support.UISupport;
import com.eviware.soapui.ui.common.dialog.ReadyApiBaseDialog;
import com.welvitro.ready.ui.components.designkit.buttons.SBButtonBuilder;
import com.welvitro.ready.ui.style.GlobalStyles;
import com.welvitro.soapui.ui.components.FolderTextField;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.nio.file.Files;
import java.nio.file.Paths;

import javax.annotation.Nullable;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

import net.miginfocom.swing.MigLayout;

import org.apache.commons.lang3.StringUtils;

public class ChooseRepositoryLocationDialog extends ReadyApiBaseDialog {
    private static final MessageSupport messages = MessageSupport.getMessages(ChooseRepositoryLocationDialog.class);
    private static final int WIDTH = 610;
    private static final int HEIGHT = 260;
    private static final Color borderColor = GlobalStyles.Common.HORIZONTAL_LINE_COLOR;

    private static final String title = "Configure Git";
    /**
     * Stays null until confirmLocation accepts a path.
     */
    private String repositoryLocation = null;
    private FolderTextField folderField;

    public ChooseRepositoryLocationDialog() {
        super(title, new Dimension(WIDTH, HEIGHT));
    }

    @Override
    public JComponent buildContent() {
        // The rows are a 24px top inset, 20px before the location label and 4px between that label
        // and the folder field.
        JPanel mainPanel = new SBPanel(new MigLayout("wrap", "20[grow, fill]20", "24[]20[]4[]10"));
        // Draws 1px lines above and below the panel, with none at the sides.
        mainPanel.setBorder(BorderFactory.createMatteBorder(1, 0, 1, 0, borderColor));

        JLabel chooseLabel = new JLabel(messages.get("ChooseRepositoryLocationDialog.ChooseLabel.Text"));
        chooseLabel.setFont(GlobalStyles.Fonts.createSemibold(16));
        mainPanel.add(chooseLabel);

        JLabel locationLabel = new JLabel(messages.get("ChooseRepositoryLocationDialog.LocationLabel.Text"));
        locationLabel.setFont(GlobalStyles.Fonts.createSemibold(14));
        locationLabel.setForeground(GlobalStyles.Fonts.LIGHT_COLOR);
        mainPanel.add(locationLabel);

        // confirmLocation reads this field, so buildContent must run before the Continue button
        // can be used.
        folderField = new FolderTextField(messages.get("ChooseRepositoryLocationDialog.LocationLabel.Text"),
                messages.get("ChooseRepositoryLocationDialog.FolderField.HintText"));

        mainPanel.add(folderField);
        addButton(createContinueButton());
        addCancelButton();

        return mainPanel;
    }

    private JButton createContinueButton() {
        JButton continueButton = SBButtonBuilder.createPrimaryButton()
                .setText(messages.get("ChooseRepositoryLocationDialog.ContinueButton.Text"))
                .build();
        continueButton.addActionListener(createContinueListener());
        return continueButton;
    }

    private ActionListener createContinueListener() {
        return event -> confirmLocation();
    }

    private void confirmLocation() {
        String location = folderField.getText();
        // Blank input is rejected first, so Paths.get never sees an empty or whitespace-only
        // string. For example, "   " shows the empty-location error and keeps the dialog open.
        if (StringUtils.isBlank(location)) {
            UISupport.showErrorMessage(messages.get("ChooseRepositoryLocationDialog.EmptyRepositoryLocation.Error"));
        } else if (Files.notExists(Paths.get(location))) {
            UISupport.showErrorMessage(messages.get("ChooseRepositoryLocationDialog.IncorrectRepositoryLocation.Error"));
        } else {
            repositoryLocation = location;
            dispose();
        }
    }

    @Nullable
    public String getRepositoryLocation() {
        return repositoryLocation;
    }
}
