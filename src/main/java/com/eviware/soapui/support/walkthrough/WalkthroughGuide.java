/*
 * Builds a Swing checklist panel for a GuidedEditor: a title label, then columns of numbered
 * items, one for each WalkthroughFeature from editor.getSlidesList(). Clicking an item sets its
 * feature to SELECTED, asks the editor to show that slide, then sets it to CHECKED. A state
 * listener on each feature restyles the item's button, strikes through its title, swaps its icon
 * and adds to checkedCount. When checkedCount equals the number of slides, the close button is
 * enabled again; closing hides the panel and tells the editor not to show the guide. Icons live in
 * static fields that every constructor reloads, so all guides share them.
 */
package com.eviware.soapui.support.walkthrough;

import com.eviware.soapui.analytics.Analytics;
import com.eviware.soapui.analytics.ReadyApiActions;
import com.eviware.soapui.support.MessageSupport;
import com.eviware.soapui.support.SBPanel;
import com.eviware.soapui.support.icons.ImageLoaderSingleton;
import com.welvitro.ready.ui.components.designkit.buttons.SBButtonBuilder;
import com.welvitro.ready.ui.style.GlobalStyles;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;

public class WalkthroughGuide
{
	/**
	 * %d is filled with item index plus one, so the first item uses checklist_item_1.
	 */
	public static final String UNCHECKED_ITEM_ICON_PATH = "/checklist_item_%d.png";
	public static final String CHECKED_ITEM_ICON_PATH = "/hint_success.svg";
	public static int MAX_ITEMS_NUMBER = 6;

	private static final MessageSupport messages = MessageSupport.getMessages( WalkthroughGuide.class );

	private final String slideTitle;
	private JPanel rootPanel;
	private List<WalkthroughFeature> slides;
	private final int columnCount;
	private final int itemsPerColumn;
	private GuidedEditor editor;
	public static Color BACKGROUND_COLOR;
	private JButton closeButton;
	/**
	 * Counts CHECKED notifications from all items; updateCloseButton compares it with
	 * slides.size().
	 */
	private int checkedCount;
	/**
	 * Sized once when the class loads, so later changes to MAX_ITEMS_NUMBER do not resize it.
	 */
	private static ImageIcon[] itemIcons = new ImageIcon[MAX_ITEMS_NUMBER];
	private static ImageIcon checkedIcon;

	static
	{
		BACKGROUND_COLOR = new Color( 227, 240, 253 );
	}

	public WalkthroughGuide( GuidedEditor editor, String slideTitle )
	{
		this.editor = editor;
		this.slideTitle = slideTitle;

		this.slides = editor.getSlidesList();
		// columnCount must be set before itemsPerColumn, which divides by it; for 10 slides this
		// gives 3 columns and ceil(10 / 3) = 4 items per column.
		this.columnCount = calculateColumnCount();
		this.itemsPerColumn = ( int )Math.ceil( ( double )slides.size() / ( double )columnCount );

		// Icons must be loaded before buildUi, because building each item calls iconFor.
		loadIcons();
		buildUi();
	}

	private void loadIcons()
	{
		for( int i = 0; i < itemIcons.length; i++ )
		{
			itemIcons[i] = ImageLoaderSingleton.INSTANCE.load( String.format( UNCHECKED_ITEM_ICON_PATH, i + 1 ) );
		}
		checkedIcon = ImageLoaderSingleton.INSTANCE.load( CHECKED_ITEM_ICON_PATH );
	}

	private void buildUi()
	{
		rootPanel = new SBPanel( new BorderLayout() );
		Border border = BorderFactory.createLineBorder( Color.BLACK );
		EmptyBorder emptyBorder = new EmptyBorder( 0, 0, 10, 0 );
		rootPanel.setBorder( BorderFactory.createCompoundBorder( border, emptyBorder ) );

		rootPanel.add( createChecklistPanel(), BorderLayout.NORTH );
		rootPanel.add( createItemsArea(), BorderLayout.CENTER );
	}

