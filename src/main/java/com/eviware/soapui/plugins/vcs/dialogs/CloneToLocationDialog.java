/*
 * Asks for a local folder, clones the given Git repository into it and imports the cloned project
 * into the workspace. buildContent lays out a heading, a caption and the folder field, and adds
 * Clone and Cancel buttons. CloneAction reads folderTextField, which is only set in buildContent,
 * checks the folder, closes this dialog and runs the clone and import inside a progress dialog.
 * Whether the clone succeeds or fails, the finally block resets the cursor and calls
 * VcsLoadSaveSupport.stopUpdateProject.
 */
package com.eviware.soapui.plugins.vcs.dialogs;

import com.eviware.soapui.analytics.Analytics;
import com.eviware.soapui.analytics.ReadyApiActions;
import com.eviware.soapui.impl.actions.ImportProjectInfoDialog;
import com.eviware.soapui.impl.wsdl.WsdlProject;
import com.eviware.soapui.model.project.Project;
import com.eviware.soapui.model.workspace.Workspace;
import com.eviware.soapui.plugins.vcs.GitRepositoryInfo;
import com.eviware.soapui.plugins.vcs.VcsLoadSaveSupport;
import com.eviware.soapui.support.MessageSupport;
import com.eviware.soapui.support.SBPanel;
import com.eviware.soapui.support.UISupport;
import com.eviware.soapui.support.components.ProgressDialogWithResult;
import com.eviware.soapui.ui.common.dialog.ReadyApiBaseDialog;
import com.eviware.x.dialogs.Worker;
import com.eviware.x.dialogs.XProgressMonitor;
import com.welvitro.ready.core.ThreadPools;
import com.welvitro.ready.core.module.ModuleType;
import com.welvitro.ready.ui.components.designkit.buttons.SBButtonBuilder;
import com.welvitro.ready.ui.style.GlobalStyles;
import com.welvitro.ready.util.ProjectUtils;
import com.welvitro.readyapi.integrations.vcs.git.GitIntegration;
import com.welvitro.readyapi.integrations.vcs.git.auth.Credentials;
import com.welvitro.readyapi.integrations.vcs.git.provider.ProviderFactory;
import com.welvitro.soapui.ui.components.FolderTextField;
import com.welvitro.soapui.ui.components.FontFactory;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.io.File;
import java.util.UUID;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

import net.miginfocom.swing.MigLayout;

import org.apache.commons.lang3.StringUtils;

public class CloneToLocationDialog extends ReadyApiBaseDialog
{
	private static final MessageSupport messages = MessageSupport.getMessages( CloneToLocationDialog.class );
	private static final String title = messages.get( "CloneToLocationDialog.Title" );
	/**
	 * Fixed size of 600 by 300 pixels, handed to the base dialog.
	 */
	private static final Dimension size = new Dimension( 600, 300 );
	private final Workspace workspace;
	private final GitRepositoryInfo repositoryInfo;
	private FolderTextField folderTextField;

	public CloneToLocationDialog( Workspace workspace, GitRepositoryInfo repositoryInfo )
	{
		super( title, size );
		this.workspace = workspace;
		this.repositoryInfo = repositoryInfo;
	}

	@Override
	public JComponent buildContent()
	{
		JPanel contentPanel = new SBPanel();
		// One component per row, in a single column that fills the width with 20px side margins;
		// rows have a 16px gap before the heading, 20px after it and 4px between the caption and
		// the field.
		contentPanel.setLayout( new MigLayout( "wrap", "20[grow,fill]20", "16[]20[]4[]0" ) );
		// The outer white 13px bottom matte adds space below the panel, and the inner matte draws
		// 1px lines above and below it in the horizontal-line color.
		contentPanel.setBorder( BorderFactory.createCompoundBorder( BorderFactory.createMatteBorder( 0, 0, 13, 0, Color.WHITE ),
				BorderFactory.createMatteBorder( 1, 0, 1, 0, GlobalStyles.Common.HORIZONTAL_LINE_COLOR ) ) );
		JLabel cloneRepositoryClone = new JLabel( messages.get( "CloneToLocationDialog.Clone.From.Repository" ) );
		cloneRepositoryClone.setFont( FontFactory.createSemibold( 16 ) );
		contentPanel.add( cloneRepositoryClone );

		JLabel textCaptionName = new JLabel( messages.get( "CloneToLocationDialog.TextBox.Caption" ) );
		textCaptionName.setFont( FontFactory.createSemibold( 14 ) );
		textCaptionName.setForeground( GlobalStyles.Fonts.LIGHT_COLOR );
		contentPanel.add( textCaptionName );

		folderTextField = new FolderTextField( messages.get( "CloneToLocationDialog.TextBox.Caption" ), messages.get( "CloneToLocationDialog.TextBox.Hint.Text" ) );
		contentPanel.add( folderTextField );

		addButton( SBButtonBuilder.createPrimaryButton().setAction( new CloneAction() ).build() );
		addButton( SBButtonBuilder.createSecondaryButton().setAction( new CancelAction() ).build() );
		return contentPanel;
	}

