/*
 * Lets the user pick, as a wizard step, which open project the quick-create flow should use, or
 * choose a new one. The list is built with the step and offers a new-project entry followed by
 * each open WsdlProject except the one holding the first imported API. A selection listener keeps
 * selectedProject current, with null meaning a new project. On proceed the choice goes into the
 * wizard context under "SelectedProject" and an analytics event is tracked. The step asks to be
 * skipped when no open project other than the import's own exists.
 */
package com.eviware.soapui.ui.readydialog.wizardpanels;

import com.eviware.soapui.impl.support.AbstractInterface;
import com.eviware.soapui.impl.wsdl.WsdlProject;
import com.eviware.soapui.model.project.Project;
import com.eviware.soapui.support.CommonJScrollPane;
import com.eviware.soapui.support.MessageSupport;
import com.eviware.soapui.support.SBPanel;
import com.welvitro.analytics.Analytics;
import com.welvitro.analytics.impl.events.wowwizard.functional.ChooseProjectForDefinitionEvent;
import com.welvitro.analytics.impl.events.wowwizard.functional.ChooseProjectForUrlEvent;
import com.welvitro.ready.core.ApplicationEnvironment;
import com.welvitro.ready.ui.WizardStepPanel;
import com.welvitro.ready.ui.actions.file.QuickCreateFunctionalTestAction;
import com.welvitro.ready.ui.style.GlobalStyles;

import java.awt.BorderLayout;
import java.awt.Component;
import java.util.List;

import javax.swing.DefaultListCellRenderer;
import javax.swing.DefaultListModel;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.ListSelectionModel;

public class SelectProjectPanel extends WizardStepPanel
{
	private static final MessageSupport messages = MessageSupport.getMessages( SelectProjectPanel.class );
	/**
	 * Checked against the QuickCreateFunctionalTestAction option constants in proceed; any other
	 * value tracks no event, and it must be non-null because equals is called on it.
	 */
	private String option;
	/**
	 * Null stands for the new-project choice; only the list's selection listener changes it.
	 */
	private WsdlProject selectedProject;

	public SelectProjectPanel( String option )
	{
		this.option = option;
		setLayout( GlobalStyles.growFillLayout() );
		doBuild();
	}

	@Override
	public String getStepName()
	{
		return messages.get( "SelectProjectPanel.StepName" );
	}

	@Override
	public boolean proceed()
	{
		// Stored even when null, so later steps can read null as a request for a new project.
		getContext().put( "SelectedProject", selectedProject );

		if( option.equals( QuickCreateFunctionalTestAction.DEFINITION_OPTION ) )
		{
			// The flag is true only when an existing project was picked.
			Analytics.getAnalyticsManager().trackEvent( new ChooseProjectForDefinitionEvent( selectedProject != null ) );
		}
		else if( option.equals( QuickCreateFunctionalTestAction.REST_URL_OPTION ) )
		{
			Analytics.getAnalyticsManager().trackEvent( new ChooseProjectForUrlEvent( selectedProject != null ) );
		}

		// Returning true unconditionally means this step never holds the wizard back.
		return true;
	}

	@Override
	protected Component build()
	{
		JPanel mainPanel = new SBPanel( new BorderLayout() );

		mainPanel.add( createSelectProjectPanel(), BorderLayout.CENTER );

		return mainPanel;
	}

	@Override
	public boolean isReadyToProceed()
	{
		// Always ready because entry 0 is preselected and a null selection is a valid answer.
		return true;
	}

	/**
	 * A list of the open projects, headed by the choice of a new project (which leaves the
	 * selection null). The import's own project is not offered.
	 */
	private JComponent createSelectProjectPanel()
	{
		JPanel panel = new SBPanel( new BorderLayout( 0, 8 ) );
		panel.add( new JLabel( messages.get( "SelectProjectPanel.Label" ) ), BorderLayout.NORTH );

		// The panel may be built before the wizard hands it its context.
		List<AbstractInterface<?>> importedApis = getContext() == null ? null
				: ( List<AbstractInterface<?>> )getContext().get( "__IMPORTED_APIS" );
		// The first imported API's project stands for the whole import.
		WsdlProject importProject = importedApis != null && !importedApis.isEmpty() ? importedApis.get( 0 ).getProject() : null;
		DefaultListModel<Object> projects = new DefaultListModel<>();
		projects.addElement( messages.get( "SelectProjectPanel.NewProject" ) );
		for( Project project : ApplicationEnvironment.getWorkspace().getProjectList() )
		{
			// Compared by identity, so only that exact project instance is left out.
			if( project instanceof WsdlProject && project.isOpen() && project != importProject )
			{
				projects.addElement( project );
			}
		}
		JList<Object> projectList = new JList<>( projects );
		projectList.setSelectionMode( ListSelectionModel.SINGLE_SELECTION );
		projectList.setCellRenderer( new DefaultListCellRenderer()
		{
			@Override
			public Component getListCellRendererComponent( JList<?> list, Object value, int index, boolean isSelected,
					boolean cellHasFocus )
			{
				// Projects are shown by name; the leading new-project string passes through
				// unchanged.
				Object shown = value instanceof WsdlProject project ? project.getName() : value;
				return super.getListCellRendererComponent( list, shown, index, isSelected, cellHasFocus );
			}
		} );
		// Selecting entry 0, the string, sets selectedProject to null.
		projectList.addListSelectionListener( e -> selectedProject = projectList.getSelectedValue() instanceof WsdlProject project
				? project : null );
		// The listener is already attached, so this selection runs it and starts the step on the
		// new-project choice.
		projectList.setSelectedIndex( 0 );
		panel.add( new CommonJScrollPane( projectList ), BorderLayout.CENTER );
		return panel;
	}

	@Override
	public boolean shouldBeSkipped()
	{
		// Unlike the list builder, this reads the context without a null check, so the context
		// must be set before this is called.
		List<AbstractInterface<?>> abstractInterfaces = ( List<AbstractInterface<?>> )getContext().get( "__IMPORTED_APIS" );
		WsdlProject wsdlProject = abstractInterfaces != null ? abstractInterfaces.get( 0 ).getProject() : null;

		// For example, if the only open project is the import's own, no match is found and the
		// step is skipped.
		return !ApplicationEnvironment.getWorkspace().getProjectList().stream()
				.anyMatch( project -> project.isOpen() && project != wsdlProject );

	}

}
