/*
 * Holds constants shared by the empty-state widgets: two themed icons, the two borders that
 * EmptyStatePanel combines around its icon, and regular and semibold fonts of size 14. The icons,
 * borders and fonts are each made once, when the class is loaded, and every user gets the same
 * objects.
 */
package com.welvitro.soapui.ui.components.emptystatepanel;

import com.eviware.soapui.support.icons.ImageLoaderSingleton;
import com.eviware.soapui.support.icons.ImagePath;
import com.welvitro.ready.ui.style.GlobalStyles;
import com.welvitro.ready.util.RoundedCornerBorder;
import com.welvitro.soapui.ui.components.FontFactory;

import java.awt.Font;

import javax.swing.Icon;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;

public class EmptyStateStyle {

 public static final Icon EMPTY_STATE_EXCLAMATION_ICON  = ImageLoaderSingleton.INSTANCE.load(ImagePath.themed("/notifications_details_empty_icon.svg"));
 public static final Icon EMPTY_SEARCH_ICON  = ImageLoaderSingleton.INSTANCE.load(ImagePath.themed("/search-empty-icon.svg"));

 /**
  * Padding on all four sides inside the rounded border; the icon label grows by 26 in width and in
  * height.
  */
 static final int ICON_EMPTY_BORDER_WIDTH= 13;

 /**
  * Passed to RoundedCornerBorder as its arc and line thickness, drawn in the common border color.
  */
 static final int ROUNDED_ICON_BORDER_ARC = 77;
 static final int ROUNDED_ICON_BORDER_THICKNESS = 1;

 static final Border ROUNDED_ICON_BORDER = new RoundedCornerBorder( GlobalStyles.Common.BORDER_COLOR, ROUNDED_ICON_BORDER_ARC , ROUNDED_ICON_BORDER_THICKNESS );
 static final Border EMPTY_ICON_BORDER = new EmptyBorder(ICON_EMPTY_BORDER_WIDTH, ICON_EMPTY_BORDER_WIDTH,ICON_EMPTY_BORDER_WIDTH,ICON_EMPTY_BORDER_WIDTH );

 static final int FONT_SIZE = 14;
 /**
  * Both fonts use FONT_SIZE; AdvicePanelBuilder gives its action labels SEMI_BOLD_FONT.
  */
 public static final Font LABEL_FONT = FontFactory.createRegular(FONT_SIZE);
 public static final Font SEMI_BOLD_FONT = FontFactory.createSemibold(FONT_SIZE);
	
}
