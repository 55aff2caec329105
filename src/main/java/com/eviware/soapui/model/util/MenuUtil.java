package com.eviware.soapui.model.util;

import javax.swing.MenuSelectionManager;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;

/**
 * Helpers for popup menus.
 */
public class MenuUtil
{
	/**
	 * Clears the selection of a popup menu when it closes, so it opens again without a stale
	 * highlighted item.
	 */
	public static final PopupMenuListener POPUP_MENU_DISAPPEAR_LISTENER = new PopupMenuListener()
	{
		@Override
		public void popupMenuWillBecomeVisible( PopupMenuEvent event )
		{
		}

		@Override
		public void popupMenuWillBecomeInvisible( PopupMenuEvent event )
		{
			MenuSelectionManager.defaultManager().clearSelectedPath();
		}

		@Override
		public void popupMenuCanceled( PopupMenuEvent event )
		{
			MenuSelectionManager.defaultManager().clearSelectedPath();
		}
	};
}
