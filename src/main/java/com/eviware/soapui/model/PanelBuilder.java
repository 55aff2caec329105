package com.eviware.soapui.model;

import com.eviware.soapui.ui.desktop.DesktopPanel;

import java.awt.Component;

/**
 * Builds the panels that show and edit one kind of model item.
 */
public interface PanelBuilder<T extends ModelItem>
{
	boolean hasOverviewPanel();

	Component buildOverviewPanel( T modelItem );

	boolean hasDesktopPanel();

	DesktopPanel buildDesktopPanel( T modelItem );
}
