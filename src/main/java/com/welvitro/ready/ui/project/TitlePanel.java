/*
 * Shows the project's name as a focusable H4 label whose accessible name carries a "Project name:
 * " prefix. The text is set when the panel is built and changes again only when refresh() is
 * called.
 */
package com.welvitro.ready.ui.project;

import com.eviware.soapui.impl.wsdl.WsdlProjectPro;
import com.eviware.soapui.support.SBPanel;
import com.welvitro.ready.ui.components.designkit.labels.LabelSize;
import com.welvitro.ready.ui.components.designkit.labels.SBLabel;
import com.welvitro.ready.ui.components.designkit.labels.SBLabelFactory;

import net.miginfocom.swing.MigLayout;

class TitlePanel extends SBPanel
{
	private final WsdlProjectPro project;
	private SBLabel labelTitle;

	TitlePanel( WsdlProjectPro project )
	{
		// Zero insets on both axes keep the title flush with its container.
		super( new MigLayout( "", "0[]0", "0[]0" ) );
		this.project = project;

		build();
	}

	private void build()
	{
		labelTitle = SBLabelFactory.createDefaultLabel( "" ).labelSize( LabelSize.H4 ).build();
		labelTitle.setFocusable( true );
		// A minimum width of 0% lets the label shrink, so a long name cannot force the panel wider
		// than its container.
		add( labelTitle, "wmin 0%, wmax 100%" );

		refresh();
	}

	void refresh()
	{
		updateLabelTitle();
	}

	private void updateLabelTitle()
	{
		labelTitle.setText( project.getName() );
		labelTitle.getAccessibleContext().setAccessibleName( "Project name: " + project.getName() );
	}

}
