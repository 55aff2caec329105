/*
 * Builds the pieces of a project-creation area: a title label framed by separator lines, and text
 * buttons that each run one named action from the global action registry against the given
 * workspace. The action is looked up by name only when a button is clicked, so nothing is resolved
 * while building. Three buttons pass null as the action's second argument; the sample-project
 * button passes its project path instead.
 */
package com.welvitro.soapui.ui.components;

import com.eviware.soapui.model.workspace.Workspace;
import com.eviware.soapui.support.icons.ImagePath;
import com.welvitro.ready.core.Registries;
import com.welvitro.ready.ui.components.designkit.buttons.SBButtonBuilder;
import com.welvitro.ready.ui.components.designkit.labels.LabelSize;
import com.welvitro.ready.ui.components.designkit.labels.SBLabel;
import com.welvitro.ready.ui.components.designkit.labels.SBLabelFactory;
import com.welvitro.ready.ui.style.GlobalStyles;

import java.awt.Color;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.JButton;

public class WorkspaceButtonFactory {

    private static final String CREATE_EMPTY_PROJECT_BUTTON_TEXT = "Create Empty Project";
    private static final String CREATE_PROJECT_VIA_INTEGRATION_TEXT = "Create Project via Integration";
    private static final String IMPORT_PROJECT_BUTTON_TEXT = "Import Project";
    private static final String ADD_SAMPLE_PROJECT_LABEL_TEXT = "Add Sample Project";

    private static final ImagePath NEW_PROJECT_BUTTON_ICON = ImagePath.themed("/add_sienna.svg");
    private static final ImagePath EMPTY_PROJECT_BUTTON_ICON = ImagePath.themed("/project.png");

    /**
     * Colour of the one-pixel lines drawn above and below the title label.
     */
    private static final Color separatorColor = GlobalStyles.Common.LIGHT_BORDER_COLOR;

    public static SBLabel createTitleLabel() {
        SBLabel titleLabel = SBLabelFactory.createSemiboldLabel(ADD_SAMPLE_PROJECT_LABEL_TEXT)
                .labelSize(LabelSize.LARGE).build();
        // The outer matte border draws lines on top and bottom only; the inner empty border pads 5
        // pixels above and below and 12 on the left.
        titleLabel.setBorder(BorderFactory.createCompoundBorder(
                BorderFactory.createMatteBorder(1, 0, 1, 0, separatorColor),
                BorderFactory.createEmptyBorder(5, 12, 5, 0)));

        return titleLabel;
    }

    public static JButton createEmptyProjectButton(Workspace workspace) {
        // Shares the add icon with the integration button; only the registered action name
        // differs.
        return SBButtonBuilder.createTextButton(CREATE_EMPTY_PROJECT_BUTTON_TEXT, 2)
                .setAction(new AbstractAction() {
                    @Override
                    public void actionPerformed(ActionEvent e) {
                        Registries.getActionRegistry().getAction("CreateEmptyProject").perform(workspace, null);
                    }
                }).setIcon(NEW_PROJECT_BUTTON_ICON).build();
    }

    public static JButton createProjectViaIntegrationButton(Workspace workspace) {
        return SBButtonBuilder.createTextButton(CREATE_PROJECT_VIA_INTEGRATION_TEXT, 2)
                .setAction(new AbstractAction() {
                    @Override
                    public void actionPerformed(ActionEvent e) {
                        // The workspace is the action's target; no extra argument is given.
                        Registries.getActionRegistry().getAction("OpenIntegrationDialogAction").perform(workspace, null);
                    }
                }).setIcon(NEW_PROJECT_BUTTON_ICON).build();
    }

    public static JButton createImportProjectButton(Workspace workspace) {
        // Uses the project icon instead of the add icon, and sets it before the action, unlike the
        // other builders.
        return SBButtonBuilder.createTextButton(IMPORT_PROJECT_BUTTON_TEXT, 2).setIcon(EMPTY_PROJECT_BUTTON_ICON)
                .setAction(new AbstractAction() {
                    @Override
                    public void actionPerformed(ActionEvent e) {
                        Registries.getActionRegistry().getAction("ImportWsdlProjectAction").perform(workspace, null);
                    }
                }).build();
    }

    /**
     * buttonName becomes the button text and the button gets no icon; projectPath is handed to the
     * sample-import action when clicked, so one call yields one button per sample project.
     */
    public static JButton createImportSampleProjectButton(Workspace workspace, String buttonName, String projectPath) {
        return SBButtonBuilder.createTextButton(buttonName, 2).setAction(new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent e) {
                Registries.getActionRegistry().getAction("SampleProjectImportAction").perform(workspace, projectPath);
            }
        }).build();
    }
}