	private JPanel createChecklistPanel()
	{
		JPanel labelAndCloseButton = new SBPanel();
		EmptyBorder border = new EmptyBorder( 0, 3, 0, 3 );
		labelAndCloseButton.setBorder( border );

		labelAndCloseButton.setLayout( new BoxLayout( labelAndCloseButton, BoxLayout.X_AXIS ) );
		JLabel title = new JLabel( messages.get( "WalkthroughGuide.ChecklistPanel.Caption" ) );
		title.setFont( GlobalStyles.regularFont() );
		labelAndCloseButton.add( title );
		labelAndCloseButton.add( Box.createHorizontalGlue() );
		closeButton = SBButtonBuilder.createSecondaryButton().setAction(
				new AbstractAction( "X" )
				{
					@Override
					public void actionPerformed( ActionEvent e )
					{
						// Closing hides the whole panel and records in the editor that the guide
						// should not be shown again.
						rootPanel.setVisible( false );
						editor.setNeedShowGuide( false );
						Analytics.trackAction( ReadyApiActions.CLOSE_CHECKLIST, "Editor", editor.getClass().getSimpleName() );
					}
				} ).build();
		closeButton.setBorderPainted( false );
		closeButton.setBackground( BACKGROUND_COLOR );
		labelAndCloseButton.add( closeButton );

		return labelAndCloseButton;
	}

	/**
	 * The button stays disabled until updateCloseButton sees every item checked.
	 */
	public void disableCloseButton()
	{
		closeButton.setEnabled( false );
		closeButton.setToolTipText( messages.get( "WalkthroughGuide.CloseButton.Tooltip" ) );
	}

	private JPanel createItemsArea()
	{
		// One grid cell more than columnCount, because the title label takes the first cell.
		JPanel panel = new SBPanel( new GridLayout( 1, columnCount + 1 ) );

		panel.add( createTitleLabel() );

		for( int i = 0; i < columnCount; i++ )
		{
			JComponent column = createColumn( i );
			if( i == 0 )
			{
				// This left padding of 40 mirrors the title label's right padding of 40 on the
				// other side of its divider line.
				column.setBorder( new EmptyBorder( 0, 40, 0, 0 ) );
			}

			panel.add( column );
		}

		return panel;
	}

	private JComponent createTitleLabel()
	{
		JLabel label = new JLabel( slideTitle );
		label.setBorder(BorderFactory.createCompoundBorder( BorderFactory.createMatteBorder( 0, 0, 0, 1, Color.GRAY ), new EmptyBorder( 0, 0, 0, 40 ) ) );
		label.setHorizontalAlignment( SwingConstants.RIGHT );
		label.setFont( GlobalStyles.regularFont().deriveFont( 14.0f ) );
		label.setSize( 100, 60);
		return label;
	}

	private JComponent createColumn( int columnNumber )
	{
		JPanel panel = new SBPanel( new GridLayout( itemsPerColumn, 1, 5, 8 ) );
		// Items are sliced in order; with 10 slides and 4 per column, column 2 starts at 8 and its
		// end of 12 is clipped to 10, so it holds 2 items.
		int itemStartIndex = columnNumber * itemsPerColumn;
		int endIndex = itemStartIndex + itemsPerColumn;
		if( endIndex > slides.size() )
		{
			endIndex = slides.size();
		}

		for( int i = itemStartIndex; i < endIndex; i++ )
		{
			panel.add( new ChecklistItem( i ).getComponent() );
		}

		return panel;
	}

	private int calculateColumnCount()
	{
		int size = 1;
		// Integer division adds a column while each column would still hold four or more items: 3
		// slides give 1 column, 4 give 2, and 0 give 1.
		while( slides.size() / size >= 4 )
		{
			size++;
		}
		return size;
	}

	/**
	 * Runs after every item state change; it only enables the button and never disables it.
	 */
	private void updateCloseButton()
	{
		if( slides.size() == checkedCount )
		{
			closeButton.setEnabled( true );
			closeButton.setToolTipText( "" );
		}
	}

	public JComponent getComponent()
	{
		return rootPanel;
	}