	class CloneAction extends AbstractAction
	{
		CloneAction()
		{
			super( messages.get( "Clone.button.caption" ) );
		}

		@Override
		public void actionPerformed( ActionEvent e )
		{
			String path = folderTextField.getText();
			// Validation may create the folder as a side effect; an invalid path shows a message
			// and keeps this dialog open for another try.
			if( !isValidProjectDirectory( path ) )
			{
				UISupport.showInfoMessage( messages.get( "CloneToLocationDialog.CloneAction.Error.IncorrectProjectDirectory" ) );
				return;
			}

			UISupport.setHourglassCursor();
			ProgressDialogWithResult progressDialog = new ProgressDialogWithResult( messages.get( "CloneToLocationDialog.CloneAction.ProgressDialog.Title" ),
					messages.get( "CloneToLocationDialog.CloneAction.ProgressDialog.Label" ), 0, "" );
			// The dialog is disposed before the work starts, so only the progress dialog stays on
			// screen; path and repositoryInfo are already held, so nothing more is read from the
			// dialog.
			CloneToLocationDialog.this.dispose();
			progressDialog.run( new Worker.WorkerAdapter()
			{
				@Override
				public Object construct( XProgressMonitor xProgressMonitor )
				{
					try
					{
						// The provider is chosen by the stored credentials id, and that provider
						// supplies the Git credentials used for the clone.
						UUID credentialsId = repositoryInfo.getCredentialsId();
						Credentials gitCredentials = ProviderFactory.createProvider( credentialsId ).getGitCredentials( credentialsId );
						GitIntegration.INSTANCE.cloneRepository( repositoryInfo.getRepositoryIdentifier(), gitCredentials, new File( path ) );

						VcsLoadSaveSupport.startUpdateProject();
						// The import reads the folder the clone just filled; a null or disabled
						// project skips selection, analytics and the info dialog.
						Project project = workspace.importProjectWithResult( path ).getProject();
						if( project != null && !project.isDisabled() )
						{
							// Tracking runs on a thread pool so it does not hold up the worker;
							// the cast assumes the imported project is a WsdlProject.
							ThreadPools.getThreadPool().execute( () -> Analytics.trackAction( ReadyApiActions.VCS_IMPORT_PROJECT_COMPLETE,
									ProjectUtils.getParamsForProjectImportEvent( ( WsdlProject )project, null ) ) );
							// From another module, selection also switches to the Projects module;
							// inside Projects the project is only selected.
							if( !StringUtils.equals( UISupport.getActiveModuleId(), ModuleType.PROJECTS.getId() ) )
							{
								UISupport.selectAndShow( project, ModuleType.PROJECTS.getId() );
							}
							else
							{
								UISupport.selectAndShow( project );
							}
							ImportProjectInfoDialog.show();
						}
					}
					catch( Exception e )
					{
						// A failure in credentials, clone or import is only shown as a message;
						// the worker still returns null.
						UISupport.showErrorMessage( e.getMessage() );
					}
					finally
					{
						UISupport.resetCursor();
						VcsLoadSaveSupport.stopUpdateProject();
					}

					return null;
				}
			} );
		}

		/**
		 * Returns true only for an existing, empty directory. Blank input is rejected at once. A
		 * missing path is created with mkdirs only if the user confirms; if they decline or mkdirs
		 * fails, the exists check returns false. A plain file or a folder with any entries is also
		 * rejected, so a clone never lands on existing files.
		 */
		private boolean isValidProjectDirectory( String directory )
		{
			if( StringUtils.isBlank( directory ) )
			{
				return false;
			}
			File file = new File( directory );
			if( !file.exists() && UISupport.confirm(
					messages.get( "CloneToLocationDialog.CloneAction.CreateDirectory.Question", directory ),
					messages.get( "CloneToLocationDialog.CloneAction.CreateDirectory.Title" ) ) )
			{
				file.mkdirs();
			}
			return file.exists() && file.isDirectory() && file.list().length == 0;
		}
	}

	class CancelAction extends AbstractAction
	{
		CancelAction()
		{
			super( messages.get( "Cancel.button.caption" ) );
		}

		@Override
		public void actionPerformed( ActionEvent e )
		{
			// Closing goes through the base dialog's cancel handling rather than disposing the
			// dialog directly.
			CloneToLocationDialog.this.dialogCancelled();
		}
	}
}
