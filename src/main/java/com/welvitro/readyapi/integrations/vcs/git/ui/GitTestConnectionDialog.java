/*
 * Shows a fixed-size dialog for testing a Git connection with one stored credential. On
 * construction it gathers the open composite projects whose remote repository URL is linked to
 * that credential. If there are any, it shows a panel listing them; otherwise it shows a panel for
 * a custom location. The chosen panel sets the dialog size, and the base class supplies the Close
 * button and the bordered content panel.
 */
package com.welvitro.readyapi.integrations.vcs.git.ui;

import com.eviware.soapui.impl.wsdl.WsdlProjectPro;
import com.eviware.soapui.model.project.Project;
import com.eviware.soapui.support.MessageSupport;
import com.eviware.soapui.support.types.TupleList;
import com.welvitro.ready.core.ApplicationEnvironment;
import com.welvitro.readyapi.integrations.vcs.git.GitCommandHelper;
import com.welvitro.readyapi.integrations.vcs.git.GitRepositoryStorage;

import java.awt.Dimension;
import java.util.List;
import java.util.UUID;

import javax.annotation.Nonnull;
import javax.swing.JComponent;
import javax.swing.JPanel;

import net.miginfocom.swing.MigLayout;

import org.apache.commons.lang3.StringUtils;

public class GitTestConnectionDialog extends GitBaseDialog
{
    private final static MessageSupport messages = MessageSupport.getMessages( GitTestConnectionDialog.class );

    private final UUID credentialsId;
    private final TupleList<WsdlProjectPro, String> matchingProjects = new TupleList<>();

    public GitTestConnectionDialog( @Nonnull UUID credentialsId )
    {
        super( messages.get( "GitTestConnectionDialog.Title" ), null );
        this.credentialsId = credentialsId;
        // matchingProjects must be filled before buildContent, which chooses the panel from it.
        loadMatchingProjects();
    }

    @Override
    public JComponent buildContent()
    {
        GitTestConnectionPanel connectionPanel;
        if( matchingProjects.isEmpty() )
        {
            connectionPanel = new GitTestCustomLocationConnectionPanel( credentialsId );
        }
        else
        {
            connectionPanel = new GitTestProjectsConnectionPanel( credentialsId, matchingProjects );
        }
        // The size comes from the chosen panel, 600 wide unless the panel overrides
        // getCustomWidth, and is applied before the base panel is built.
        applySize(connectionPanel.getCustomWidth(), connectionPanel.getCustomHeight());

        // The base panel already carries the Close button and the bottom line; only its layout is
        // replaced here.
        final JPanel contentPanel = (JPanel) super.buildContent();
        contentPanel.setLayout( new MigLayout( "wrap", "20[fill, grow]20", "0[]0" ) );

        contentPanel.add( connectionPanel );
        return contentPanel;
    }

    private void loadMatchingProjects()
    {
        // The workspace list is cast through a raw List so it can be iterated as Project.
        for(Project project : (List<Project>) (List) ApplicationEnvironment.getWorkspace().getProjectList())
        {
            if(project instanceof WsdlProjectPro && ((WsdlProjectPro) project).isComposite())
            {
                WsdlProjectPro wsdlProjectPro = (WsdlProjectPro) project;
                String remoteRepositoryUrl = GitCommandHelper.getRemoteRepositoryUrl( wsdlProjectPro );
                // Projects without a remote URL cannot be matched to a credential and are skipped.
                if( StringUtils.isBlank( remoteRepositoryUrl ) )
                {
                    continue;
                }

                UUID credentialId = GitRepositoryStorage.instance().getCredentialId( remoteRepositoryUrl );
                // Only projects whose URL maps to exactly this credential are kept; a URL with no
                // stored id, or with another id, is left out.
                if( credentialsId.equals( credentialId ) )
                {
                    matchingProjects.add( wsdlProjectPro, remoteRepositoryUrl );
                }
            }
        }
    }

    private void applySize(int width, int height)
    {
        // Equal minimum, maximum and preferred sizes hold the dialog at the panel's size.
        final Dimension dimension = new Dimension( width, height );
        setMaximumSize( dimension );
        setMinimumSize( dimension );
        setPreferredSize( dimension );
    }

    @Override
    protected CloseButtonType getCloseButtonType()
    {
        return CloseButtonType.CLOSE;
    }
}
