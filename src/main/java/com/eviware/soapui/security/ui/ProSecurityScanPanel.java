/*
 * Builds the parameters table for a scan panel as a ProSecurityCheckedParametersTable over the
 * scan's parameter holder and its test step's properties. The table is 400 pixels wide, and its
 * height is the toolbar height plus the table header height plus 96, e.g. 30 + 24 + 96 = 150. The
 * scan has to be an AbstractSecurityScanWithProperties, or the casts throw ClassCastException.
 */
package com.eviware.soapui.security.ui;

import com.eviware.soapui.model.security.SecurityParametersTableModel;
import com.eviware.soapui.model.security.SecurityScan;
import com.eviware.soapui.security.scan.AbstractSecurityScanWithProperties;

import java.awt.Dimension;

import javax.swing.JComponent;

public class ProSecurityScanPanel extends SecurityScanPanel {
    public ProSecurityScanPanel(SecurityScan securityScan, Mode mode) {
        super(securityScan, mode);
    }

    protected JComponent buildParametersTable() {
        SecurityScan securityScan = getSecurityScan();
        SecurityCheckedParametersTablePanel checkedParametersTablePanel = new ProSecurityCheckedParametersTable(new SecurityParametersTableModel(
                ((AbstractSecurityScanWithProperties) securityScan).getParameterHolder()),
                securityScan.getTestStep().getProperties(), (AbstractSecurityScanWithProperties) securityScan);
        int height = checkedParametersTablePanel.toolbar.getPreferredSize().height
                + checkedParametersTablePanel.table.getTableHeader().getPreferredSize().height + 96;
        checkedParametersTablePanel.setPreferredSize(new Dimension(400, height));
        checkedParametersTablePanel.setMinimumSize(new Dimension(400, height));
        return checkedParametersTablePanel;
    }



}
