/*
 * Provides the shared layout and connection test for the Git test-connection panels: a title, a
 * notification area and a content area stacked in one column, with the title and content supplied
 * by subclasses. runConnectionTest checks a repository URL using the credentials stored under this
 * panel's id and reports the outcome in the notification area.
 */
package com.welvitro.readyapi.integrations.vcs.git.ui;

import com.eviware.soapui.impl.wsdl.WsdlProjectPro;
import com.eviware.soapui.plugins.vcs.VcsIntegrationException;
import com.eviware.soapui.support.MessageSupport;
import com.eviware.soapui.support.SBPanel;
import com.eviware.soapui.support.types.TupleList;
import com.welvitro.ready.core.Logging;
import com.welvitro.ready.ui.AccountNotificationArea;
import com.welvitro.ready.ui.style.GlobalStyles;
import com.welvitro.readyapi.integrations.vcs.git.GitCommandHelper;
import com.welvitro.readyapi.integrations.vcs.git.GitException;
import com.welvitro.readyapi.integrations.vcs.git.auth.GitCredentialStorage;

import java.awt.Color;
import java.awt.Component;
import java.util.UUID;

import javax.annotation.Nonnull;

import net.miginfocom.swing.MigLayout;

public abstract class GitTestConnectionPanel extends SBPanel
{
    private final static MessageSupport messages = MessageSupport.getMessages( GitTestConnectionPanel.class );

    protected static final Color BORDER_COLOR = GlobalStyles.Common.LIGHT_BORDER_COLOR;
    private static final int defaultWidth = 600;
    /**
     * Project and URL pairs for subclasses to show; null when the credentials-only constructor is
     * used.
     */
    final TupleList<WsdlProjectPro, String> projects;
    private final UUID credentialsId;
    private final AccountNotificationArea notificationArea;

    public GitTestConnectionPanel( @Nonnull UUID credentialsId, TupleList<WsdlProjectPro, String> projects )
    {
        // Three rows in order: title, notification area, then content; hidemode 3 lets a hidden
        // notification area take no space.
        setLayout( new MigLayout("wrap, hidemode 3", "0[grow, fill]0", "0[]10[grow, fill]8[]0") );
        this.credentialsId = credentialsId;
        this.projects = projects;

         notificationArea = new AccountNotificationArea();

        // The abstract title and content panels are requested while this constructor runs, so
        // overrides can use credentialsId and projects, assigned above, but not fields of the
        // subclass itself.
        add( getTitlePanel() );
        add( notificationArea );
        add( getContentPanel() );
    }

    public GitTestConnectionPanel( @Nonnull UUID credentialsId )
    {
        this(credentialsId, null);
    }

    protected abstract Component getContentPanel();

    public UUID getCredentialsId()
    {
        return credentialsId;
    }

    public abstract int getCustomHeight();

    public int getCustomWidth()
    {
        return defaultWidth;
    }

    protected abstract Component getTitlePanel();

    void runConnectionTest( String url )
    {
        // Clears any earlier result first, so only the latest outcome shows.
        notificationArea.hideInfo();
        try
        {

            // Runs synchronously on the calling thread. Only VcsIntegrationException and
            // GitException become a logged warning; other exceptions propagate to the caller.
            GitCommandHelper.testConnection(
                    url,
                    GitCredentialStorage.instance().getCredentials( credentialsId ) );
            notificationArea.showSuccessInfo( messages.get( "GitTestConnectionPanel.ConnectedSuccess.Message" ) );
        }
        catch( VcsIntegrationException | GitException e )
        {
            Logging.logError( e );
            notificationArea.showWarningInfo( messages.get( "GitTestConnectionPanel.ConnectedFailed.Message",  e.getMessage() ) );
        }
    }
}
