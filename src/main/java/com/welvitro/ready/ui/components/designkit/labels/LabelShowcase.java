/*
 * Builds a demo window of three bordered, vertically stacked sections: plain labels in several
 * sizes and states, links with and without icons, and status labels at high, medium and low
 * emphasis. main installs the look and feel and registers a custom combo box UI. It then loads
 * three SVG icons into static fields before queuing frame construction on the event thread. The
 * link and status builders read those fields, so loadIcons must run first.
 */
package com.welvitro.ready.ui.components.designkit.labels;

import com.eviware.soapui.support.UISupport;
import com.formdev.flatlaf.FlatLaf;
import com.formdev.flatlaf.extras.FlatSVGIcon;
import com.welvitro.looknfeel.ModernLight;
import com.welvitro.ready.ui.components.designkit.combobox.SBComboBox;
import com.welvitro.ready.ui.components.designkit.link.LinkSize;
import com.welvitro.ready.ui.components.designkit.link.SBLinkFactory;
import com.welvitro.ready.ui.components.designkit.status.SBStatusLabel;
import com.welvitro.ready.ui.components.designkit.status.StatusEmphasis;
import com.welvitro.ready.ui.components.designkit.status.StatusState;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.Font;
import java.util.Arrays;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

/**
 * 🎯 Demo showcase for SBLabel, SBLink and SBStatusLabel.
 * Displays different sizes and styles in a simple layout.
 */
public class LabelShowcase
{
	/**
	 * Link target shared by every link in the link section.
	 */
	public static final String WWW_SMARTBEAR_COM = "https://www.vendor.example";
	/**
	 * Null until loadIcons runs; read by the link and status sections.
	 */
	private static FlatSVGIcon arrowUpIcon, playIcon, dotIcon;

	public static void main( String[] args )
	{
		System.setProperty( "apple.laf.useScreenMenuBar", "true" );
		FlatLaf.registerCustomDefaultsSource( "com.welvitro.looknfeel" );
		try
		{
			// The ComboBoxUI entry sits in the same try, so a failure to install ModernLight also
			// skips registering the custom combo box UI.
			UIManager.setLookAndFeel( new ModernLight() );
			// Set the combo box UI by class name
			UIManager.getDefaults().put( "ComboBoxUI", SBComboBox.FlatStyledComboBoxUI.class.getName() );
		}
		catch( Exception e )
		{
			// Use default Look and Feel
		}

		// Runs before the frame is queued, so the static icons are set before any section builder
		// reads them.
		loadIcons();

		SwingUtilities.invokeLater( () -> {
			JFrame frame = new JFrame( "SBLabel & SBLink Showcase" );
			frame.setDefaultCloseOperation( JFrame.EXIT_ON_CLOSE );
			frame.setSize( 900, 600 );
			frame.setLocationRelativeTo( null );

			JPanel mainPanel = new JPanel( new BorderLayout() );
			mainPanel.setBackground( UIManager.getColor( "global.styles.background" ) );
			mainPanel.setBorder( BorderFactory.createEmptyBorder( 20, 20, 20, 20 ) );

			JLabel titleLabel = new JLabel( "SB Design Kit - Label & Link Showcase" );
			titleLabel.setFont( new Font( Font.SANS_SERIF, Font.BOLD, 24 ) );
			titleLabel.setHorizontalAlignment( SwingConstants.CENTER );
			titleLabel.setBorder( BorderFactory.createEmptyBorder( 0, 0, 20, 0 ) );
			mainPanel.add( titleLabel, BorderLayout.NORTH );

			JPanel contentPanel = new JPanel();
			contentPanel.setLayout( new BoxLayout( contentPanel, BoxLayout.Y_AXIS ) );
			contentPanel.setBackground( UIManager.getColor( "global.styles.background" ) );

			contentPanel.add( createLabelSection() );
			// Fixed 20 pixel gaps separate the three sections.
			contentPanel.add( Box.createVerticalStrut( 20 ) );
			contentPanel.add( createLinkSection() );
			contentPanel.add( Box.createVerticalStrut( 20 ) );
			contentPanel.add( createStatusSection() );

			JScrollPane scrollPane = new JScrollPane( contentPanel );
			scrollPane.setVerticalScrollBarPolicy( JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED );
			// No horizontal scrolling; the vertical bar appears only when the sections are taller
			// than the view.
			scrollPane.setHorizontalScrollBarPolicy( JScrollPane.HORIZONTAL_SCROLLBAR_NEVER );
			scrollPane.setBorder( null );
			// Sets the unit scroll step of the vertical bar to 16 pixels.
			scrollPane.getVerticalScrollBar().setUnitIncrement( 16 );

			mainPanel.add( scrollPane, BorderLayout.CENTER );

			frame.add( mainPanel );
			frame.setVisible( true );
		} );
	}

	private static void loadIcons()
	{
		arrowUpIcon = UISupport.createFlatSvgIcon( "/arrow-up-right.svg", 1.0 );

		playIcon = UISupport.createFlatSvgIcon( "/rest_callback.svg", 1.0 );

		dotIcon = UISupport.createFlatSvgIcon( "/dot_status.svg", 1.0 );
	}

