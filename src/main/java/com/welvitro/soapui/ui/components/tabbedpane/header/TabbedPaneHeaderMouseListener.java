/*
 * Turns mouse activity on a TabbedPanelHeader into hover and click updates: movement sets the
 * hovered tab to the one under the pointer, leaving the panel clears it, and a press on a tab
 * forwards that tab's index as a click.
 */
package com.welvitro.soapui.ui.components.tabbedpane.header;

import com.eviware.soapui.model.Releasable;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class TabbedPaneHeaderMouseListener extends MouseAdapter implements Releasable {
	
	private TabbedPanelHeader tabbedPanelHeader;

	TabbedPaneHeaderMouseListener(TabbedPanelHeader tabbedPanelHeader) {
		this.tabbedPanelHeader = tabbedPanelHeader;
	}
	
	@Override
	public void release() {
		// Drops the header reference; after this, any further event callback would have no header
		// to act on.
		this.tabbedPanelHeader = null;
	}
	
	@Override
	public void mouseEntered(MouseEvent e) {
	}
	
	@Override
	public void mouseExited(MouseEvent e) {
		tabbedPanelHeader.setHoverTabIndex(-1);
	}
	
	@Override
	public void mousePressed(MouseEvent e) {
		// Presses on a disabled header are ignored, so no click reaches the events listener.
		if (!tabbedPanelHeader.isEnabled()) {
			return;
		}
		int clickedItemIndex = tabbedPanelHeader.findTabForCoordinate(e.getX(), e.getY());
		if (clickedItemIndex != TabbedPanelHeader.INCORRECT_TAB_INDEX) {
			tabbedPanelHeader.onTabItemClick(clickedItemIndex);
		}
	}
	
	@Override
	public void mouseMoved(MouseEvent e) {
		int x = e.getX();
		int y = e.getY();
		// Gives INCORRECT_TAB_INDEX when the pointer is between or outside the tabs, which clears
		// the hover.
		int tabIndex = tabbedPanelHeader.findTabForCoordinate(x, y);
		tabbedPanelHeader.setHoverTabIndex(tabIndex);
	}
}
