/*
 * Builds a demo window of six bordered sections stacked top to bottom. Five show
 * SBMultiSelectComboBox variants from SBMultiSelectComboBoxFactory, and one pairs an SBComboBox
 * mode picker with a tag multi-select. main installs the look and feel, then builds the frame on
 * the Swing event thread. Each section starts from createSectionPanel. Four of the multi-select
 * sections pass their combo and model to createDemoContainer for a live selection report.
 */
package com.welvitro.ready.ui.components.designkit.combobox;

import com.formdev.flatlaf.FlatLaf;
import com.welvitro.looknfeel.ModernLight;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.util.Arrays;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

import org.apache.commons.lang3.StringUtils;

/**
 * 🎯 Demo showcase for the SBMultiSelectComboBox component.
 * Displays different sizes and configurations in a simple layout.
 */
public class SBMultiSelectComboboxShowcase
{
	private static final String BACKGROUND_COLOR_KEY = "global.styles.background";

	/**
	 * Shows a CheckBoxItem by its own text with no description and supplies "Filter" as
	 * placeholder text; it holds no state, and each of the five multi-select combos gets a new
	 * instance.
	 */
	private static class FilterRendererAdapter implements SBComboBoxRendererAdapter<SBMultiSelectComboBox.CheckBoxItem>
	{

		@Override
		public String getDisplayText( SBMultiSelectComboBox.CheckBoxItem checkBoxItem )
		{
			return checkBoxItem.getText();
		}

		@Override
		public String getDescription( SBMultiSelectComboBox.CheckBoxItem checkBoxItem )
		{
			return null;
		}

		@Override
		public String getPlaceholderText()
		{
			return "Filter";
		}
	}

	public record FilterOption(String displayText, String description)
	{
	}

	/**
	 * Ten sample labels shared by the five multi-select combos; Arrays.asList gives a fixed-size
	 * list, so it can be read or replaced in place but not grown.
	 */
	private static final List<String> options = Arrays.asList( "Option 1", "Option 2", "Option 3", "Option 4", "Option 5", "Option 6",
			"Option 7", "Option 8", "Option 9", "Option 10" );

	/**
	 * Sets platform and FlatLaf options before any component exists. If ModernLight fails to
	 * install, the exception is swallowed and Swing keeps its current look and feel, so the demo
	 * still opens.
	 */
	public static void main( String[] args )
	{
		System.setProperty( "apple.laf.useScreenMenuBar", "true" );
		// Registered before setLookAndFeel so this package's properties are part of the defaults
		// the theme loads.
		FlatLaf.registerCustomDefaultsSource( "com.welvitro.looknfeel" );
		UIManager.getLookAndFeelDefaults().put( "ComboBox.noActionOnKeyNavigation", true );
		try
		{
			UIManager.setLookAndFeel( new ModernLight() );
		}
		catch( Exception e )
		{
			// Use default Look and Feel
		}

		// Swing components must be built on the event dispatch thread; invokeLater queues the
		// whole frame construction there and main returns at once.
		SwingUtilities.invokeLater( () -> {
			JFrame frame = new JFrame( "SBMultiSelectComboBox Showcase" );
			frame.setDefaultCloseOperation( JFrame.EXIT_ON_CLOSE );
			frame.setSize( 800, 600 );
			frame.setLocationRelativeTo( null );

			JPanel mainPanel = new JPanel( new BorderLayout() );
			mainPanel.setBackground( UIManager.getColor( BACKGROUND_COLOR_KEY ) );
			mainPanel.setBorder( BorderFactory.createEmptyBorder( 20, 20, 20, 20 ) );

			// Title
			JLabel titleLabel = new JLabel( "SB Design Kit - MultiSelect ComboBox Showcase" );
			titleLabel.setFont( new Font( Font.SANS_SERIF, Font.BOLD, 24 ) );
			titleLabel.setHorizontalAlignment( SwingConstants.CENTER );
			titleLabel.setBorder( BorderFactory.createEmptyBorder( 0, 0, 20, 0 ) );
			mainPanel.add( titleLabel, BorderLayout.NORTH );

			// Create content panel with BoxLayout
			JPanel contentPanel = new JPanel();
			contentPanel.setLayout( new BoxLayout( contentPanel, BoxLayout.Y_AXIS ) );
			contentPanel.setBackground( UIManager.getColor( BACKGROUND_COLOR_KEY ) );

			// Add all SBMultiSelectComboBox sections
			contentPanel.add( createMultiSelectSection() );
			contentPanel.add( createSmallMultiSelectSection() );
			contentPanel.add( createLargeMultiSelectSection() );
			contentPanel.add( createLowEmphasisMultiSelectSection() );
			contentPanel.add( createPreSelectedMultiSelectSection() );
			contentPanel.add( createFilterSection() );

			mainPanel.add( new JScrollPane( contentPanel ), java.awt.BorderLayout.CENTER );

			frame.add( mainPanel );
			frame.setVisible( true );
		} );
	}

