/*
 * Dialog for picking a REST request or method from the project tree, filtered by
 * RestModelItemFilter and without a help URL. When a create-new action has been supplied, a
 * secondary button bound to it is placed under the tree. Otherwise the tree is returned as is.
 */
package com.eviware.soapui.ui.readydialog.support;

import com.eviware.soapui.impl.wsdl.WsdlProject;
import com.eviware.soapui.support.SBPanel;
import com.welvitro.ready.ui.components.designkit.buttons.SBButtonBuilder;
import com.welvitro.ready.ui.style.GlobalStyles;

import java.awt.Component;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JPanel;

import net.miginfocom.swing.MigLayout;

/**
 * Dialog for selecting an existing REST request or method, optionally offering an action to create a new one
 *
 */

public class AddRestTestRequestDialog extends AddTestRequestDialog {
    public static final String DIALOG_TITLE = "New REST Request";
    public static final String DIALOG_DESCRIPTION = "Select an existing request or REST method, or create a new request";

    private AbstractAction createNewAction;

    public AddRestTestRequestDialog(WsdlProject project) {
        this(DIALOG_TITLE, DIALOG_DESCRIPTION, project);
    }

    public AddRestTestRequestDialog(String title, String description, WsdlProject project) {
        super(title, description, null, project, new RestModelItemFilter(project));
    }

    /**
     * Must be set before buildContent runs, because the button is only added if an action is
     * present at that point.
     */
    public void setCreateNewAction(AbstractAction createNewAction) {
        this.createNewAction = createNewAction;
    }

    @Override
    protected Component buildContent() {
        Component tree = super.buildContent();

        setBackground(GlobalStyles.Common.BACKGROUND_COLOR);

        if (createNewAction == null) {
            return tree;
        }

        // One column that grows and fills, with zero insets and a 5-pixel gap after each row, so
        // the tree sits above the button.
        JPanel panel = new SBPanel(new MigLayout("wrap", "0[grow, fill]0", "0[]5"));
        panel.add(tree);
        JButton actionButton = SBButtonBuilder.createSecondaryButton().setAction(createNewAction).build();
        panel.add(actionButton, "grow 0, pad 0 5");
        return panel;
    }

    @Override
    protected int getLevelOfAppropriateModelItem() {
        // Row index passed to the base dialog's initial selection.
        return 2;
    }
}
