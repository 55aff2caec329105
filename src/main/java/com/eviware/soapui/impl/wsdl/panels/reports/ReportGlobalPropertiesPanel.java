/*
 * Shows the project's report-global properties in an editable property table, with a "Default"
 * button below that calls setDefault on the ReportGlobalProperties built for the project. release
 * and reset act only on the table.
 */
package com.eviware.soapui.impl.wsdl.panels.reports;

import com.eviware.soapui.impl.wsdl.WsdlProjectPro;
import com.eviware.soapui.impl.wsdl.panels.teststeps.support.PropertyHolderTable;
import com.eviware.soapui.support.SBPanel;
import com.eviware.soapui.support.icons.ImagePath;
import com.welvitro.ready.ui.components.designkit.buttons.SBButtonBuilder;
import com.welvitro.ready.ui.style.GlobalStyles;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;

import net.miginfocom.swing.MigLayout;

public class ReportGlobalPropertiesPanel extends SBPanel {
    private ReportGlobalProperties properties;
    private PropertyHolderTable propertyTable;

    public ReportGlobalPropertiesPanel(WsdlProjectPro project) {
        super(new BorderLayout());
        properties = new ReportGlobalProperties(project);
        setBorder(BorderFactory.createCompoundBorder(
                BorderFactory.createMatteBorder(0, 1, 1, 1, GlobalStyles.defaultBorderColor()),
                BorderFactory.createEmptyBorder(16, 16, 16, 16)
        ));
        buildUi();
    }

    private void buildUi() {
        propertyTable = new PropertyHolderTable(properties);
        ReportingPanelTools.setToobarStyle(propertyTable.getToolbar());
        add(propertyTable, BorderLayout.CENTER);

        // One left-aligned column, with a 16px gap above the 32px button row.
        SBPanel southPanel = new SBPanel(new MigLayout("fillx", "0[]push", "16[32px]0"));
        southPanel.add(SBButtonBuilder.createOutlineIconButton(new ApplyAction()).setText("Default").build());

        add(southPanel, BorderLayout.SOUTH);
    }

    private class ApplyAction extends AbstractAction {

        public ApplyAction() {
            putValue(SMALL_ICON, ImagePath.themed("/report.svg"));
            putValue(SHORT_DESCRIPTION, "Default");
        }

        @Override
        public void actionPerformed(ActionEvent e) {
            // Hands the reset entirely to ReportGlobalProperties.setDefault.
            properties.setDefault();
        }
    }

    public void release() {
        // Releases the property table; call it when the panel is discarded.
        propertyTable.release();
    }

    public void reset() {
        // Reset only clears the table's row selection; property values are unchanged.
        propertyTable.getPropertiesTable().clearSelection();
    }
}
