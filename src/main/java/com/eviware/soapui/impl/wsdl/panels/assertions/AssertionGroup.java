/*
 * A panel that stacks a bold section title above its assertion panels in one column. It keeps the
 * list it was given and counts how many of those panels are visible. Because hidemode 3 is used,
 * hidden panels take no space, so panels hidden by the filter collapse out of the group.
 */
package com.eviware.soapui.impl.wsdl.panels.assertions;

import com.eviware.soapui.support.SBPanel;
import com.welvitro.ready.ui.components.designkit.labels.LabelSize;
import com.welvitro.ready.ui.components.designkit.labels.SBLabel;
import com.welvitro.ready.ui.components.designkit.labels.SBLabelFactory;

import java.util.List;

import javax.swing.BorderFactory;

import net.miginfocom.swing.MigLayout;

public class AssertionGroup extends SBPanel {

	private final String sectionName;
	private SBLabel sectionNameLabel;
	private final List<AssertionPanel> assertionPanels;

	public AssertionGroup( String sectionName, List<AssertionPanel> assertionPanels ) {
		super();
		this.sectionName = sectionName;
		this.assertionPanels = assertionPanels;
		build();
	}

	private void build() {
		// One component per row, a single column that fills the width with no side insets, and
		// 10px after each row; hidemode 3 means invisible components take no room.
		setLayout( new MigLayout( "wrap, hidemode 3", "0[fill,grow]0", "0[]10" ) );
		setBorder( BorderFactory.createEmptyBorder( 0, 0, 12, 0 ) );

		sectionNameLabel = SBLabelFactory.createBoldLabel( sectionName ).labelSize( LabelSize.H6 ).build();
		add( sectionNameLabel );

		for( AssertionPanel assertionPanel : assertionPanels ) {
			add( assertionPanel );
		}
	}

	/**
	 * Counts the panels whose own visible flag is set, which is what the filter toggles; the
	 * group's own visibility is not considered.
	 */
	public int getVisiblePanels() {
		int count = 0;
		for( AssertionPanel assertionPanel : assertionPanels ) {
			if( assertionPanel.isVisible() ) {
				count++;
			}
		}
		return count;
	}

	public boolean containsInList( AssertionPanel assertionPanel ) {
		return assertionPanels.contains( assertionPanel );
	}

	public String getSectionName() {
		return sectionName;
	}

	/**
	 * Hides or shows only the title label; the assertion panels are untouched.
	 */
	public void setNameVisible( boolean showName ) {
		sectionNameLabel.setVisible( showName );
	}

	public List<AssertionPanel> getAssertionPanels() {
		return assertionPanels;
	}
}
