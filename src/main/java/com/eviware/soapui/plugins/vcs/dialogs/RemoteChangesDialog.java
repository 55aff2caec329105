/*
 * Read-only dialog that lists the changes waiting in a project's remote repository.
 * getDialogSections relabels OK as Close and adds a panel whose table shows the remote updates for
 * the project's folder with selection turned off. The nested table model links each update to the
 * project item it touches, and handleOk does no further work.
 */
package com.eviware.soapui.plugins.vcs.dialogs;

import com.eviware.soapui.impl.wsdl.WsdlProjectPro;
import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.plugins.vcs.VcsUpdate;
import com.eviware.soapui.plugins.vcs.VcsUtils;
import com.eviware.soapui.support.CommonJScrollPane;
import com.eviware.soapui.support.MessageSupport;
import com.eviware.soapui.support.SBPanel;

import java.io.File;
import java.util.Collection;
import java.util.EnumMap;

import javax.swing.JPanel;
import javax.swing.JTable;

import net.miginfocom.swing.MigLayout;

public class RemoteChangesDialog extends VcsSimpleDialog
{

	private static final MessageSupport messages3 = MessageSupport.getMessages( RemoteChangesDialog.class );
	VcsUpdateTableModel tableModel;
	JTable changesTable;

	public RemoteChangesDialog( WsdlProjectPro project )
	{
		super( project, messages3.get( "RemoteChangesDialog.dialog.title" ),
				messages3.get( "RemoteChangesDialog.dialog.description" ), null, false );
	}

	private JPanel createChangesPanel()
	{
		// The remote updates are fetched while the section is being built, before the dialog is
		// shown.
		Collection<VcsUpdate> updates = vcsIntegration.getRemoteRepositoryUpdates( new File( project.getPath() ) );
		tableModel = new com.eviware.soapui.plugins.vcs.dialogs.RemoteChangesDialog.RemoteVcsUpdateTableModel( project, updates );
		changesTable = buildChangesTable( tableModel );
		// All three selection modes are turned off, so the table only displays rows and cannot be
		// used to pick items.
		changesTable.setCellSelectionEnabled( false );
		changesTable.setRowSelectionAllowed( false );
		changesTable.setColumnSelectionAllowed( false );

		JPanel changesPanel = new SBPanel( new MigLayout( "wrap", "8[grow,fill]8", "8[grow,fill]8" ) );
		changesPanel.add( new CommonJScrollPane( changesTable ) );
		changesPanel.setName( SortingOrder.REMOTE_CHANGES_TABLE.toString() );

		return changesPanel;
	}

	@Override
	protected EnumMap<SortingOrder, JPanel> getDialogSections()
	{
		// OK is relabeled because pressing it applies nothing and only ends the dialog.
		setOkButtonLabel( "Close" );
		EnumMap<SortingOrder, JPanel> dialogSections = super.getDialogSections();
		putPanelAccordingToOrder( dialogSections, createChangesPanel() );
		return dialogSections;
	}

	@Override
	protected boolean handleOk()
	{
		// Returns true without any other work, so Close has nothing to save or apply.
		return true;
	}

	private class RemoteVcsUpdateTableModel extends VcsUpdateTableModel
	{
		private WsdlProjectPro wsdlProject;

		public RemoteVcsUpdateTableModel( WsdlProjectPro wsdlProject, Collection<VcsUpdate> updates )
		{
			super( wsdlProject, updates );
			this.wsdlProject = wsdlProject;
		}

		@Override
		protected ModelItem getModelItemForUpdate( VcsUpdate update )
		{
			ModelItem modelItemForUpdate;
			// An added file only has a new path, so it is looked up by getRelativePath; every
			// other update type is looked up by getOldRelativePath, the path the local project
			// still knows.
			switch( update.getType() )
			{
			case ADDED:
				modelItemForUpdate = VcsUtils.getModelItemForPath( update.getRelativePath(), wsdlProject );
				break;
			default:
				modelItemForUpdate = VcsUtils.getModelItemForPath( update.getOldRelativePath(), wsdlProject );
				break;
			}
			return modelItemForUpdate;
		}
	}
}