	/**
	 * Medium combo with a detailed report: the action listener lists getSelectedItems one per
	 * line, and the item listener appends a checked option whenever a selected item's string form
	 * contains "Add new item -". Its third model lambda answers true for every option, where the
	 * other sections pass false.
	 */
	private static JPanel createMultiSelectSection()
	{
		JPanel section = createSectionPanel( "Medium Multi Selection" );

		SBMultiSelectComboBox multiSelectCombobox = SBMultiSelectComboBoxFactory.medium().model( options, text -> text, text -> true )
				.accessibleName( "Multi Select ComboBox" ).renderer( new FilterRendererAdapter() ).build();

		// The cast exposes addElement for the item listener; a model of any other type would throw
		// ClassCastException here.
		DefaultComboBoxModel<SBMultiSelectComboBox.CheckBoxItem> model = ( DefaultComboBoxModel<SBMultiSelectComboBox.CheckBoxItem> )multiSelectCombobox
				.getModel();

		// Create text area to show detailed selection
		JTextArea resultArea = new JTextArea( 5, 30 );
		resultArea.setEditable( false );
		resultArea.setText( "Detailed selection info will appear here..." );

		// Rebuilds the whole report on each action event; with nothing selected only the "Selected
		// items:" header remains.
		multiSelectCombobox.addActionListener( e -> {
			List<String> selected = multiSelectCombobox.getSelectedItems();
			StringBuilder sb = new StringBuilder( "Selected items:\n" );
			for( String item : selected )
			{
				sb.append( "- " ).append( item ).append( "\n" );
			}
			resultArea.setText( sb.toString() );
		} );

		multiSelectCombobox.addItemListener( event -> {
			if( event.getStateChange() == ItemEvent.SELECTED )
			{
				if( event.getItem().toString().contains( "Add new item -" ) )
				{
					// Keeps the trimmed text after the marker and appends it checked at the end of
					// the model, so "Add new item - Foo" adds "Foo"; selecting the marker again
					// appends another item with the same text.
					SBMultiSelectComboBox.CheckBoxItem newItem = new SBMultiSelectComboBox.CheckBoxItem(
							StringUtils.substringAfter( event.getItem().toString(), "Add new item -" ).trim(), true );
					model.addElement( newItem );
				}
			}
		} );

		JPanel container = new JPanel( new BorderLayout() );
		container.setOpaque( false );
		container.add( multiSelectCombobox, BorderLayout.NORTH );
		container.add( new JScrollPane( resultArea ), BorderLayout.CENTER );

		section.add( container, BorderLayout.CENTER );
		return section;
	}

	private static JPanel createSmallMultiSelectSection()
	{
		JPanel section = createSectionPanel( "Small Multi Selection" );

		SBMultiSelectComboBox multiSelectCombobox = SBMultiSelectComboBoxFactory.small()
				.model( options, text -> text, text -> false ).accessibleName( "Small Multi Select ComboBox" )
				.renderer( new FilterRendererAdapter() ).enableSearchableMode( "Add new item -%s" ).build();

		section.add( createDemoContainer( multiSelectCombobox,
				( DefaultComboBoxModel<SBMultiSelectComboBox.CheckBoxItem> )multiSelectCombobox.getModel() ), BorderLayout.CENTER );

		return section;
	}

