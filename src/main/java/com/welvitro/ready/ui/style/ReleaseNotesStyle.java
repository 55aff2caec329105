/*
 * One reassignable border colour for the release notes view.
 */
package com.welvitro.ready.ui.style;

import java.awt.Color;

public class ReleaseNotesStyle
{
	public static Color BORDER_COLOR = GlobalColors.CONCRETE;
}
