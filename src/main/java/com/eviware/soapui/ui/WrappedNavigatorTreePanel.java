/*
 * Lays out a navigator tree under a title bar that holds the title text and a close button, with
 * the tree in a scroll pane inside a separate wrapper panel. Pressing the close button posts a
 * ToggleViewItemMessage for this panel's componentName with false on the event bus, so whoever
 * handles that message decides what closing means.
 */
package com.eviware.soapui.ui;

import com.eviware.soapui.support.CommonJScrollPane;
import com.eviware.soapui.support.SBPanel;
import com.eviware.soapui.support.UISupport;
import com.welvitro.ready.core.EventBus;
import com.welvitro.ready.ui.style.ReadyApiUiConstants;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FontMetrics;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.MatteBorder;

public class WrappedNavigatorTreePanel extends SBPanel
{
	public static final int COMPONENT_HEIGHT = 24;
	private final String componentName;
	/**
	 * The scroll pane sits in this panel rather than directly in the outer one, and the panel is
	 * exposed through getTreeWrapper so callers can add components around the tree while the title
	 * bar stays on top.
	 */
	private final JPanel treeWrapper = new SBPanel( new BorderLayout() );

	public WrappedNavigatorTreePanel( NavigatorTree jTree, String title, String componentName )
	{
		super( new BorderLayout() );
		this.componentName = componentName;

		final Component titleBar = createTitleBar( title );

		add( titleBar, BorderLayout.NORTH );

		final CommonJScrollPane scrollPane = new CommonJScrollPane( jTree );
		// An 8 pixel left inset aligns the tree with the title label, which also has an 8 pixel
		// left padding.
		scrollPane.setBorder( new EmptyBorder( 0, 8, 0, 0 ) );
		scrollPane.setViewportBorder( null );
		treeWrapper.add( scrollPane, BorderLayout.CENTER );
		add( treeWrapper, BorderLayout.CENTER );
	}

	private Component createTitleBar( String title )
	{
		final JPanel panel = new SBPanel( new BorderLayout() );
		final JLabel label = new JLabel( title );
		label.setHorizontalTextPosition( SwingConstants.LEFT );
		panel.add( label, BorderLayout.CENTER );

		// Built here so the action captures componentName, which the constructor has already set
		// before createTitleBar is called.
		final Runnable action = new Runnable()
		{
			@Override
			public void run()
			{
				EventBus.getEventBus().post( new ToggleViewItemMessage( componentName, false ) );
			}
		};
		panel.add( UISupport.makeCloseButton( action ), BorderLayout.EAST );

		final FontMetrics fontMetrics = label.getFontMetrics( label.getFont() );
		final int height = fontMetrics.getHeight();
		// Centres the label in a bar COMPONENT_HEIGHT pixels tall, giving any odd pixel to the
		// top, e.g. a font height of 15 leaves 9 spare, so top is ceil(4.5) = 5 and bottom is 24 -
		// 15 - 5 = 4.
		final int topPadding = (int)Math.ceil( ( COMPONENT_HEIGHT - height ) / (double)2 );
		final int bottomPadding = COMPONENT_HEIGHT - height - topPadding;

		panel.setBorder( new CompoundBorder( new MatteBorder( 0, 0, 1, 0, ReadyApiUiConstants.BORDER_COLOR ),
				new EmptyBorder( topPadding, 8, bottomPadding, 8 ) ) );

		return panel;
	}

	public JPanel getTreeWrapper()
	{
		return treeWrapper;
	}
}