	private static JPanel createLargeMultiSelectSection()
	{
		JPanel section = createSectionPanel( "Large Multi Selection" );

		SBMultiSelectComboBox multiSelectCombobox = SBMultiSelectComboBoxFactory.large().model( options, text -> text, text -> false )
				.accessibleName( "Large Multi Select ComboBox" ).renderer( new FilterRendererAdapter() ).build();

		section.add( createDemoContainer( multiSelectCombobox,
				( DefaultComboBoxModel<SBMultiSelectComboBox.CheckBoxItem> )multiSelectCombobox.getModel() ), BorderLayout.CENTER );

		return section;
	}

	private static JPanel createLowEmphasisMultiSelectSection()
	{
		JPanel section = createSectionPanel( "Low Emphasis Multi Selection (Medium)" );

		SBMultiSelectComboBox multiSelectCombobox = SBMultiSelectComboBoxFactory.medium().model( options, text -> text, text -> false )
				.lowEmphasis().accessibleName( "Low Emphasis Multi Select ComboBox" ).renderer( new FilterRendererAdapter() ).build();

		section.add( createDemoContainer( multiSelectCombobox,
				( DefaultComboBoxModel<SBMultiSelectComboBox.CheckBoxItem> )multiSelectCombobox.getModel() ), BorderLayout.CENTER );

		return section;
	}

	private static JPanel createPreSelectedMultiSelectSection()
	{
		JPanel section = createSectionPanel( "Pre-selected Multi Selection" );

		SBMultiSelectComboBox multiSelectCombobox = SBMultiSelectComboBoxFactory.medium()
				.model( options, text -> text, text -> false ).accessibleName( "Pre-selected Multi Select ComboBox" )
				.selectedItems( List.of( "Option 2", "Option 4" ) ).renderer( new FilterRendererAdapter() ).build();

		section.add( createDemoContainer( multiSelectCombobox,
				( DefaultComboBoxModel<SBMultiSelectComboBox.CheckBoxItem> )multiSelectCombobox.getModel() ), BorderLayout.CENTER );

		return section;
	}

	/**
	 * Frames a section with a one pixel light gray line, 15 pixels of padding and a bold 16 point
	 * title in NORTH; callers put their content in CENTER.
	 */
	private static JPanel createSectionPanel( String title )
	{
		JPanel section = new JPanel( new BorderLayout() );
		section.setBackground( UIManager.getColor( BACKGROUND_COLOR_KEY ) );
		section.setBorder( BorderFactory.createCompoundBorder( BorderFactory.createLineBorder( Color.LIGHT_GRAY, 1 ),
				BorderFactory.createEmptyBorder( 15, 15, 15, 15 ) ) );

		JLabel sectionTitle = new JLabel( title );
		sectionTitle.setFont( new Font( Font.SANS_SERIF, Font.BOLD, 16 ) );
		sectionTitle.setBorder( BorderFactory.createEmptyBorder( 0, 0, 10, 0 ) );
		section.add( sectionTitle, BorderLayout.NORTH );

		return section;
	}

	/**
	 * On each action event the area is rewritten by walking the model in element order and joining
	 * the text of every checked item with ", ". A "Last action" line is added when getSelectedItem
	 * is non-null. With Option 2 and Option 4 checked and getSelectedItem returning Option 4, it
	 * reads "Selected: Option 2, Option 4" then "Last action: Option 4".
	 */
	private static JPanel createDemoContainer( SBMultiSelectComboBox multiSelectCombobox,
			DefaultComboBoxModel<SBMultiSelectComboBox.CheckBoxItem> model )
	{

		JTextArea resultArea = new JTextArea( 3, 30 );
		resultArea.setEditable( false );
		resultArea.setText( "Selection info..." );

		multiSelectCombobox.addActionListener( e -> {
			SBMultiSelectComboBox.CheckBoxItem selected = multiSelectCombobox.getSelectedItem();
			StringBuilder sb = new StringBuilder( "Selected: " );
			boolean first = true;
			for( int i = 0; i < model.getSize(); i++ )
			{
				SBMultiSelectComboBox.CheckBoxItem item = model.getElementAt( i );
				if( item.isSelected() )
				{
					// The first flag keeps a comma from leading the list; with nothing checked the
					// text stays "Selected: ".
					if( !first )
						sb.append( ", " );
					sb.append( item.getText() );
					first = false;
				}
			}

			if( selected != null )
			{
				sb.append( "\nLast action: " ).append( selected.getText() );
			}
			resultArea.setText( sb.toString() );
		} );

		JPanel container = new JPanel( new BorderLayout() );
		container.setOpaque( false );
		container.add( multiSelectCombobox, BorderLayout.NORTH );
		container.add( new JScrollPane( resultArea ), BorderLayout.CENTER );

		return container;
	}

