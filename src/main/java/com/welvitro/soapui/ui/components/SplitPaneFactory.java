/*
 * Creates a horizontal split of two components with a thin, borderless divider that shares space
 * equally between the two sides.
 */
package com.welvitro.soapui.ui.components;

import com.eviware.soapui.support.UISupport;

import java.awt.Component;

import javax.swing.BorderFactory;
import javax.swing.JSplitPane;
import javax.swing.plaf.SplitPaneUI;
import javax.swing.plaf.basic.BasicSplitPaneDivider;
import javax.swing.plaf.basic.BasicSplitPaneUI;

public class SplitPaneFactory
{

	public static JSplitPane createSplit( Component left, Component right )
	{
		JSplitPane split = UISupport.createHorizontalSplit( left, right );
		split.setDividerLocation( 0.5 );
		// A weight of 0.5 gives each side half of any width gained or lost when the split is
		// resized.
		split.setResizeWeight( 0.5 );
		split.setBorder( BorderFactory.createEmptyBorder() );
		split.setDividerSize( 3 );

		SplitPaneUI ui = split.getUI();
		// The divider component can only be reached through the basic UI delegate; with any other
		// UI the divider keeps its own border.
		if( ui instanceof BasicSplitPaneUI )
		{
			BasicSplitPaneDivider divider = ( ( BasicSplitPaneUI )ui ).getDivider();
			divider.setBorder( BorderFactory.createEmptyBorder() );
		}
		return split;
	}

}
