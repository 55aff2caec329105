package com.welvitro.ready.ui.components.designkit.menus;

import javax.swing.JMenuItem;

/**
 * This class represents an item that has no functionality.
 * It's for categorising other items.
 */

public class SBHeaderMenuItem extends JMenuItem {
	public SBHeaderMenuItem(String text) {
		super(text);
		// The override below ignores its argument, so the initial state also goes straight to
		// super.
		super.setEnabled(false);
		setOpaque(true);
	}

	/**
	 * Any caller's value, including one from an Action, leaves the item disabled.
	 */
	@Override
	public void setEnabled(boolean b) {
		//keep disabled
		super.setEnabled(false);
	}
}
