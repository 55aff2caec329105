/*
 * Fills the generic project resource panel with a container's database connections, shown through
 * a DataConnectionTableModel. The learn-about label and the toolbar help both point at one help
 * page.
 */
package com.eviware.soapui.impl.wsdl.panels.environment;

import com.eviware.soapui.impl.wsdl.WsdlProject;
import com.eviware.soapui.impl.wsdl.panels.DataConnectionTableModel;
import com.eviware.soapui.impl.wsdl.panels.project.ProjectResourcePanel;
import com.eviware.soapui.impl.wsdl.support.connections.DatabaseConnection;
import com.eviware.soapui.impl.wsdl.support.connections.DefaultDatabaseConnectionContainer;
import com.eviware.soapui.support.UISupport;

import javax.swing.JLabel;

/**
 * The JDBC tab of the environments editor: the environment's database connections, which can be
 * added, removed, configured and tested.
 */
public class EnvironmentJdbcConnectionPanel extends ProjectResourcePanel<DatabaseConnection> {

    /**
     * Shared by createLearnAboutLink and getToolbarHelpLink, so the label and the toolbar button
     * always open the same page.
     */
    private static final String HELP_LINK = "/testing/environments/jdbc-connections.html";

    public EnvironmentJdbcConnectionPanel(WsdlProject project, DefaultDatabaseConnectionContainer container) {
        super(project, container, new DataConnectionTableModel());
    }

    @Override
    protected JLabel createLearnAboutLink() {
        return UISupport.createLabelLink(HELP_LINK, "Learn about JDBC connections in environments");
    }

    @Override
    protected String getToolbarHelpLink() {
        return HELP_LINK;
    }
}
