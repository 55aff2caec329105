/*
 * Filters a map of assertion groups by search text. A non-empty filter marks the matching text.
 * Panels whose name or description holds the text (ignoring case) stay shown and all others are
 * hidden, while the "Recently used" and "Recommended" groups are always hidden. The per-section
 * visible counts are then written into the categories table model, and a "Search Results (n)"
 * label is put at the top of the assertions panel. clearFilterText undoes this: it unmarks, shows
 * every group and panel again, resets the counts to zero, takes the label out and repaints the
 * category list.
 */
package com.eviware.soapui.impl.wsdl.panels.assertions;

import com.eviware.soapui.model.Releasable;
import com.eviware.soapui.support.StringUtils;
import com.welvitro.ready.ui.components.designkit.labels.LabelSize;
import com.welvitro.ready.ui.components.designkit.labels.SBLabel;
import com.welvitro.ready.ui.components.designkit.labels.SBLabelFactory;
import com.welvitro.ready.ui.style.GlobalStyles;
import com.welvitro.ready.util.search.ComponentMarker;
import com.welvitro.ready.util.search.SearchStateListener;

import java.awt.Component;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JTextPane;

public class AssertionFilterListener implements SearchStateListener, Releasable {

	/**
	 * Keyed by category name; the keys "Recently used" and "Recommended" are treated specially
	 * while filtering.
	 */
	private Map<String, AssertionGroup> assertionGroupMap;
	private ComponentMarker componentMarker;
	private AssertionCategoriesTableModel categoriesTableModel;
	private JPanel assertionsPanel;
	/**
	 * Created on the first non-empty filter and reused, with only its text changed, on later ones.
	 */
	private SBLabel searchResultLabel;
	private static final String SEARCH_RESULT_TEXT = "Search Results (%s)";
	private CategoriesListTable categoriesListTable;

	public AssertionFilterListener( Map<String, AssertionGroup> listEntries, ComponentMarker componentMarker,
			AssertionCategoriesTableModel tableModel, JPanel assertionsPanel, CategoriesListTable listTable ) {
		this.assertionGroupMap = listEntries;
		this.componentMarker = componentMarker;
		this.categoriesTableModel = tableModel;
		this.assertionsPanel = assertionsPanel;
		this.categoriesListTable = listTable;
		// Sets the color the marker uses for matched text, once for the life of this listener.
		componentMarker.setFgColorToMark( GlobalStyles.Common.ENABLED_TEXT_COLOR );
	}

	/**
	 * Loops through the list of AssertionGroup objects and assigns values to their
	 * visibility. Also we need to update the amount of visibleAssertions and show it in
	 * the search result label
	 */
	@Override
	public void setFilterText( String filterText ) {
		// An empty filter returns without touching any panel, since clearing goes through
		// clearFilterText; the text must not be null.
		if( filterText.equals( "" ) ) {
			return;
		}
		componentMarker.mark( filterText );

		// Visibility has to be settled before counting, because updateVisiblePanelsStatus reads
		// each panel's isVisible.
		hidePanelsIfNeeded( filterText );

		int allVisibleResults = updateVisiblePanelsStatus();

		// Fired after listEntriesSet has its new counts, so the category list redraws with them.
		categoriesTableModel.fireTableDataChanged();

		updateSearchResultLabel( allVisibleResults );

		// The assertions panel must hold at least one component here. The label is inserted at
		// index 0 only when it is not already first.
		Component assertionPanel = assertionsPanel.getComponent( 0 );
		if( assertionPanel != null && searchResultLabel != assertionPanel ) {
			assertionsPanel.add( searchResultLabel, 0 );
		}
	}

	private void hidePanelsIfNeeded( String filterText ) {
		// An empty map leaves nothing to hide.
		if( assertionGroupMap.size() > 0 ) {
			for( Map.Entry<String, AssertionGroup> entry : assertionGroupMap.entrySet() ) {

				AssertionGroup assertionGroup = entry.getValue();
				// These two groups and all their panels are hidden whatever the filter, so they
				// add nothing to the result count.
				if( entry.getKey().equals( "Recently used" ) || entry.getKey().equals( "Recommended" ) ) {
					for( AssertionPanel assertionPanel : assertionGroup.getAssertionPanels() ) {
						assertionPanel.setVisible( false );
					}
					assertionGroup.setVisible( false );
					continue;
				}

				setPanelVisibilityByFilter( assertionGroup, filterText );
			}
			//in case when there are no assertions we are just ignoring
		}
	}

