package com.welvitro.ready.ui.components.designkit.labels;

import java.awt.font.TextAttribute;

/**
 * 🎯 LabelFontWeight
 * <p>
 * Maps a label text weight to a TextAttribute weight value.
 */
public enum LabelFontWeight
{
	/**
	 * Values are the Float constants that TextAttribute defines, usable as a TextAttribute.WEIGHT
	 * font attribute.
	 */
	PLAIN( TextAttribute.WEIGHT_REGULAR ),
	SEMIBOLD( TextAttribute.WEIGHT_SEMIBOLD ),
	BOLD( TextAttribute.WEIGHT_BOLD ),
	EXTRA_BOLD( TextAttribute.WEIGHT_EXTRABOLD );

	private final Float fontStyle;

	LabelFontWeight( Float fontStyle )
	{
		this.fontStyle = fontStyle;
	}

	public Float getFontStyle()
	{
		return fontStyle;
	}

}
