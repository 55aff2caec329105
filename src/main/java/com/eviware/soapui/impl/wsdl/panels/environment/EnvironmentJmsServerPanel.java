/*
 * Fills the generic project resource panel with a container's JMS servers, shown through a
 * JmsServerTableModel. The learn-about label and the toolbar help both point at one help page.
 */
package com.eviware.soapui.impl.wsdl.panels.environment;

import com.eviware.soapui.impl.wsdl.WsdlProject;
import com.eviware.soapui.impl.wsdl.panels.JmsServerTableModel;
import com.eviware.soapui.impl.wsdl.panels.project.ProjectResourcePanel;
import com.eviware.soapui.impl.wsdl.support.connections.DefaultJmsServerContainer;
import com.eviware.soapui.impl.wsdl.support.connections.JmsServer;
import com.eviware.soapui.support.UISupport;

import javax.swing.JLabel;

/**
 * The JMS tab of the environments editor: the environment's JMS servers, which can be added,
 * removed, configured and tested.
 */
public class EnvironmentJmsServerPanel extends ProjectResourcePanel<JmsServer> {

    /**
     * Used by both createLearnAboutLink and getToolbarHelpLink, so changing it here moves both
     * links together.
     */
    private static final String HELP_LINK = "/testing/environments/jms-servers.html";

    public EnvironmentJmsServerPanel(WsdlProject project, DefaultJmsServerContainer container) {
        super(project, container, new JmsServerTableModel());
    }

    @Override
    protected JLabel createLearnAboutLink() {
        return UISupport.createLabelLink(HELP_LINK, "Learn about JMS servers in environments");
    }

    @Override
    protected String getToolbarHelpLink() {
        return HELP_LINK;
    }
}