	/**
	 * Puts a mode picker and a tag multi-select in one row. Both share updateListener, so a change
	 * in either rewrites the area with the current mode and every checked tag.
	 */
	private static JPanel createFilterSection()
	{
		JPanel section = createSectionPanel( "Filter" );

		// Three modes whose descriptions reach the list through the anonymous renderer;
		// selectedIndex 0 starts the picker on "Any".
		SBComboBox<FilterOption> anyAllComboBox = SBComboBoxFactory.medium()
				.items( new FilterOption( "Any", "Contains at lease one of the selected tags" ),
						new FilterOption( "All", "Must contain all the selected tags" ),
						new FilterOption( "None", "Must not contain any of the selected tags" ) )
				.accessibleName( "Any/All ComboBox" ).selectedIndex( 0 ).renderer( new SBComboBoxRendererAdapter<FilterOption>()
				{
					@Override
					public String getDisplayText( FilterOption item )
					{
						return item.displayText;
					}

					@Override
					public String getDescription( FilterOption item )
					{
						return item.description;
					}

					@Override
					public String getPlaceholderText()
					{
						return "Select Mode";
					}
				} ).build();

		List<String> tags = Arrays.asList( "tag1", "tag2", "tag3", "tag4" );
		SBMultiSelectComboBox tagsComboBox = SBMultiSelectComboBoxFactory.medium().model( tags, t -> t, t -> false )
				.accessibleName( "Tags" ).build();
		// Fixes the preferred width at 120 pixels while keeping the computed height, so the row
		// stays compact.
		tagsComboBox.setPreferredSize( new Dimension( 120, tagsComboBox.getPreferredSize().height ) );

		// Create result text area
		JTextArea resultArea = new JTextArea( 3, 30 );
		resultArea.setEditable( false );
		resultArea.setText( "Filter selection info..." );

		// Add action listeners to both combo boxes
		ActionListener updateListener = e -> {
			String anyAll = anyAllComboBox.getSelectedItem().displayText;
			StringBuilder selectedTags = new StringBuilder();
			DefaultComboBoxModel<SBMultiSelectComboBox.CheckBoxItem> model = ( DefaultComboBoxModel<SBMultiSelectComboBox.CheckBoxItem> )tagsComboBox
					.getModel();

			for( int i = 0; i < model.getSize(); i++ )
			{
				SBMultiSelectComboBox.CheckBoxItem item = model.getElementAt( i );
				if( item.isSelected() )
				{
					// The builder's emptiness serves as the first-item test, so no comma leads the
					// tag list.
					if( !selectedTags.isEmpty() )
						selectedTags.append( ", " );
					selectedTags.append( item.getText() );
				}
			}

			// With All chosen and tag1 and tag3 checked this writes "Mode: All" and "Tags: tag1,
			// tag3" on two lines; with no tags checked the second line is "Tags: ".
			resultArea.setText( "Mode: " + anyAll + "\nTags: " + selectedTags );
		};

		anyAllComboBox.addActionListener( updateListener );
		tagsComboBox.addActionListener( updateListener );

		JPanel filterPanel = new JPanel();
		filterPanel.setOpaque( false );

		filterPanel.add( new JLabel( "Filter: " ) );
		filterPanel.add( anyAllComboBox );
		filterPanel.add( tagsComboBox );

		JPanel container = new JPanel( new BorderLayout() );
		container.setOpaque( false );
		container.add( filterPanel, BorderLayout.NORTH );
		container.add( new JScrollPane( resultArea ), BorderLayout.CENTER );

		section.add( container, BorderLayout.CENTER );
		return section;
	}

}