	private static JPanel createSectionPanel( String title )
	{
		JPanel section = new JPanel( new BorderLayout() );
		section.setBackground( UIManager.getColor( "global.styles.background" ) );
		section.setBorder( BorderFactory.createCompoundBorder( BorderFactory.createLineBorder( Color.LIGHT_GRAY, 1 ),
				BorderFactory.createEmptyBorder( 15, 15, 15, 15 ) ) );

		JLabel sectionTitle = new JLabel( title );
		sectionTitle.setFont( new Font( Font.SANS_SERIF, Font.BOLD, 16 ) );
		sectionTitle.setBorder( BorderFactory.createEmptyBorder( 0, 0, 10, 0 ) );
		section.add( sectionTitle, BorderLayout.NORTH );

		return section;
	}

	/**
	 * Three SIMPLE labels at small, medium and large size plus a large one built with
	 * enabled(false), laid out left to right with 10 pixel gaps.
	 */
	private static JPanel createLabelSection()
	{
		JPanel section = createSectionPanel( "SBLabel" );

		JPanel flowPanel = new JPanel( new FlowLayout( FlowLayout.LEFT, 10, 10 ) );
		flowPanel.setBackground( UIManager.getColor( "global.styles.background" ) );

		flowPanel.add( SBLabelFactory.createDefaultLabel( "Small Label" ).labelStyle( LabelStyle.SIMPLE ).labelSize( LabelSize.SMALL )
				.build() );

		flowPanel.add( SBLabelFactory.createDefaultLabel( "Medium Label" ).labelStyle( LabelStyle.SIMPLE ).labelSize( LabelSize.MEDIUM )
				.build() );

		flowPanel.add( SBLabelFactory.createDefaultLabel( "Large Label" ).labelStyle( LabelStyle.SIMPLE ).labelSize( LabelSize.LARGE )
				.build() );

		flowPanel.add( SBLabelFactory.createDefaultLabel( "Disabled Large Label" ).labelStyle( LabelStyle.SIMPLE )
				.labelSize( LabelSize.LARGE ).enabled( false ).build() );

		section.add( flowPanel, BorderLayout.CENTER );
		return section;
	}

	/**
	 * The first link comes from UISupport.createExternalSBLink; the others come from SBLinkFactory
	 * builders that vary icon, enabled state and size.
	 */
	private static JPanel createLinkSection()
	{
		JPanel section = createSectionPanel( "SBLink" );

		JPanel flowPanel = new JPanel( new FlowLayout( FlowLayout.LEFT, 10, 10 ) );
		flowPanel.setBackground( UIManager.getColor( "global.styles.background" ) );

		// Default SBLink
		flowPanel.add( UISupport.createExternalSBLink( WWW_SMARTBEAR_COM, "Default SBLink" ) );

		flowPanel.add( SBLinkFactory.createRegularLinkWithIcon( "Link with custom icon", WWW_SMARTBEAR_COM, playIcon ).build() );

		flowPanel.add(
				SBLinkFactory.createRegularLinkWithIcon( "Disabled Link", WWW_SMARTBEAR_COM, arrowUpIcon ).enabled( false ).build() );

		flowPanel.add( SBLinkFactory.createRegularLink( "Link without icon", WWW_SMARTBEAR_COM ).build() );

		flowPanel.add( SBLinkFactory.createRegularLinkWithIcon( "Small Link", WWW_SMARTBEAR_COM, arrowUpIcon )
				.labelSize( LinkSize.SMALL ).build() );

		section.add( flowPanel, BorderLayout.CENTER );
		return section;
	}

	private static JPanel createStatusSection()
	{
		JPanel section = createSectionPanel( "SBStatusLabel" );

		// Create three levels of emphasis
		JPanel stack = new JPanel();
		stack.setLayout( new BoxLayout( stack, BoxLayout.Y_AXIS ) );

		// One flow row per emphasis level, added top to bottom in HIGH, MEDIUM, LOW order.
		Arrays.asList( StatusEmphasis.HIGH, StatusEmphasis.MEDIUM, StatusEmphasis.LOW ).forEach( style -> {
			JPanel flowPanel = createStatusLabels( style );
			stack.add( flowPanel );
		} );

		section.add( stack, BorderLayout.CENTER );
		return section;
	}

	/**
	 * Builds five status labels, one per state (active, pending, error, waiting, offline), all
	 * sharing dotIcon and the given emphasis.
	 */
	private static JPanel createStatusLabels( StatusEmphasis statusEmphasis )
	{
		JPanel flowPanel = new JPanel( new FlowLayout( FlowLayout.LEFT, 10, 10 ) );
		flowPanel.setBackground( UIManager.getColor( "global.styles.background" ) );

		SBStatusLabel labelHigh = new SBStatusLabel( "Active", dotIcon, StatusState.ACTIVE, statusEmphasis );
		flowPanel.add( labelHigh );

		SBStatusLabel labelMedium = new SBStatusLabel( "Pending", dotIcon, StatusState.PENDING, statusEmphasis );
		flowPanel.add( labelMedium );

		SBStatusLabel labelLow = new SBStatusLabel( "Error", dotIcon, StatusState.ERROR, statusEmphasis );
		flowPanel.add( labelLow );

		SBStatusLabel labelHigh2 = new SBStatusLabel( "Waiting", dotIcon, StatusState.WAITING, statusEmphasis );
		flowPanel.add( labelHigh2 );

		SBStatusLabel labelMedium2 = new SBStatusLabel( "Offline", dotIcon, StatusState.OFFLINE, statusEmphasis );
		flowPanel.add( labelMedium2 );

		return flowPanel;
	}

}