	/**
	 * One row of the checklist, holding the icon label and the action button for the slide at
	 * index.
	 */
	private class ChecklistItem
	{
		private int index;
		private AbstractAction action;
		private JButton button;
		private WalkthroughFeature feature;
		private JLabel iconLabel;
		private JPanel panel;

		public ChecklistItem( int index )
		{
			feature = slides.get( index );
			this.index = index;
			action = new AbstractAction( getActionTitle() )
			{
				@Override
				public void actionPerformed( ActionEvent e )
				{
					// SELECTED is set before the editor shows the slide and CHECKED after it, so
					// the item passes through both states in that order.
					feature.setState( FeatureState.SELECTED );
					editor.showFeatureSlide( slides.get( index ) );
					feature.setState( FeatureState.CHECKED );

					Analytics.trackAction( ReadyApiActions.CLICK_CHECKLIST_ITEM, "Editor", editor.getClass().getSimpleName(),
							"Feature", feature.getFeatureName() );
				}
			};
			buildComponent();
		}

		private void onStateChanged( FeatureState currentState )
		{
			switch( currentState )
			{
			case UNCHECKED:
				break;
			case SELECTED:
				button.setBorderPainted( true );
				button.setForeground( Color.BLACK );
				break;
			case CHECKED:
				button.setBorderPainted( false );
				button.setForeground( Color.GRAY );
				button.setBackground( BACKGROUND_COLOR );
				// Each CHECKED notification adds one, so the close button depends on how many such
				// notifications arrive.
				checkedCount++;
				break;
			}
			// The title is refreshed on every change, so a checked item's button shows
			// struck-through text.
			action.putValue( Action.NAME, getActionTitle() );

			iconLabel.setIcon( iconFor( currentState ) );

			updateCloseButton();
		}

		public JComponent getComponent()
		{
			return panel;
		}

		private void buildComponent()
		{
			panel = new SBPanel();
			panel.setLayout( new BoxLayout( panel, BoxLayout.X_AXIS ) );
			ImageIcon icoUnChecked = iconFor( feature.getState() );
			iconLabel = new JLabel( icoUnChecked );
			panel.add( iconLabel );
			panel.add( Box.createHorizontalStrut( 8 ) );
			button = SBButtonBuilder.createSecondaryButton().setAction( action ).setCursor( Cursor.HAND_CURSOR ).build();
			button.setFont( GlobalStyles.regularFont() );
			button.setHorizontalAlignment( SwingConstants.LEFT );
			button.setBorderPainted( false );
			button.setContentAreaFilled( false );
			button.setBackground( BACKGROUND_COLOR );
			button.setForeground( Color.BLUE );
			// Caps the width at the preferred width plus 10, so the X-axis BoxLayout does not
			// stretch the button across the row.
			button.setMaximumSize( new Dimension( button.getPreferredSize().width + 10, button.getPreferredSize().height ) );
			FeatureStateListener listener = new FeatureStateListener()
			{
				@Override
				public void stateChanged( FeatureState currentState )
				{
					onStateChanged( currentState );
				}
			};
			feature.addFeatureStateListener( listener );
			// Applying the current state right away styles an item that is already CHECKED, and
			// counts it, when the row is built.
			onStateChanged( feature.getState() );

			panel.add( button );
		}

		private String getActionTitle()
		{
			FeatureState state = feature.getState();
			switch( state )
			{
			case UNCHECKED:
			case SELECTED:
				return getFeatureTitle();
			case CHECKED:
				// Swing renders HTML in button text, so the s tag draws the title struck through.
				return "<html><s>" + getFeatureTitle() + "</s></html>";
			default:
				return null;
			}
		}

		private String getFeatureTitle()
		{
			return feature.getFeatureName();
		}

		private ImageIcon iconFor( FeatureState state )
		{
			switch( state )
			{
			case CHECKED:
				return checkedIcon;
			default:
				// UNCHECKED and SELECTED both use the numbered icon, picked by this item's
				// position in the slide list.
				return itemIcons[index];
			}
		}
	}
}
