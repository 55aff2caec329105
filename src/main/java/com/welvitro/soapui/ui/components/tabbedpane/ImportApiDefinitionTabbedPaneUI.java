/*
 * On each theme change, applies the base tab pane theme first, then sets the background and border
 * colours, normal and selected, from the import API definition style.
 */
package com.welvitro.soapui.ui.components.tabbedpane;

import com.welvitro.ready.ui.style.ImportApiDefinitionStyle;

public class ImportApiDefinitionTabbedPaneUI extends TabbedPaneUI {

	@Override
	public void themeChanged() {
		super.themeChanged();
		setBackgroundColor(ImportApiDefinitionStyle.TAB_BACKGROUND);
		setSelectedBackgroundColor(ImportApiDefinitionStyle.ACTIVE_TAB_BACKGROUND);
		setBorderColor(ImportApiDefinitionStyle.TAB_BORDER_COLOR);
		setSelectedBorderColor(ImportApiDefinitionStyle.ACTIVE_TAB_BORDER_COLOR);
	}
}
