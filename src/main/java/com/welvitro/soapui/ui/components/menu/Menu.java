package com.welvitro.soapui.ui.components.menu;

import com.welvitro.ready.ui.style.GlobalStyles;

import javax.swing.JMenu;

/**
 * A menu of the main menu bar, in the menu colours of the theme.
 */
public class Menu extends JMenu {

    public Menu(String text) {
        super(text);
        setForeground(GlobalStyles.MenuItems.MAINMENU_FOREGROUND);
        getPopupMenu().setBackground(GlobalStyles.MenuItems.BACKGROUND);
    }
}
