/*
 * Gathers the sizes in pixels, colours and icons shared by the tab header and its items, so
 * painting, layout and hit testing use the same numbers. Colours come from the global tabbed pane
 * styles; both icons are built once when the class loads.
 */
package com.welvitro.soapui.ui.components.tabbedpane.header;

import com.eviware.soapui.support.icons.ImageLoaderSingleton;
import com.eviware.soapui.support.icons.ImagePath;
import com.eviware.soapui.support.svg.SVGCollectionManager;
import com.eviware.soapui.support.svg.SVGIconState;
import com.welvitro.ready.ui.style.GlobalStyles;

import java.awt.Color;

import javax.swing.Icon;

public class TabbedPanelHeaderStyle {

    public static final int TABS_LEFT_MARGIN = 0;
    /**
     * Both margins are zero, so the tab strip starts at the panel's inset corner.
     */
    public static final int TABS_VERTICAL_MARGIN = 0;

    /**
     * Two pixels taller than a tab, which leaves the gap above the tabs in a TOP header.
     */
    public static final int DEFAULT_HEIGHT = 30;
    public static final int TAB_ITEM_ARC = 5;
    public static final int TAB_ITEM_HEIGHT = 28;
    public static final int TAB_ITEM_LEFT_MARGIN = 10;
    public static final int TAB_ITEM_RIGHT_MARGIN = 6;
    public static final int TAB_ITEM_DISTANCE_BETWEEN_TEXT_AND_ICON = 3;


    public static final Color BACKGROUND_COLOR = GlobalStyles.TabbedPaneControl.BACKGROUND_COLOR;
    public static final Color TAB_TEXT_COLOR = GlobalStyles.TabbedPaneControl.FOREGROUND_COLOR;
    public static final Color TAB_HOVER_TEXT_COLOR = GlobalStyles.TabbedPaneControl.HOVERED_FOREGROUND_COLOR;
    public static final Color TAB_BORDER_COLOR = GlobalStyles.TabbedPaneControl.BORDER_COLOR;
    public static final Color TAB_HOVER_BORDER_COLOR = GlobalStyles.TabbedPaneControl.HOVERED_BORDER_COLOR;

    /**
     * Loaded as a themed image, whereas the hover variant below comes from the SVG collection in
     * its hovered state, both from the same SVG path.
     */
    public static final Icon COLLAPSED_DEFAULT_ICON =
            ImageLoaderSingleton.INSTANCE.load(ImagePath.themed("/collapse_icon_default.svg"));

    public static final Icon COLLAPSED_HOVER_ICON = SVGCollectionManager.getOrCreateImage("/collapse_icon_default.svg", SVGIconState.HOVERED);
}
