/*
 * Lays out the children of a ReadyApiTitlePane. A 16x16 title icon goes near the leading edge, and
 * 30x30 buttons are packed inward from the trailing edge. The close button comes first; for frame
 * decoration, the maximize toggle and then the iconify button follow. Height is the font height
 * plus 7, but never less than 30, and the preferred size is a square of that height. Layout must
 * not run after release() has cleared the pane reference.
 */
package com.welvitro.javax.swing.plaf.readyapi.titlepane;

import com.eviware.soapui.model.Releasable;

import javax.swing.JRootPane;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Frame;
import java.awt.LayoutManager;
import java.awt.Toolkit;

public class TitlePaneLayout implements LayoutManager, Releasable
{

	public static final int IMAGE_HEIGHT = 30;
	public static final int IMAGE_WIDTH = 30;
	public static final int SYSTEM_ICON_WIDTH = 16;
	public static final int SYSTEM_ICON_HEIGHT = 16;
	public static final int TITLE_ICON_START_OFFSET = 8;

	private ReadyApiTitlePane titlePane;

	public void addLayoutComponent( String name, Component c )
	{
	}


	public void removeLayoutComponent( Component c )
	{
	}


	public Dimension preferredLayoutSize( Container c )
	{
		int height = computeHeight();
		return new Dimension( height, height );
	}


	public Dimension minimumLayoutSize( Container c )
	{
		return preferredLayoutSize( c );
	}


	/**
	 * Example: a font height of 16 gives 23, so the result is 30; a font height of 25 gives 32.
	 */
	private int computeHeight()
	{
		FontMetrics fm = titlePane.getRootPane().getFontMetrics(
				titlePane.getFont() );
		int fontHeight = fm.getHeight();
		fontHeight += 7;
		return Math.max( fontHeight, IMAGE_HEIGHT );
	}


	public void layoutContainer( Container c )
	{
		// Orientation comes from the window when there is one, otherwise from the root pane.
		boolean leftToRight = ( titlePane.getWindow() == null )
				? titlePane.getRootPane().getComponentOrientation().isLeftToRight()
				: titlePane.getWindow().getComponentOrientation().isLeftToRight();

		int width = titlePane.getWidth();
		int buttonHeight = IMAGE_HEIGHT;
		int buttonWidth = IMAGE_WIDTH;

		int y = 0;
		int x = 0;
		int spacing = 0;

		// Centers the buttons vertically. Example: a pane height of 40 gives y=5 for buttons and
		// systemY=12 for the icon.
		y = ( titlePane.getHeight() - buttonHeight ) / 2;
		int systemY = ( titlePane.getHeight() - SYSTEM_ICON_HEIGHT ) / 2;
		x = leftToRight ? TITLE_ICON_START_OFFSET : width - SYSTEM_ICON_WIDTH - TITLE_ICON_START_OFFSET;
		if( titlePane.getTitleIconLabel() != null )
		{
			titlePane.getTitleIconLabel().setBounds( x, systemY, SYSTEM_ICON_WIDTH, SYSTEM_ICON_HEIGHT );
		}

		// Buttons start at the trailing edge. Left to right, x is decremented before each button
		// is placed; right to left, x is advanced after each button is placed.
		x = leftToRight ? width : 0;

		spacing = 0;
		// Example: width 400, left to right, places close at 370, toggle at 340 and iconify at
		// 310.
		x += leftToRight ? -spacing - buttonWidth : spacing;
		if( titlePane.getCloseButton() != null )
		{
			titlePane.getCloseButton().setBounds( x, y, buttonWidth, buttonHeight );
		}

		if( !leftToRight )
		{
			x += buttonWidth;
		}

		if( titlePane.getWindowDecorationStyle() == JRootPane.FRAME )
		{
			// The toggle is placed only if the toolkit supports maximizing and the toggle is
			// attached to a parent.
			if( Toolkit.getDefaultToolkit().isFrameStateSupported( Frame.MAXIMIZED_BOTH ) &&
					titlePane.getToggleButton().getParent() != null )
			{
				spacing = 0;
				x += leftToRight ? -spacing - buttonWidth : spacing;
				titlePane.getToggleButton().setBounds( x, y, buttonWidth, buttonHeight );
				if( !leftToRight )
				{
					x += buttonWidth;
				}
			}

			if( titlePane.getIconifyButton() != null && titlePane.getIconifyButton().getParent() != null )
			{
				spacing = 0;
				x += leftToRight ? -spacing - buttonWidth : spacing;
				titlePane.getIconifyButton().setBounds( x, y, buttonWidth,
						buttonHeight );
				if( !leftToRight )
				{
					x += buttonWidth;
				}
			}
		}
	}


	public TitlePaneLayout( ReadyApiTitlePane titlePane )
	{
		this.titlePane = titlePane;
	}

	/**
	 * Drops the pane reference so the layout no longer holds the title pane.
	 */
	@Override public void release()
	{
		titlePane = null;
	}
}