	private void setPanelVisibilityByFilter( AssertionGroup assertionGroup, String filterText ) {
		// The section title stays hidden while filtering; setAllPanelsVisible shows it again.
		assertionGroup.setNameVisible( false );

		boolean allPanelsInvisible = true;
		for( AssertionPanel assertionPanel : assertionGroup.getAssertionPanels() ) {
			JTextPane description = assertionPanel.getDescription();

			// The name is tested first, then the description. For example, the filter "xpath"
			// keeps a panel named "XPath Match" even if its description lacks the word.
			if( StringUtils.containsIgnoreCase( assertionPanel.getName(), filterText ) ) {
				assertionPanel.setVisible( true );
				allPanelsInvisible = false;
				continue;
			} else if( StringUtils.containsIgnoreCase( description.getText(), filterText ) ) {
				assertionPanel.setVisible( true );
				allPanelsInvisible = false;
				continue;
			}
			assertionPanel.setVisible( false );
		}
		// A group is shown only if at least one of its panels matched, so a group with no panels
		// stays hidden.
		if( allPanelsInvisible ) {
			assertionGroup.setVisible( false );

		} else {
			assertionGroup.setVisible( true );
		}
	}

	private int updateVisiblePanelsStatus() {
		int allVisibleResults = 0;
		for( Map.Entry<String, AssertionGroup> assertionGroupEntry : assertionGroupMap.entrySet() ) {
			AssertionGroup assertionGroup = assertionGroupEntry.getValue();
			// Stores the number of visible panels under the section name. The two hidden special
			// groups get 0.
			categoriesTableModel.listEntriesSet
					.put( assertionGroup.getSectionName(), assertionGroup.getVisiblePanels() );//update visible assertion groups

			allVisibleResults = allVisibleResults + assertionGroup.getVisiblePanels();

			// Drops the 12px bottom gap between groups while results are shown;
			// setAllPanelsVisible puts it back.
			assertionGroupEntry.getValue().setBorder( BorderFactory.createEmptyBorder() );
		}
		return allVisibleResults;
	}

	private void updateSearchResultLabel( int allVisibleResults ) {
		if( searchResultLabel == null ) {
			// For example, 5 visible panels give the text "Search Results (5)".
			searchResultLabel = SBLabelFactory.createBoldLabel( String.format( SEARCH_RESULT_TEXT, allVisibleResults ) )
					.labelSize( LabelSize.H6 ).build();
			searchResultLabel.setBorder( BorderFactory.createEmptyBorder( 0, 0, 8, 0 ) );
		} else {
			searchResultLabel.setText( String.format( SEARCH_RESULT_TEXT, allVisibleResults ) );
		}
	}

	@Override
	public void clearFilterText() {
		componentMarker.unmarkAllMarked();
		setAllPanelsVisible();
		removeFilterResultsFromCategoryTable();

		assertionsPanel.remove( searchResultLabel );
		categoriesListTable.repaint();
	}

	//	when clear - all panels should be marked as visible
	private void setAllPanelsVisible() {
		for( Map.Entry<String, AssertionGroup> entry : assertionGroupMap.entrySet() ) {
			entry.getValue().setNameVisible( true );
			entry.getValue().setVisible( true );

			for( AssertionPanel panel : entry.getValue().getAssertionPanels() ) {
				panel.setVisible( true );
			}

			// Restores the same 12px bottom gap that AssertionGroup.build sets.
			entry.getValue().setBorder( BorderFactory.createEmptyBorder( 0, 0, 12, 0 ) );
		}
	}

	private void removeFilterResultsFromCategoryTable() {
		for( Map.Entry<String, AssertionGroup> assertionGroupEntry : assertionGroupMap.entrySet() ) {
			// A count of 0 makes CategoryListRenderer show no number next to the category.
			categoriesTableModel.listEntriesSet
					.put( assertionGroupEntry.getValue().getSectionName(), 0 );//reset visible assertion groups
		}
	}

	@Override
	public void release() {
		// Drops the references to the map and the table model; filtering after this has nothing to
		// work on.
		if( assertionGroupMap != null ) {
			assertionGroupMap = null;
		}
		if( categoriesTableModel != null ) {
			categoriesTableModel = null;
		}
	}
}
