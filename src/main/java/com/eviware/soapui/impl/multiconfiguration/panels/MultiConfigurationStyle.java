/*
 * Shared sizes and icons for the multi-configuration panels; the icons are loaded once, when the
 * class is initialized. LINK_API_HIGHLIGHTED_ICON stays an ImagePath to the same file as
 * LINK_API_ICON rather than a loaded Icon.
 */
package com.eviware.soapui.impl.multiconfiguration.panels;

import com.eviware.soapui.support.icons.ImageLoaderSingleton;
import com.eviware.soapui.support.icons.ImagePath;

import javax.swing.Icon;

public class MultiConfigurationStyle {
    public static final int PREFERRED_MESSAGE_TYPE_COMBOBOX_WIDTH = 225;
    public static final int PREFERRED_VIEW_AS_COMBOBOX_WIDTH = 97;

    public static final int TOP_PANEL_LABEL_WIDTH = 83;
    public static final int TOP_PANEL_LABEL_HEIGHT = 40;

    public static final Icon LINK_API_ICON = ImageLoaderSingleton.INSTANCE.load(ImagePath.themed("/link.svg"));
    public static final ImagePath LINK_API_HIGHLIGHTED_ICON = ImagePath.themed("/link.svg");
    public static final Icon GEAR_ICON = ImageLoaderSingleton.INSTANCE.load(ImagePath.themed("/preferences_sienna_14x14.svg"));
}
